/*
 * Static factory only: newInstance returns a fresh ClientJpql query starter bound to
 * CommunicationEntity, and the private constructor keeps the class from being instantiated.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.jpa.api.ClientJpql;
import br.com.pelveria.jpa.api.ClientJpqlBuilder;

public final class CommunicationJpqlBuilder {

	private CommunicationJpqlBuilder() {

	}

	static public ClientJpql<CommunicationEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(CommunicationEntity.class);
	}
}
