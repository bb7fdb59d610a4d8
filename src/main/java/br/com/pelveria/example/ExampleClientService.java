/*
 * Gives clients the generic CRUD service over ExampleClientRepository, with no added logic.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;

@PelveRiaService
public class ExampleClientService extends CrudService<ExampleClientEntity, ExampleClientRepository> {
}
