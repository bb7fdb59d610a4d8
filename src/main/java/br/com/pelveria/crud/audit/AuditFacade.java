/*
 * Binds the generic facade to AuditEntity, with IAuditManager as its data-access type.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.facade.BaseFacade;

import javax.enterprise.context.Dependent;

@Dependent
public class AuditFacade extends BaseFacade<AuditEntity, IAuditManager> {
}
