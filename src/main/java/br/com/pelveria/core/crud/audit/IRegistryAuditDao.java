/*
 * Repository contract for audit revision records; it adds nothing to BaseRepository.
 */
package br.com.pelveria.core.crud.audit;

import br.com.pelveria.core.crud.repository.BaseRepository;

public interface IRegistryAuditDao extends BaseRepository<RegistryAuditEntity> {

}
