/*
 * DAO contract for AuditEntity that adds nothing to IBaseDao. AuditDao implements it.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.dao.IBaseDao;

public interface IAuditDao extends IBaseDao<AuditEntity> {
}
