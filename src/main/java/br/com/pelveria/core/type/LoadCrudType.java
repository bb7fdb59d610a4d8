package br.com.pelveria.core.type;

/**
 * Reason an entity is loaded for a crud screen. It selects which load event fires; ANY is the
 * default and fires only the general event.
 */
public enum LoadCrudType {
    ANY,
    CLONE,
    CHANGE,
    CONSULT,
    DELETE
}
