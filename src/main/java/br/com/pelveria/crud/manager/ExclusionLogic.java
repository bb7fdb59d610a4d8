/*
 * Sets a logical-exclusion timestamp on an entity and walks its cascading one-to-many collections.
 * Each ICrudEntity child is handled recursively first, then stamped and merged through the
 * EntityManager.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;

import javax.persistence.EntityManager;

final class ExclusionLogic {

	private ExclusionLogic() {
	}

	/**
	 * Updates the entity and its child list for logical exclusion.
	 * 
	 * @param entityManager EntityManager
	 * @param entity        Entity
	 */
	static void removeLogic(EntityManager entityManager, ICrudEntity entity) {

		entity.setDateHourLogicExclusion(new Date());

		// Only the fields declared on the concrete class are scanned, so collections declared on
		// superclasses are not walked.
		for (Field field : entity.getClass().getDeclaredFields()) {

			if (!JpaUtils.isCollectionOneToManyWithCascadeAllOrCascadeRemove(entity, field)) {
				continue;
			}

			// deletes the associated child list of records
			IBaseEntity before = (IBaseEntity) entityManager.find(entity.getClass(), entity.getId());
			// The child collection is read from the instance the EntityManager finds by id, not
			// from the argument, so the children walked are those the persistence context returns.
			Object valorAntesAlteracao = ReflectionUtils.getValueByField(before, field);
			@SuppressWarnings("unchecked")
			Collection<Object> listaEntidadeAntesAlteracao = (Collection<Object>) valorAntesAlteracao;

			for (Object itemColecao : listaEntidadeAntesAlteracao) {
				if (itemColecao instanceof ICrudEntity) {
					ICrudEntity entidadeAtual = (ICrudEntity) itemColecao;
					removeLogic(entityManager, entidadeAtual);
					entityManager.find(entidadeAtual.getClass(), entidadeAtual.getId());
					entidadeAtual.setDateHourLogicExclusion(new Date());
					entityManager.merge(entidadeAtual);
				}
			}

		}
	}

}
