/*
 * View-scoped filter-and-select controller for audit records. All behaviour is inherited from
 * BaseFilterSelectController, typed to RegistryAuditEntity.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.audit.RegistryAuditEntity;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class AuditFilterSelectController extends BaseFilterSelectController<RegistryAuditEntity> {

}
