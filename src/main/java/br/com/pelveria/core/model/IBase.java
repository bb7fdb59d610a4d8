package br.com.pelveria.core.model;

/**
 *
 * Interface marcadora
 *
 */
public interface IBase {

}
