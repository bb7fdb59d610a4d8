package br.com.pelveria.core.migration;

import br.com.pelveria.core.annotation.PelveRiaValidExclusive;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;

/**
 * Finds, for a migrated entity, the row of the current tenant that already holds the value of one
 * of its fields marked PelveRiaValidExclusive: the restore takes that row's id instead of
 * inserting a duplicate.
 */
public final class ExclusiveMigrated {

	private ExclusiveMigrated() {}

	/**
	 * @return the first other row with the value of an exclusive field, or null when none does; a
	 * null value matches no row
	 */
	public static <E extends ICrudEntity, R extends BaseRepository<E>> E validationUniqueField(R repository, E entity) {
		for (Field field : ReflectionUtils.getListFields(entity, true, true)) {
			if (!field.isAnnotationPresent(PelveRiaValidExclusive.class)) {
				continue;
			}
			Object value = ReflectionUtils.getValueByField(entity, field);
			if (value == null) {
				continue;
			}
			for (E item : repository.searchAllBy(field.getName(), value)) {
				if (entity.getId() == null || !entity.getId().equals(item.getId())) {
					return item;
				}
			}
		}
		return null;
	}
}
