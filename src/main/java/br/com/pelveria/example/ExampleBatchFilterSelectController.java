package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

/**
 * Example: the filter-select controller (lookup) of the batches, used by the LookupUI of
 * /paginas/example/components.jsf.
 */
@PelveRiaViewScoped
public class ExampleBatchFilterSelectController extends BaseFilterSelectController<BatchEntity> {

}
