package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.repository.BaseRepository;

/**
 * Audit revision repository; adds nothing beyond the base contract.
 */
public interface IRegistryAuditDao extends BaseRepository<RegistryAuditEntity> {

}
