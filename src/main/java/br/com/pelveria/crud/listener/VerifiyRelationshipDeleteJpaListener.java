package br.com.pelveria.crud.listener;

import br.com.pelveria.crud.util.VerifiyRelationshipDelete;
import br.com.pelveria.model.ICrudEntity;

import java.lang.annotation.Annotation;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;

/**
 * Listener responsável para validar ao remover o registro se existe algum
 * vínculo de outro registro que impeça a remoção.
 */
public class VerifiyRelationshipDeleteJpaListener {

    /**
     * Metodo acionado sempre que uma alteração é realizada, mas valida se foi
     * exclusão lógica.
     *
     * @param entity
     */
    @PreUpdate
    public void preRemoveLogic(ICrudEntity entity) {
        // A logical deletion arrives as an update with the exclusion date and time set, so the
        // link check runs only then; any other update passes unchecked.
        if (entity.getDateHourLogicExclusion() != null) {
            valid(entity);
        }
    }

    /**
     * Metodo executado sempre que um registro entidade está sendo excluído.
     *
     * @param entity
     */
    @PreRemove
    public void preRemove(ICrudEntity entity) {
        valid(entity);
    }

    /**
     * Both beans are looked up through CDI on every call. A DeleteException thrown by verify
     * propagates out of the JPA callback.
     */
    private void valid(ICrudEntity entity) {
        VerifiyRelationshipDelete verifiyRelationshipDelete = CDI.current()
                .select(VerifiyRelationshipDelete.class, new Annotation[0]).get();
        EntityManager entityManager = CDI.current().select(EntityManager.class, new Annotation[0]).get();
        verifiyRelationshipDelete.verify(entityManager, entity);
    }

}
