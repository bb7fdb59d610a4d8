package br.com.pelveria.crud.action;

import br.com.pelveria.bpm.model.BaseTaskBean;
import br.com.pelveria.crud.controller.IBaseListTaskController;

/**
 * Interface to be implemented by list controller to control task list view.
 * 
 * 
 *
 * @param <E> Task Bean Class
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseListTaskAction<E extends BaseTaskBean> extends IBaseListTaskController<E> {

}
