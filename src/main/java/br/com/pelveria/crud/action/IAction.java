package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.IController;

/**
 * Controller Interface
 * 
 * 
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface IAction extends IController {

}
