package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaEventCreateEntity;
import br.com.pelveria.core.annotation.PelveRiaEventLoadCrud;
import br.com.pelveria.core.util.JpaUtils;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.event.Observes;

@Dependent
public class FieldDynamicObserver {

	/**
	 * Runs for each PelveRiaEventLoadCrud event carrying a FieldDynamicEntity and hands the entity to
	 * JpaUtils.initializeCollectionLazy.
	 */
	private void loadCrud(@Observes @PelveRiaEventLoadCrud FieldDynamicEntity entity) {
		JpaUtils.initializeCollectionLazy(entity);
	}	
	
	private void createEntity(@Observes @PelveRiaEventCreateEntity FieldDynamicEntity fieldDynamic) {	
		
	}	

}
