package br.com.pelveria.example;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

/**
 * Example: the search the employee screens inject (ISearch of the entity).
 */
@Dependent
public class ExampleEmployeeSearch extends Search<ExampleEmployeeEntity> {
}
