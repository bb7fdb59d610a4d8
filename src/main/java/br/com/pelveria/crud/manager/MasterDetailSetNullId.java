package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaNoCloneId;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Classe responsável por 'Zerar' os Ids dos objetos e listas informados
 */
class MasterDetailSetNullId {

    private IBaseEntity entity;

    MasterDetailSetNullId(IBaseEntity entity) {
        this.entity = entity;
    }

    /**
     * Método que realiza a 'Limpeza' dos Id's
     * O id do master limpo é necessário, pois estamos clonando. E esse clone que será salvo
     */
    void setNullId() {
        // Only non-null collections marked PelveRiaNoCloneId are visited, and every field of every
        // item in them goes through setNullIdDetail.
        ReflectionUtils.getListFields(entity, true, false)
                //Montamos a lista de coleções marcadas com PelveRiaNoCloneId
                .stream()
                .filter(field -> field.isAnnotationPresent(PelveRiaNoCloneId.class))
                .filter(field -> Collection.class.isAssignableFrom(field.getType()))
                .filter(field -> ReflectionUtils.getValueByField(entity, field) != null)
                //Pegamos a lista do master e percorre setando id do item como null
                .forEach(field -> ReflectionUtils.getValueByField(entity, field, Collection.class)
                        .forEach(item -> ReflectionUtils.getListFields(item, true, false)
                                .forEach(fieldItem -> setNullIdDetail(item, fieldItem))));

        //Master
        if (entity.getClass().isAnnotationPresent(GeneratedValue.class) ||
                ReflectionUtils.getListFields(entity, true, true)
                        .stream()
                        .anyMatch(f -> f.isAnnotationPresent(Id.class) && f.isAnnotationPresent(GeneratedValue.class))) {
            // The master id is cleared only when it is generated, either marked on the class or on
            // an Id field. An id that is not generated is kept as it is.
            entity.setId(null);
        }
    }

    /**
     * Null field values are skipped. The item's Id field is cleared so the item is inserted rather
     * than updated.
     */
    private void setNullIdDetail(Object item, Field fieldItem) {
        Object fieldItemValue = ReflectionUtils.getValueByField(item, fieldItem);
        if (fieldItemValue == null) return;
        if (fieldItem.isAnnotationPresent(Id.class)) {
            //Limpo o id, senão será realizado o update
            ReflectionUtils.setValue(fieldItem, item, null);
        }
        // A back-reference to the master is matched by exact class and equal id, so a subclass or
        // proxy of the master's class is not cleared.
        if (fieldItemValue.getClass().equals(entity.getClass()) && fieldItemValue != entity && ((IBaseEntity) fieldItemValue).getId() != null && ((IBaseEntity) fieldItemValue).getId().equals(entity.getId())) {
            ((IBaseEntity) fieldItemValue).setId(null);
        }
    }
}
