/*
 * Dependent-scoped CRUD facade for SecretEntity, typed to ISecretManager, with no members beyond
 * CrudFacade.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.crud.facade.CrudFacade;

import javax.enterprise.context.Dependent;

@Dependent
public class SecretFacade extends CrudFacade<SecretEntity, ISecretManager> {
}
