/*
 * Search over AuditEntity with all logic inherited. Dependent scope gives each injection point its
 * own instance.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class AuditSearch extends Search<AuditEntity> {
}
