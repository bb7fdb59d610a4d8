/*
 * Binds the generic filter-select controller to dynamic value entities in the custom view scope,
 * with no members of its own.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class ValueDynamicFilterSelectController extends BaseFilterSelectController<ValueDynamicEntity> {

}
