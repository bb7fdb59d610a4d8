/*
 * Prepares a master entity and its details to be saved as new rows by clearing their identifiers.
 * Details come from collection fields marked with PelveRiaNoCloneId. In each detail, every @Id
 * field is nulled, and any field holding another instance of the master's class with the master's
 * id has that id nulled too. Last, the master's own id is nulled when its class or one of its @Id
 * fields carries @GeneratedValue.
 */
package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import java.lang.reflect.Field;
import java.util.Collection;

public class MasterDetailSetNullId {

    private final IIdentity entity;

    public MasterDetailSetNullId(IIdentity entity) {
        this.entity = entity;
    }

    /**
     * This method is for when there are MasterDetail, and that is configured in the annotation @PelveRiaNoCloneId
     */
    public void setNullId() {
        // Details are processed before the master id is cleared, because setNullIdDetail compares
        // against entity.getId(); after setId(null) no reference would match.
        ReflectionUtils.getListFields(entity, true, false).stream()
                .filter(field -> field.isAnnotationPresent(PelveRiaNoCloneId.class))
                .filter(field -> Collection.class.isAssignableFrom(field.getType()))
                .filter(field -> ReflectionUtils.getValueByField(entity, field) != null)
                .forEach(field -> ((Collection<?>) ReflectionUtils.getValueByField(entity, field, Collection.class))
                        .forEach(item -> ReflectionUtils.getListFields((Object) item, true, false)
                                .forEach(fieldItem -> setNullIdDetail(item, fieldItem))));

        //Check if primary key is auto-increment
        if (entity.getClass().isAnnotationPresent(GeneratedValue.class)
                || ReflectionUtils.getListFields(entity, true, true).stream()
                .anyMatch(f -> f.isAnnotationPresent(Id.class) && f.isAnnotationPresent(GeneratedValue.class))) {
            entity.setId(null);
        }
    }

    private void setNullIdDetail(Object item, Field fieldItem) {
        Object fieldItemValue = ReflectionUtils.getValueByField(item, fieldItem);
        if (fieldItemValue == null) {
            return;
        }

        if (fieldItem.isAnnotationPresent(Id.class)) {
            ReflectionUtils.setValue(item, fieldItem, null);
        }
        // Example: the master has id 5. A detail field pointing to a separate object of the same
        // class with id 5 gets its id set to null. A field pointing to the master object itself is
        // skipped here, and the master's id is cleared at the end of setNullId.
        if (fieldItemValue.getClass().equals(entity.getClass())
                && fieldItemValue != entity
                && ((IIdentity) fieldItemValue).getId() != null
                && ((IIdentity) fieldItemValue).getId().equals(entity.getId())) {
            ((IIdentity) fieldItemValue).setId(null);
        }
    }

}
