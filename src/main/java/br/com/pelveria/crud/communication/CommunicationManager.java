/*
 * Dependent-scoped CRUD manager for CommunicationEntity; all of its logic is inherited from
 * CrudManager.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.manager.CrudManager;

import javax.enterprise.context.Dependent;

@Dependent
public class CommunicationManager extends CrudManager<CommunicationEntity> implements ICommunicationManager {

}
