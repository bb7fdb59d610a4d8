/*
 * CRUD repository contract for SecretEntity; getInstance resolves its bean through the current CDI
 * container.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface SecretRepository extends CrudRepository<SecretEntity> {

    static SecretRepository getInstance() {
        return CDI.current().select(SecretRepository.class).get();
    }
}
