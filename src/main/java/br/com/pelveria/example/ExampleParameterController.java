package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.parameter.BaseParameterController;

/**
 * Example: the parameter screen (/paginas/parameter/parameter.jsf) of the example parameters,
 * read and saved by category for the signed-in tenant.
 */
@PelveRiaViewScoped
public class ExampleParameterController extends BaseParameterController<ExampleParameterService> {
}
