package br.com.pelveria.example;

import br.com.pelveria.core.crud.repository.CrudRepository;

/**
 * Example: repository of ExampleClientEntity.
 */
public interface ExampleClientRepository extends CrudRepository<ExampleClientEntity> {
}
