package br.com.pelveria.core.jpa.api;

/**
 * JPQL expression given as text, such as "MIN(id)", used in select, order by and having.
 */
@FunctionalInterface
public interface IAggregateJpql {

    String getCommand();
}
