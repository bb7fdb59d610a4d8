/*
 * Binds the generic CrudDataDetail to dynamic value entities, adding no members, with a new
 * instance for each injection.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.crud.controller.CrudDataDetail;

import jakarta.enterprise.context.Dependent;

@Dependent
public class ValueDynamicDataDetail extends CrudDataDetail<ValueDynamicEntity> {

}
