/*
 * Non-instantiable holder of a factory that starts a ClientJpaql query typed to
 * CommunicationEntity through ClientJpaqlBuilder.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.jpa.api.ClientJpaql;
import br.com.pelveria.jpa.api.ClientJpaqlBuilder;

public final class CommunicationJpaqlBuilder {
	
	private CommunicationJpaqlBuilder() {}
	
	public static ClientJpaql<CommunicationEntity> newInstance() {
		return ClientJpaqlBuilder.newInstance(CommunicationEntity.class);
	}

}
