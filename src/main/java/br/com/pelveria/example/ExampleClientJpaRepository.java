/*
 * Backs ExampleClientRepository with the generic CrudJpaRepository for ExampleClientEntity, adding
 * no queries of its own.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

@PelveRiaJpaRepository
public class ExampleClientJpaRepository extends CrudJpaRepository<ExampleClientEntity> implements ExampleClientRepository {
}
