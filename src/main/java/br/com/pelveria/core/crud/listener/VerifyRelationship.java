/*
 * Blocks deletion of an entity while rows of other entity types still reference it through an
 * attribute of exactly its class. Candidate types come from the JPA metamodel, minus those that
 * JpaUtils reports as cascade-remove, mappedBy or orphan-removal relations. A COUNT query per
 * matching attribute decides whether referencing rows exist. The first type found triggers a
 * DeleteException naming both entities, and types whose PelveRiaExclusionLogic has orphanAccepted
 * set are ignored on either side.
 */
package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.annotation.PelveRiaExclusionLogic;
import br.com.pelveria.core.exception.DeleteException;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.core.util.JpqlUtils;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.persistence.EntityManager;
import jakarta.persistence.metamodel.Attribute;
import jakarta.persistence.metamodel.EntityType;
import jakarta.transaction.Transactional;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Class to check the relationship.
 */
@ApplicationScoped
public class VerifyRelationship {

    @Transactional(value = Transactional.TxType.NOT_SUPPORTED)
    public void verify(EntityManager entityManager, ICrudEntity entityDelete) {
        // A deleted class marked orphanAccepted skips every lookup.
        if (isOrphanAccepted(entityDelete.getClass())) {
            return;
        }

        List<EntityType<?>> entitysType = filterEntities(entityManager, entityDelete);

        for (EntityType<?> entityType : entitysType) {
            if (isOrphanAccepted(entityType.getJavaType())) {
                continue;
            }

            String labelEntityVinculo = adjustLabel(entityType.getName());
            String labelEntityDelete = adjustLabel(entityDelete.getClass().getSimpleName());

            // Only the first type in the list is reported, and because the list is built from a
            // set, which type comes first is not fixed.
            throw new DeleteException(BundleUtils.messageBundleParam("message.registroComVinculoEncontradoEm",
                    BundleUtils.messageBundle("label." + labelEntityDelete),
                    BundleUtils.messageBundle("label." + labelEntityVinculo)));
        }
    }

    private List<EntityType<?>> filterEntities(EntityManager entityManager, ICrudEntity entityDelete) {
        // Metamodel types are filtered by mapping first and by count queries second, so queries
        // run only for types whose mapping can reference the class.
        return entityManager.getMetamodel().getEntities().stream()
                .filter(e -> isRelationshipPresent(entityDelete.getClass(), e))
                .collect(Collectors.toSet())
                .stream()
                .filter(e -> isRegisterExisting(entityManager, entityDelete, e))
                .collect(Collectors.toUnmodifiableList());
    }

    private boolean isRegisterExisting(EntityManager entityManager, ICrudEntity entityDelete, EntityType<?> e) {
        // Attribute.getJavaType of a collection attribute is the collection type, and equals does
        // not match subclasses or interfaces, so only single-valued attributes declared with
        // exactly the deleted class are counted.
        return e.getAttributes().stream().anyMatch(a -> a.getJavaType().equals(entityDelete.getClass())
                && existsRegister(entityManager, entityDelete, e.getJavaType(), a));
    }

    private boolean isRelationshipPresent(Class<?> classDelete, EntityType<?> entityRelation) {
        return entityRelation.getAttributes().stream().anyMatch(a -> a.getJavaType().equals(classDelete))
                && !JpaUtils.isOneToManyAndCascadeRemove(classDelete, entityRelation.getJavaType())
                && !JpaUtils.isOneToOneAndCascadeRemove(classDelete, entityRelation.getJavaType())
                && !JpaUtils.isOneToOneAndMappedBy(classDelete, entityRelation.getJavaType())
                && !JpaUtils.isOneToOneAndOrphanRemoval(classDelete, entityRelation.getJavaType());
    }

    private boolean isOrphanAccepted(Class<?> classEntity) {
        var exclusionLogicAnnotation = classEntity.getAnnotation(PelveRiaExclusionLogic.class);
        return exclusionLogicAnnotation != null && exclusionLogicAnnotation.orphanAccepted();
    }

    /**
     * Counts the records of classAnotherEntity whose attribute a references originEntity
     *
     * @param entityManager     Use to run createQuery
     * @param originEntity      Entity that will be checked if exists at another table, that uses as FK
     * @param classAnotherEntity Class that will be checked if is related with originEntity
     * @param a                 attribute of classAnotherEntity that references originEntity
     * @return True if a related record exists, False otherwise
     */
    private boolean existsRegister(EntityManager entityManager, ICrudEntity originEntity,
                                   Class<?> classAnotherEntity, Attribute<?, ?> a) {
        // A referencing class marked orphanAccepted counts as having no reference, and no query is
        // run for it.
        if (isOrphanAccepted(classAnotherEntity)){
            return false;
        }

        String jpql = buildJpqlQuery(classAnotherEntity, a);
        return entityManager.createQuery(jpql, Long.class)
                .setParameter("id", originEntity.getId()).getSingleResult() > 0;
    }

    private String buildJpqlQuery(Class<?> classAnotherEntity, Attribute<?, ?> a) {
        // Example: attribute customer gives SELECT COUNT(a) FROM <alias> a WHERE a.customer.id =
        // :id, with :id bound to the deleted entity's id.
        String jpql = "SELECT COUNT(a) FROM " + JpqlUtils.aliasEntity(classAnotherEntity) + " a" +
                " WHERE a." + a.getName() + ".id = :id";

        // The count runs outside the caller's transaction, without its filters: logically
        // excluded rows are left out here.
        if (classAnotherEntity.isAnnotationPresent(PelveRiaExclusionLogic.class)) {
            jpql += " AND a.dateHourLogicExclusion IS NULL"; // Logic Exclusion
        }
        return jpql;
    }

    private String adjustLabel(String label) {
        // entityType.getName() is the JPA entity name, which equals the simple class name unless
        // @Entity sets a name. Example: "CustomerEntity" becomes "Customer" and then "customer",
        // which is used as label.customer.
        label = label.endsWith("Entity") ? label.substring(0, label.indexOf("Entity")) : label;
        return label.substring(0, 1).toLowerCase().concat(label.substring(1));
    }


}
