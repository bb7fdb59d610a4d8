/*
 * Data access for audit revision records, with all behaviour inherited from BaseDao.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.dao.BaseDao;

import javax.enterprise.context.Dependent;

@Dependent
public class RegistryAuditDao extends BaseDao<RegistryAuditEntity> implements IRegistryAuditDao {

}
