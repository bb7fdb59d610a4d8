package br.com.pelveria.crud.audit;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

/**
 * One instance per view; filtering and selection come from the base controller.
 */
@PelveRiaViewScoped
public class AuditFilterSelectController extends BaseFilterSelectController<AuditEntity> {

}
