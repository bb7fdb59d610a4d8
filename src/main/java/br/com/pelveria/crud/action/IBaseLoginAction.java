package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.IBaseLoginController;

/**
 * Login Base Interface
 * 
 * 
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseLoginAction extends IBaseLoginController {

}
