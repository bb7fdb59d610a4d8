package br.com.pelveria.crud.dynamic;

import br.com.pelveria.jpa.api.ClientJpql;

/**
 * A classe ValueDynamicJpqlBuilder é utilizada para compor os JPQLs com 
 * consultas mais simples. Para os JPQLs mais complexos usar a classe 
 * ValueDynamicSearch
 *
 */
public class ValueDynamicJpqlBuilder extends ClientJpql<ValueDynamicEntity> {
	
	/**
	 * Private so instances come only from newInstance. Fixes the query target to
	 * ValueDynamicEntity.
	 */
	private ValueDynamicJpqlBuilder() {
		super(ValueDynamicEntity.class);
	}

	
	/**
	 * Instancia e retorna um objeto da classe ValueDynamicJpqlBuilder
	 * 
	 * @return
	 */
	public static ValueDynamicJpqlBuilder newInstance(){
		return new ValueDynamicJpqlBuilder();
	}

	
}
