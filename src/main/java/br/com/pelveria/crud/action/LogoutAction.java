package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.LogoutController;

/**
 * Class responsible to manage logout process
 * 
 * 
 */
@Deprecated(forRemoval = true, since = "20.11.0")
@PelveRiaViewScoped
public class LogoutAction extends LogoutController {

}
