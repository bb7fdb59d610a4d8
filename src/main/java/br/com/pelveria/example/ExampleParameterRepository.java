/*
 * Parameter repository type for ExampleParameterEntity, which ExampleParameterService is built on.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.BaseParameterRepository;

public interface ExampleParameterRepository extends BaseParameterRepository<ExampleParameterEntity> {
}
