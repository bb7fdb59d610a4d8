package br.com.pelveria.core.crud.repository;

import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.LoadCrudType;

import java.util.Collection;

/**
 * Read side of a repository of E. Only the members that JpaUtils, the SQL guard and BaseService
 * call are declared so far.
 */
public interface BaseRepository<E extends IIdentity> {

    Class<E> getClassEntity();

    void setIdDynamic(String idDynamic);

    E find(Long id);

    <T> Collection<T> searchAllBy(ISearch<E> search);

    void clearAllCache();

    void clearCache();

    E loadCrud(Long id, String logic, LoadCrudType loadCrud);

    E loadCrudAndDetach(Long id, String logic, LoadCrudType loadCrud);
}
