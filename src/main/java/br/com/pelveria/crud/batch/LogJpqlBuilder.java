/*
 * Typed JPQL query starter for LogEntity; the constructor is private, so each query gets a fresh
 * instance from newInstance.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.jpa.api.ClientJpql;

public class LogJpqlBuilder extends ClientJpql<LogEntity> {
  
	private LogJpqlBuilder() {
		super(LogEntity.class);
	}

	static public LogJpqlBuilder newInstance() {
		return new LogJpqlBuilder();
	}

}
