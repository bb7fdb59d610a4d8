/*
 * View-scoped filter-and-select controller for SecretEntity. All its behaviour is inherited from
 * BaseFilterSelectController.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class SecretFilterSelectAction extends BaseFilterSelectController<SecretEntity> {

}
