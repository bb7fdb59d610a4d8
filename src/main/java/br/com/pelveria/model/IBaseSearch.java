package br.com.pelveria.model;

/**
 * Interface para criação de classes de filtros de pesquisa em consultas.
 */
public interface IBaseSearch {

}
