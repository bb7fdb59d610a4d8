package br.com.pelveria.crud.batch;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Classe responsável pela implementação da consulta das entidades BatchEntity.
 */
@Dependent
public class BatchSearch extends Search<BatchEntity> {

}
