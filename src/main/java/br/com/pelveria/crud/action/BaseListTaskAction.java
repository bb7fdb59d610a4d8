package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaListTask;
import br.com.pelveria.bpm.model.BaseTaskBean;
import br.com.pelveria.crud.controller.BaseListTaskController;

/**
 * Abstract class to be extended by list controller to control task list view.
 * 
 * 
 */
@Deprecated(since = "20.11.0", forRemoval = true)
@PelveRiaListTask
public abstract class BaseListTaskAction<E extends BaseTaskBean> extends BaseListTaskController<E> {

}
