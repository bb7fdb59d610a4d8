package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.BaseAlteraSenhaController;

/**
 * Base Class for change password
 * 
 * 
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseAlteraSenhaAction extends BaseAlteraSenhaController {

}
