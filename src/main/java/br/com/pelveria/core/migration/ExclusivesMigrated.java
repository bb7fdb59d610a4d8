package br.com.pelveria.core.migration;

import br.com.pelveria.core.annotation.PelveRiaValidExclusives;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds, for a migrated entity, the row of the current tenant that already holds the values of
 * one of its class-level PelveRiaValidExclusives field sets: the restore takes that row's id
 * instead of inserting a duplicate.
 */
public final class ExclusivesMigrated {

	private ExclusivesMigrated() {}

	/**
	 * @return the first other row with all the values of a field set, or null when none does; a set
	 * with a null value (or a related entity without id) matches no row
	 */
	public static <E extends ICrudEntity, R extends BaseRepository<E>> E validationMultipleFields(R repository, E entity) {
		for (PelveRiaValidExclusives exclusives : entity.getClass().getAnnotationsByType(PelveRiaValidExclusives.class)) {
			Map<String, Object> values = new HashMap<>();
			for (String fieldName : exclusives.fields()) {
				Object value = ReflectionUtils.getValueByName(entity, fieldName);
				if (value instanceof IIdentity && ((IIdentity) value).getId() == null) {
					value = null;
				}
				values.put(fieldName, value);
			}
			if (values.containsValue(null)) {
				continue;
			}
			for (E item : repository.searchAllBy(values)) {
				if (entity.getId() == null || !entity.getId().equals(item.getId())) {
					return item;
				}
			}
		}
		return null;
	}
}
