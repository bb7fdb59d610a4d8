/*
 * Non-instantiable holder whose factory returns a fresh ClientJpql query builder bound to
 * CommunicationEntity, so callers need not pass the entity class.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.jpa.api.ClientJpql;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;

public final class CommunicationJpqlBuilder {

	private CommunicationJpqlBuilder() {
		super();
	}

	public static ClientJpql<CommunicationEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(CommunicationEntity.class);
	}
}
