package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.jpa.api.ClientJpql;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;

/**
 * Construtor do ClientJpql do CommunicationAttachEntity
 */
public final class CommunicationAttachJpqlBuilder {

	/**
	 * Holds only the static factory; no instances.
	 */
	private CommunicationAttachJpqlBuilder() {

	}

	/**
	 * Criar uma nova instância de CommunicationAttachJpqlBuilder
	 * 
	 * @return ClientJpql
	 */
	public static ClientJpql<CommunicationAttachEntity> newInstance() {
		// Returns a new query builder for the attachment entity on each call.
		return ClientJpqlBuilder.newInstance(CommunicationAttachEntity.class);
	}

}
