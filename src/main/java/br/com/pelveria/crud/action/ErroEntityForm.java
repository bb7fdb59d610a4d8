/*
 * Pairs a BaseException with the entity it concerns, so that both travel together; it is a plain
 * holder with no checks.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.exception.BaseException;
import br.com.pelveria.model.IBaseEntity;

public class ErroEntityForm<E extends IBaseEntity> {

  private BaseException exception;
  private E entity;

  public BaseException getException() {
    return exception;
  }

  public void setException(final BaseException baseException) {
    this.exception = baseException;
  }

  public E getEntity() {
    return entity;
  }

  public void setEntity(final E entity) {
    this.entity = entity;
  }
}
