package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.service.BaseService;

import javax.enterprise.context.Dependent;

/**
 * Classe de serviço de acesso de registro de auditoria.
 */
@Dependent
public class RegistryAuditService extends BaseService<RegistryAuditEntity, IRegistryAuditDao> {

}
