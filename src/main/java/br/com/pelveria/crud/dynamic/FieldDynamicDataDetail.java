package br.com.pelveria.crud.dynamic;

import br.com.pelveria.crud.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class FieldDynamicDataDetail extends CrudDataDetail<FieldDynamicEntity> {
}
