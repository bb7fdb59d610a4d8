/*
 * Dependent-scoped JPA repository for SecretEntity; it takes all CRUD behavior from
 * CrudJpaRepository and fulfils SecretRepository.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import jakarta.enterprise.context.Dependent;

@Dependent
public class SecretDao extends CrudJpaRepository<SecretEntity> implements SecretRepository {

}
