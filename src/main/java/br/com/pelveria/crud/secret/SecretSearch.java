/*
 * Dependent-scoped search bean over SecretEntity that reuses the generic Search behavior
 * unchanged.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class SecretSearch extends Search<SecretEntity> {

}
