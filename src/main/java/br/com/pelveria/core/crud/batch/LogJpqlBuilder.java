package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.jpa.api.ClientJpql;

/**
 * Query builder fixed to LogEntity; obtain it through newInstance.
 */
public class LogJpqlBuilder extends ClientJpql<LogEntity> {

	/**
	 * Construtor privado para LogEntity
	 */
	private LogJpqlBuilder() {
		super(LogEntity.class);
	}

	/**
	 * Criar uma nova instância de LogJpqlBuilder
	 * 
	 * @return LogJpqlBuilder
	 */
	public static LogJpqlBuilder newInstance() {
		// A fresh builder on every call, so query state is never shared.
		return new LogJpqlBuilder();
	}

}
