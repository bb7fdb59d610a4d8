package br.com.pelveria.crud.batch;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Classe responsável pela implementação da consulta das entidades ExecutionEntity.
 */
@Dependent
public class ExecutionSearch extends Search<ExecutionEntity> {

}
