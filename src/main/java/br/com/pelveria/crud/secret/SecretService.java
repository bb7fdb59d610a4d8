/*
 * Stores an audit record, a SecretEntity, when a confidential entity is saved or changed.
 * saveDataConfidential checks the annotation and the session user, then resolves a display name
 * for the entity. It copies the action, time, user, entity id and the entity's data, and stores
 * the record through the inherited insert.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.annotation.PelveRiaConfidential;
import br.com.pelveria.annotation.PelveRiaService;
import br.com.pelveria.crud.service.CrudService;
import br.com.pelveria.exception.SecretException;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ISecretData;
import br.com.pelveria.model.IUser;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.BundleUtils;

import java.time.LocalDateTime;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

@PelveRiaService
public class SecretService extends CrudService<SecretEntity, SecretRepository> {

    public static SecretService getInstance() {
        return CDI.current().select(SecretService.class).get();
    }

    /**
     * REQUIRES_NEW runs this in its own transaction, so the record commits or rolls back apart
     * from the caller's transaction.
     */
    @Transactional(value = Transactional.TxType.REQUIRES_NEW)
    public void saveDataConfidential(IBaseEntity entity, ActionCrudType action) {
        // Entities without @PelveRiaConfidential are skipped silently, with nothing recorded.
        if (!entity.getClass().isAnnotationPresent(PelveRiaConfidential.class)) {
            return;
        }
        // A confidential entity with no user in the session fails with SecretException instead of
        // being stored without an author.
        if (!UserInformation.getInstance().exists()) {
            throw new SecretException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
        }
        String entityName = null;
        if (entity.getClass().isAnnotationPresent(PelveRiaConfidential.class)) {
            PelveRiaConfidential annotation = entity.getClass().getAnnotation(PelveRiaConfidential.class);
            // A blank annotation value leaves entityName null, so the class-derived name below is
            // used.
            if (!annotation.value().isBlank()) {
                entityName = BundleUtils.messageBundle(annotation.value());
            }
        }
        if (entityName == null) {
            // Example: CustomerEntity gives "Customer", then "customer", then the key
            // "label.customer". If that key is absent, the plain simple name "CustomerEntity" is
            // stored.
            entityName = entity.getClass().getSimpleName().replace("Entity", "");
            entityName = entityName.substring(0, 1).toLowerCase() + entityName.substring(1);
            entityName = "label." + entityName;
            if (BundleUtils.exists(entityName)) {
                entityName = BundleUtils.messageBundle(entityName);
            } else {
                entityName = entity.getClass().getSimpleName();
            }
        }
        SecretEntity secret = createEntity();
        secret.setAction(action);
        secret.setDateHour(LocalDateTime.now());
        IUser userInformation = UserInformation.getInstance().get();
        secret.setUser(userInformation.getId());
        secret.setLogin(userInformation.getLogin() + " - " + userInformation.getNome());
        secret.setEntityId(entity.getId());
        secret.setEntityName(entityName);
        // Every annotated entity must also implement ISecretData, or this cast throws
        // ClassCastException before anything is inserted.
        secret.setData(((ISecretData) entity).getData());
        insert(secret);
    }

}
