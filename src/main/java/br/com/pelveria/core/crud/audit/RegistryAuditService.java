/*
 * Service for audit revisions that adds nothing to BaseService beyond its type binding.
 */
package br.com.pelveria.core.crud.audit;

import br.com.pelveria.core.crud.service.BaseService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class RegistryAuditService extends BaseService<RegistryAuditEntity, IRegistryAuditDao> {


}
