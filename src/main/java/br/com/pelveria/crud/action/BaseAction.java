package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.BaseController;

/**
 * Action Base Class
 * 
 * 
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseAction extends BaseController {

}
