package br.com.pelveria.core.type;

/**
 * How a named entity graph is applied to a query. FETCH is sent as a fetch graph; LOAD, like any
 * value other than FETCH, is sent as a load graph.
 */
public enum EntityGraphType {
    FETCH,
    LOAD
}
