package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaRequestScoped;
import br.com.pelveria.crud.controller.IndexController;

/**
 * Index Action Class
 * 
 * 
 */
@Deprecated(forRemoval = true, since = "20.11.0")
@PelveRiaRequestScoped
public class IndexAction extends IndexController {

}
