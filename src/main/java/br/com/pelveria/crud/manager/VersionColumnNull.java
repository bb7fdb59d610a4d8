/*
 * Checks an entity and, recursively, every entity held in its public fields, and throws a
 * RuntimeException with a bundled message naming the class when one has an id but no version
 * register.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.JpaUtils;

import java.lang.reflect.Field;

final class VersionColumnNull {

    private VersionColumnNull() {
    }

    static void validationVersionColumnNull(ICrudEntity entity) {
        // An entity without an id passes even with a null version. For example, id 5 with a null
        // version throws, while a null id with a null version does not.
        if (entity.getId() != null && entity.getVersionRegister() == null) {
            throw new RuntimeException(BundleUtils.messageBundle("message.colunaVersaoNull", entity.getClass().getSimpleName()));
        }
        // getFields returns only public fields, inherited ones included, so entities held in
        // non-public fields are not checked.
        for (Field field : entity.getClass().getFields()) {
            try {
                if (ICrudEntity.class.isAssignableFrom(field.getType()) && field.get(entity) != null) {
                    validationVersionColumnNull((ICrudEntity) field.get(entity));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (JpaUtils.isCollectionOneToMany(entity, field)) {
            }
        }
    }
}
