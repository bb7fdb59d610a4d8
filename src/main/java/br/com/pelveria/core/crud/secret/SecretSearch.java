/*
 * Dependent-scoped search definition for SecretEntity, using only inherited Search behavior.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class SecretSearch extends Search<SecretEntity> {


}
