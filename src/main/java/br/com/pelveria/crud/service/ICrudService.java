/*
 * Full service contract that combines IBaseService reads with ICrudData writes. It adds batch
 * writes returning ErroEntityForm collections, entity creation and cloning, per-operation
 * validation hooks and an exclusion-logic flag.
 */
package br.com.pelveria.crud.service;

import br.com.pelveria.model.ErroEntityForm;
import br.com.pelveria.model.ICrudEntity;

import java.util.Collection;

public interface ICrudService<E extends ICrudEntity> extends IBaseService<E>, ICrudData<E> {

	Collection<ErroEntityForm<E>> insert(Collection<E> entitys, Class<?>... classValidation);

	Collection<ErroEntityForm<E>> change(Collection<E> entitys, Class<?>... classValidation);

	Collection<ErroEntityForm<E>> delete(Collection<E> entitys, Class<?>... classValidation);

	/**
	 * In CrudService this is createEntity(null).
	 */
	E createEntity();
	
	E cloneEntity(E entity);

	E cloneEntity(E entity, boolean reloadCrud);

	void validInsert(E entity);

	void validChange(E entity);

	void validDelete(E entity);
	
	E createEntity(String logicFrom);
	
	boolean isExclusionLogic();

}
