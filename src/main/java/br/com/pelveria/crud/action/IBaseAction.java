package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.IBaseController;

/**
 * Action Base Interface
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseAction extends IBaseController {

}
