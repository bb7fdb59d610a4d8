package br.com.pelveria.crud.action;

import br.com.pelveria.model.IBaseEntity;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

public class SelectableDataModelImpl<E extends IBaseEntity> extends ListDataModel<E> implements SelectableDataModel<E> {

    public SelectableDataModelImpl(List<E> data) {
        super(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E getRowData(String rowKey) {
        List<E> list = (List<E>) getWrappedData();
        for (E entity : list) {
            // The row key is parsed as Long. A non-numeric key throws NumberFormatException, and
            // an entity with a null id is skipped.
            if (entity.getId() != null && entity.getId().equals(new Long(rowKey))) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public Object getRowKey(E item) {
        // The id is the key, matching the parse done in getRowData.
        return item.getId();
    }
}
