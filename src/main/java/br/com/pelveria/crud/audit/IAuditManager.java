/*
 * Manager contract for AuditEntity that adds nothing to IBaseManager; AuditFacade uses it as its
 * manager type.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.manager.IBaseManager;

public interface IAuditManager extends IBaseManager<AuditEntity> {
}
