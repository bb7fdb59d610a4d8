/*
 * Pairs an entity with the BaseException raised for it, so a form error carries both. Both start
 * null.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.exception.BaseException;

public class ErroEntityForm<E extends IIdentity> {

	private BaseException exception;
	private E entity;
	
	public BaseException getException() {
		return exception;
	}
	public void setException(BaseException baseException) {
		this.exception = baseException;
	}
	public E getEntity() {
		return entity;
	}
	public void setEntity(E entity) {
		this.entity = entity;
	}
}
