/*
 * Gives FieldDynamicEntity the full insert, change, delete and query behavior of
 * CrudJpaRepository, adding nothing of its own.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

@PelveRiaJpaRepository
public class FieldDynamicJpaRepository extends CrudJpaRepository<FieldDynamicEntity> implements FieldDynamicRepository {
}
