package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import jakarta.enterprise.context.Dependent;

/**
 * Repository of the dynamic field definitions.
 */
@Dependent
public class FieldDynamicDao extends CrudJpaRepository<FieldDynamicEntity> implements FieldDynamicRepository {

}
