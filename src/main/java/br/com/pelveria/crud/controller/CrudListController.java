/*
 * Each row action maps to one ActionCrudType and one PelveRiaCrudListBeforeCall* annotation, and
 * each method handles both the same way. The annotated hooks on this instance receive the row id,
 * except on insert, where there is no row yet. redirectPageData then gets the action and the id,
 * and passes null for the unused slots. The generic bounds tie the controller to a CRUD entity
 * together with its service and repository.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.annotation.AnnotationUtils;
import br.com.pelveria.core.annotation.PelveRiaCrudList;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallChange;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallClone;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallDelete;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallDynamic;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallInsert;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.type.ActionCrudType;

/**
 * List screen of a CRUD entity. Each call runs the methods annotated with the matching
 * PelveRiaCrudListBeforeCall* annotation, then redirects to the data page in that action, as
 * callConsult does.
 *
 * @param <E> entity
 * @param <S> service
 * @param <R> repository
 */
@PelveRiaCrudList
public abstract class CrudListController<E extends ICrudEntity, S extends ICrudService<E>, R extends CrudRepository<E>>
        extends BaseListController<E, S, R> implements ICrudListController<E, S, R> {

    @Override
    public void callInsert() {
        // Insert hooks are called without an id argument, because no record exists yet.
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallInsert.class, this);
        // The id slot is null here, so the data page opens with no record to load.
        redirectPageData(ActionCrudType.INSERT, null, null, null, null);
    }

    @Override
    public void callClone(Long id) {
        // The hooks run before the redirect call, so anything they set on the controller is
        // already in place when redirectPageData reads the id.
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallClone.class, this, id);
        redirectPageData(ActionCrudType.CLONE, null, id, null, null);
    }

    @Override
    public void callChange(Long id) {
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallChange.class, this, id);
        redirectPageData(ActionCrudType.CHANGE, null, id, null, null);
    }

    @Override
    public void callDelete(Long id) {
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallDelete.class, this, id);
        redirectPageData(ActionCrudType.DELETE, null, id, null, null);
    }

    @Override
    public void callActionDynamic(Long id, String idDynamic) {
        // Only the row id goes to the dynamic hooks. idDynamic is not passed to them.
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallDynamic.class, this, id);
        // idDynamic reaches only the redirect, in its fourth argument, next to the DYNAMIC action
        // and the row id.
        redirectPageData(ActionCrudType.DYNAMIC, null, id, idDynamic, null);
    }
}
