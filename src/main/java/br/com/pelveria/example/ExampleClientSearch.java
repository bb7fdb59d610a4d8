package br.com.pelveria.example;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

/**
 * Example: search bean of the client list.
 */
@Dependent
public class ExampleClientSearch extends Search<ExampleClientEntity> {
}
