/*
 * View-scoped filter-and-select action for AuditEntity; its body is empty, so its behaviour comes
 * from BaseFilterSelectAction.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.BaseFilterSelectAction;

@PelveRiaViewScoped
public class AuditFilterSelectAction extends BaseFilterSelectAction<AuditEntity> {
}
