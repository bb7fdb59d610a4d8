package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.Controller;

/**
 * Abstract class for <b>CRUD</b> implementation.
 * 
 * 
 * This class Should be extended in Managed Beans
 * 
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class Action extends Controller {

}
