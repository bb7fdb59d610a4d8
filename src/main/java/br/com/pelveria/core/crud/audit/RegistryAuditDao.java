package br.com.pelveria.core.crud.audit;

import br.com.pelveria.core.crud.jparepository.BaseJpaRepository;

import jakarta.enterprise.context.Dependent;

/**
 * Data access for audit revision rows; all behaviour comes from BaseJpaRepository.
 */
@Dependent
public class RegistryAuditDao extends BaseJpaRepository<RegistryAuditEntity> implements IRegistryAuditDao {

}
