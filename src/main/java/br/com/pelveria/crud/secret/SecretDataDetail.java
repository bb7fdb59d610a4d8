package br.com.pelveria.crud.secret;

import br.com.pelveria.crud.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class SecretDataDetail extends CrudDataDetail<SecretEntity> {
}
