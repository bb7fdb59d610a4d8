/*
 * Binds the generic filter-select controller to secret entities in the custom view scope, with no
 * members of its own.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.secret.SecretEntity;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class SecretFilterSelectController extends BaseFilterSelectController<SecretEntity> {

}
