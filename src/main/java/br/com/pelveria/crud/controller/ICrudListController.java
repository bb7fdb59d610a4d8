package br.com.pelveria.crud.controller;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.ICrudEntity;

/**
 * Controller of the list screen of a CRUD entity: the row actions open the data screen in the
 * matching action.
 *
 * @param <E> entity
 * @param <S> service
 * @param <R> repository
 */
public interface ICrudListController<E extends ICrudEntity, S extends ICrudService<E>, R extends CrudRepository<E>>
        extends IBaseListController<E, S, R> {

    void callInsert();

    void callClone(Long id);

    void callChange(Long id);

    void callDelete(Long id);

    void callActionDynamic(Long id, String idDynamic);
}
