package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.manager.ICrudManager;

/**
 * Interface to the {@link CommunicationManager} manager.
 */
public interface ICommunicationManager extends ICrudManager<CommunicationEntity> {

}
