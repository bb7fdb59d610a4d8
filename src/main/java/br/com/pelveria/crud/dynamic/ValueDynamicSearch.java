package br.com.pelveria.crud.dynamic;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Sobrescrever esta classe conforme sua necessidade Colocar aqui Consultas
 * (JPQL) mais complexas, principalmente com os critérios do tipo propriedade
 * IN. utilize a classe ValueDynamicJpqlBuilder
 * 
 *
 */
@Dependent
public class ValueDynamicSearch extends Search<ValueDynamicEntity> {

}
