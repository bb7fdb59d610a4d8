/*
 * Wraps a list of IIdentity entities as a PrimeFaces selectable data model, mapping each row to
 * and from its getRowKey string.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.model.IIdentity;

import java.util.List;

import jakarta.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

/**
 * DataModel selecionavel que localiza as entidades pela chave de linha (rowKey).
 */
public class SelectableDataModelImpl<E extends IIdentity> extends ListDataModel<E> implements SelectableDataModel<E> {

	public SelectableDataModelImpl(final List<E> data) {
		super(data);
	}

	/**
	 * Scans the list linearly and returns the first entity whose key equals rowKey, or null when
	 * none matches.
	 */
	@Override
	public E getRowData(final String rowKey) {
		@SuppressWarnings("unchecked")
		final
		List<E> list = (List<E>) this.getWrappedData();

		for (final E entity : list) {
			if (entity.getRowKey().equals(rowKey)) {
				return entity;
			}
		}

		return null;
	}

	@Override
	public String getRowKey(final E item) {
        return item.getRowKey();
	}
}
