package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.BaseCollectionTaskListController;

/**
 * Abstract class to be extended by list controller to control task list view.
 * 
 * 
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseCollectionTaskListAction extends BaseCollectionTaskListController {

}
