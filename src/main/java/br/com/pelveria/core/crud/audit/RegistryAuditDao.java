package br.com.pelveria.core.crud.audit;

import br.com.pelveria.core.crud.dao.BaseDao;

import jakarta.enterprise.context.Dependent;

/**
 * Data access for audit revision rows; all behaviour comes from BaseDao.
 */
@Dependent
public class RegistryAuditDao extends BaseDao<RegistryAuditEntity> implements IRegistryAuditDao {

}
