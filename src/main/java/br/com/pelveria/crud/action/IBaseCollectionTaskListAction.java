package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.IBaseCollectionTaskListController;

/**
 * Interface to be extended by view controller to control task list view.
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseCollectionTaskListAction extends IBaseCollectionTaskListController {

}
