/*
 * Dependent-scoped search bean for ValueDynamicEntity; all behavior comes from Search.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class ValueDynamicSearch extends Search<ValueDynamicEntity> {

}
