/*
 * Non-instantiable factory that returns a ClientJpql query builder bound to SecretEntity through
 * ClientJpqlBuilder.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.jpa.api.ClientJpql;
import br.com.pelveria.jpa.api.ClientJpqlBuilder;

public final class SecretJpqlBuilder {

	private SecretJpqlBuilder() {
	}

	public static ClientJpql<SecretEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(SecretEntity.class);
	}

}
