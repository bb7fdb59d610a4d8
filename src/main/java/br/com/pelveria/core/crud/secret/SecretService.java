/*
 * Writes an audit record of an action on a confidential entity. saveDataConfidential resolves a
 * display name for the entity class and stamps the session user and the current time. It then
 * copies the entity's secret data and inserts the record through the inherited CrudService insert.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.annotation.PelveRiaConfidential;
import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.exception.SecretException;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.ISecretData;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.util.BundleUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.transaction.Transactional;

import java.time.LocalDateTime;

@PelveRiaService
public class SecretService extends CrudService<SecretEntity, SecretRepository> {

  public static SecretService getInstance() {
    return CDI.current().select(SecretService.class).get();
  }

  /**
   * REQUIRES_NEW suspends any caller transaction, so the record commits or rolls back on its own,
   * independent of the caller's transaction.
   */
  @Transactional(Transactional.TxType.REQUIRES_NEW)
  public void saveDataConfidential(IBaseEntity entity, ActionCrudType action) {
    // Only entities annotated with PelveRiaConfidential are recorded. Others return without checking
    // the session user.
    if (!entity.getClass().isAnnotationPresent(PelveRiaConfidential.class)) {
      return;
    }

    // A confidential entity with no session user raises SecretException, so no record is written
    // without a user.
    if (UserInformation.getInstance().isNotExists()) {
      throw new SecretException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
    }

    String entityName = null;

    if (entity.getClass().isAnnotationPresent(PelveRiaConfidential.class)) {
      PelveRiaConfidential secret = entity.getClass().getAnnotation(PelveRiaConfidential.class);
      if (!secret.value().isBlank()) {
        entityName = BundleUtils.messageBundle(secret.value());
      }
    }

    // Fallback when the annotation value is blank: CustomerEntity becomes Customer, then customer,
    // then label.customer. The bundle message for that key is used if it exists, otherwise the
    // plain class name CustomerEntity.
    if (entityName == null) {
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
    // Login is stored as login and name joined by " - ", with the user id kept separately in user.
    secret.setLogin(userInformation.getLogin() + " - " + userInformation.getNome());
    secret.setEntityId(entity.getId());
    secret.setEntityName(entityName);
    // Every PelveRiaConfidential entity must implement ISecretData, or this cast throws
    // ClassCastException.
    secret.setData(((ISecretData) entity).getData());

    this.insert(secret);

  }
}
