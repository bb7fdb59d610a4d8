/*
 * Clears identifiers on a master entity and on the items of its detail collections. setNullId
 * first visits each item in the master's PelveRiaNoCloneId collections, clearing every non-null
 * @Id field and any reference to a separate copy of the master that has the same id. Only after
 * that does it clear the master's own id, and only when that id is generated.
 */
package br.com.pelveria.core.crud.dao;

import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Seta para nulo o ID da entidade e das entidade detail
 */
class MasterDetailSetNullId {

    /**
     * The master whose id is compared against and possibly cleared; it is fixed for the life of
     * this object.
     */
    private final IIdentity entity;

    MasterDetailSetNullId(IIdentity entity) {
        this.entity = entity;
    }

    /**
     * Details are handled first, while the master still holds its id, because back-references are
     * recognised by comparing with that id. Only non-null collection fields annotated
     * PelveRiaNoCloneId are visited.
     */
    void setNullId() {
        ReflectionUtils.getListFields(entity, true, false).stream()
                .filter(field -> field.isAnnotationPresent(PelveRiaNoCloneId.class))
                .filter(field -> Collection.class.isAssignableFrom(field.getType()))
                .filter(field -> ReflectionUtils.getValueByField(entity, field) != null)
                .forEach(field -> ReflectionUtils.getValueByField(entity, field, Collection.class)
                        .forEach(item -> ReflectionUtils.getListFields(item, true, false)
                                .forEach(fieldItem -> setNullIdDetail(item, fieldItem))));
        // The master id is cleared only when the class itself carries @GeneratedValue or a field
        // has both @Id and @GeneratedValue; an assigned id stays.
        if (entity.getClass().isAnnotationPresent(GeneratedValue.class)
                || ReflectionUtils.getListFields(entity, true, true).stream()
                .anyMatch(f -> f.isAnnotationPresent(Id.class) && f.isAnnotationPresent(GeneratedValue.class))) {
            entity.setId(null);
        }
    }

    private void setNullIdDetail(Object item, Field fieldItem) {
        Object fieldItemValue = ReflectionUtils.getValueByField(item, fieldItem);
        // Null field values are skipped, so they neither get cleared nor get compared with the
        // master.
        if (fieldItemValue == null) return;

        if (fieldItem.isAnnotationPresent(Id.class)) {
            ReflectionUtils.setValue(item, fieldItem, null);
        }
        // Example: the master has id 10 and a detail field holds another object of the master's
        // exact class with id 10, so that object's id is set to null. The master object itself is
        // skipped, and subclasses do not match.
        if ((fieldItemValue.getClass().equals(entity.getClass()))
                && (fieldItemValue != entity)
                && (((IIdentity)fieldItemValue).getId() != null)
                && (((IIdentity)fieldItemValue).getId().equals(entity.getId()))) {
            ((IIdentity)fieldItemValue).setId(null);
        }
    }
}
