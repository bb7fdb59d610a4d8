/*
 * Marks an entity as logically excluded by stamping the exclusion date-time. It then walks the
 * entity's one-to-many collections that cascade ALL or REMOVE and applies the same treatment
 * recursively to each ICrudEntity child, merging each child.
 */
package br.com.pelveria.core.crud.dao;

import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.persistence.EntityManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;

/**
 * Classe utilitária para remover lógicamente uma entidade
 */
final class ExclusionLogic {

    private ExclusionLogic() {
    }

    static void removeLogic(EntityManager entityManager, ICrudEntity entity) {
        // Only the date is set on the entity passed in; that entity is not merged here, while
        // every child is merged below.
        entity.setDateHourLogicExclusion(new Date());

        for (Field field : entity.getClass().getDeclaredFields()) {
            if (JpaUtils.isCollectionOneToManyWithCascadeAllOrCascadeRemove(entity, field)) {
                // The collection is read from the instance found by id rather than from the
                // argument, so children come as the persistence context currently holds them.
                Object valorAntesAlteracao = ReflectionUtils.getValueByField(
                        entityManager.find(entity.getClass(), entity.getId()), field);
                Collection<?> listaEntidadeAntesAlteracao = (Collection<?>) valorAntesAlteracao;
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
}
