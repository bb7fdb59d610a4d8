/*
 * Search component for audit revisions with no behaviour beyond its generic base.
 */
package br.com.pelveria.core.crud.audit;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class RegistryAuditSearch extends Search<RegistryAuditEntity> {

}
