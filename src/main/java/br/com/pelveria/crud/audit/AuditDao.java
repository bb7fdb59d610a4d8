/*
 * Data-access bean for audit rows. All query and persistence logic comes from BaseDao, typed to
 * AuditEntity.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.dao.BaseDao;

import javax.enterprise.context.Dependent;

@Dependent
public class AuditDao extends BaseDao<AuditEntity> implements IAuditDao {
}
