package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaEventLoadCrud;
import br.com.pelveria.crud.util.InitializeUtils;

import javax.enterprise.event.Observes;

/**
 * CDI observer that initialises the lazy data of a ValueDynamicEntity when a load-crud event fires
 * for it.
 */
public class ValueDynamicObserver {

	/**
	 * Método para carregar os dados LAZY da ValueDynamicEntity
	 * 
	 * @param entity
	 */
	private void loadCrud(@Observes @PelveRiaEventLoadCrud ValueDynamicEntity entity) {
		InitializeUtils.initializeCollectionLazy(entity);
	}

}
