/*
 * Empty BaseManager subclass declared as an IBaseManager; it adds no behavior.
 */
package br.com.pelveria.crud.manager;

public class ConfidentialManager extends BaseManager implements IBaseManager {

}
