/*
 * Receives each parameter entity just before it is inserted or updated and routes both events to
 * one private step, so any adjustment made there applies to both.
 */
package br.com.pelveria.core.crud.parameter;

import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;

public class BaseParameterJpaListener {

	@PrePersist
	public void ajustaValoresInclusao(BaseParameterEntity entity) {
		configura(entity);
	}

	@PreUpdate
	public void ajustaValoresAtualizacao(BaseParameterEntity entity) {
		configura(entity);
	}

	private void configura(BaseParameterEntity entity) {

		// Do Nothing

	}

}
