package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class FieldDynamicFilterSelectController extends BaseFilterSelectController<FieldDynamicEntity> {

}
