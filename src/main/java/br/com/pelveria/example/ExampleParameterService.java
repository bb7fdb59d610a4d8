package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.parameter.BaseParameterService;

/**
 * Example: reads and saves the example parameters as rows of ExampleParameterEntity.
 */
@PelveRiaService
public class ExampleParameterService extends BaseParameterService<ExampleParameterEntity, ExampleParameterRepository> {
}
