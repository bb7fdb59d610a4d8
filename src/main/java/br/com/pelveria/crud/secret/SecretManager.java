/*
 * Dependent-scoped CRUD manager for SecretEntity that inherits CrudManager and implements
 * ISecretManager without adding members.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.crud.manager.CrudManager;

import javax.enterprise.context.Dependent;

@Dependent
public class SecretManager extends CrudManager<SecretEntity> implements ISecretManager {
}
