/*
 * Dependent-scoped search over executions; all behaviour comes from the generic Search.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class ExecutionSearch extends Search<ExecutionEntity> {

}
