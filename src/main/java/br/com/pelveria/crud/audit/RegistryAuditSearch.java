package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Classe com implementação de consulta da entidade {@link RegistryAuditEntity}.
 */
@Dependent
public class RegistryAuditSearch extends Search<RegistryAuditEntity> {

}
