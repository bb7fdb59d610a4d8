/*
 * Marks an entity as logically excluded by stamping its exclusion date. It then descends into each
 * of the entity's own declared collection fields that JpaUtils reports as one-to-many with cascade
 * ALL or REMOVE, and stamps and merges every child that is an ICrudEntity. Children are handled
 * depth first, so grandchildren are stamped and merged before their parent child is. The top-level
 * entity is only stamped here, never merged.
 */
package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.persistence.EntityManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;

/**
 * Classe para auxiliar remoção lógica da entidade
 *
 */
public final class ExclusionLogic {

    private ExclusionLogic() {
    }

    /**
     * Método para efetuar remoção lógica de registro
     *
     * @param entity Entidade para ser removida logicamente
     */
    public static void removeLogic(EntityManager entityManager, ICrudEntity entity) {
        entity.setDateHourLogicExclusion(new Date());

        for (var field : entity.getClass().getDeclaredFields()) {
            if (JpaUtils.isCollectionOneToManyWithCascadeAllOrCascadeRemove(entity, field)) {
                // The collection is read from the instance the EntityManager returns for this id,
                // not from the object that was passed in.
                var before = (ICrudEntity) entityManager.find(entity.getClass(), entity.getId());
                var valorAntesAlteracao = ReflectionUtils.getValueByField(before, field);

                @SuppressWarnings("unchecked")
                Collection<?> listaEntidadeAntesAlteracao = (Collection<?>) valorAntesAlteracao;
                for (var itemColecao : listaEntidadeAntesAlteracao) {
                    if (itemColecao instanceof ICrudEntity entidadeAtual) {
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
