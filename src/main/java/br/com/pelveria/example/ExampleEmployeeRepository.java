/*
 * CRUD repository type for employees that the service and both controllers take as a type
 * parameter.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.repository.CrudRepository;

public interface ExampleEmployeeRepository extends CrudRepository<ExampleEmployeeEntity> {
}
