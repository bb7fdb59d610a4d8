/*
 * Rejects a pessimistic-locking entity that already has an id but no version value, throwing a
 * ValidationException that names the entity's simple class. The same check is repeated on
 * ICrudPessimistEntity values held in its public fields.
 */
package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;

import java.lang.reflect.Field;

/**
 * Faz validacao do coluna de versao
 */
final class VersionColumnNull {

    private VersionColumnNull() {
    }

    static void validationVersionColumnNull(ICrudEntity entity) {
        // Entities that are not ICrudPessimistEntity pass with no check at all, including their
        // fields.
        if (!ICrudPessimistEntity.class.isAssignableFrom(entity.getClass())) {
            return;
        }
        ICrudPessimistEntity entityPessimist = (ICrudPessimistEntity) entity;
        if ( (entityPessimist.getId() != null) && (entityPessimist.getVersionRegister() == null)) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.colunaVersaoNull", entity.getClass().getSimpleName()));
        }

        // getFields lists only public fields, inherited ones included. An access failure is logged
        // and that field is skipped.
        for (Field field : entityPessimist.getClass().getFields()) {
            try {
                if (ICrudPessimistEntity.class.isAssignableFrom(field.getType())
                        && field.get(entity) != null) {
                    validationVersionColumnNull((ICrudPessimistEntity) field.get(entityPessimist));
                }
            } catch (IllegalAccessException e) {
                LogUtils.generate(e);
            }
        }
    }

}
