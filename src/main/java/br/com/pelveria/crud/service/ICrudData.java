/*
 * Write contract for one entity: insert, change, delete by instance or by id, and refresh.
 */
package br.com.pelveria.crud.service;

import br.com.pelveria.model.ICrudEntity;

public interface ICrudData<E extends ICrudEntity> {

	void insert(E entity, Class<?>... classValidation);

	E change(E entityChange, Class<?>... classValidation);

	void delete(E entity, Class<?>... classValidation);

	void delete(Long id, Class<?>... classValidation);
	

	void refresh(E entity);

}
