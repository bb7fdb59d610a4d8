/*
 * Read-side service contract that adds entity-class discovery, code lookup, cache clearing and
 * loadCrud variants to IDynamic's dynamic id, and is Serializable.
 */
package br.com.pelveria.crud.service;

import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.model.IDynamic;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.type.LoadCrudType;

import java.io.Serializable;

public interface IBaseService<E extends IIdentity> extends IDynamic, Serializable {

    Class<E> getClassEntity();

    E searchCodeLookup(ISearch<E> search, Object value);

    void clearAllCache();

    void clearCache();

    E loadCrud(Long id);

    E loadCrud(Long id, String logicFrom);

    E loadCrud(Long id, String logicFrom, LoadCrudType type);

    E loadCrudAndDetach(Long id);

    E loadCrudAndDetach(Long id, String logicFrom);

    E loadCrudAndDetach(Long id, String logicFrom, LoadCrudType type);

}
