/*
 * Gives FieldDynamicEntity the generic Search behaviour unchanged, as a dependent-scoped CDI bean.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class FieldDynamicSearch extends Search<FieldDynamicEntity> {

}
