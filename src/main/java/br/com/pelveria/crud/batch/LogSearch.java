/*
 * Dependent-scoped search bean for LogEntity, with all of its behavior inherited from the generic
 * Search.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class LogSearch extends Search<LogEntity> {

}
