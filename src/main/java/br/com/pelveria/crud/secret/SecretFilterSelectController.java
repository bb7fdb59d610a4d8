package br.com.pelveria.crud.secret;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class SecretFilterSelectController extends BaseFilterSelectController<SecretEntity> {

}
