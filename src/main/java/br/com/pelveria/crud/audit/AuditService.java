/*
 * Service layer for AuditEntity, with generic operations from BaseService bound to the IAuditDao
 * contract.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.service.BaseService;

import javax.enterprise.context.Dependent;

@Dependent
public class AuditService extends BaseService<AuditEntity, IAuditDao> {
}
