/*
 * Dependent-scoped AuditEntity manager that inherits BaseManager's data access and implements
 * IAuditManager.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.manager.BaseManager;

import javax.enterprise.context.Dependent;

@Dependent
public class AuditManager extends BaseManager<AuditEntity> implements IAuditManager {
}
