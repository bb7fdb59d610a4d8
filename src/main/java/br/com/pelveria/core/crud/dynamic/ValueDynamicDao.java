package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import jakarta.enterprise.context.Dependent;

/**
 * Repository of the dynamic field values.
 */
@Dependent
public class ValueDynamicDao extends CrudJpaRepository<ValueDynamicEntity> implements ValueDynamicRepository {

}
