/*
 * Manager contract that narrows ICrudManager to SecretEntity; SecretFacade uses it as its manager
 * type.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.crud.manager.ICrudManager;

public interface ISecretManager extends ICrudManager<SecretEntity> {
}
