/*
 * CDI observer that, when a ValueDynamicEntity is fired with the PelveRiaEventLoadCrud qualifier,
 * initializes its lazy collections through JpaUtils so they are loaded during the event.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaEventLoadCrud;
import br.com.pelveria.core.util.JpaUtils;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.event.Observes;

@Dependent
public class ValueDynamicObserver {

	/**
	 * Observer acionado para inicializar os campos Lazy.
	 */
	@SuppressWarnings("unused")
	private void loadCrud(@Observes @PelveRiaEventLoadCrud ValueDynamicEntity valueDynamicEntity) {
		
		JpaUtils.initializeCollectionLazy(valueDynamicEntity);
		
	}

}
