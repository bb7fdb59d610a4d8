/*
 * Compares two IIdentity objects by a field named at construction, read reflectively. Null values
 * get a placeholder, and the result is negated unless the order is ASCENDING.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

import org.primefaces.model.SortOrder;

/**
 * Controle para ordenacao da pagina no datatable.
 */
public class LazySorter implements Comparator<IIdentity> {

	private String sortField;
	private SortOrder sortOrder;

	/**
	 * Construtor.
	 * 
	 * @param sortField field
	 * @param sortOrder order
	 */
	public LazySorter(String sortField, SortOrder sortOrder) {
		this.sortField = sortField;
		this.sortOrder = sortOrder;
	}

	/**
	 * The placeholder is chosen by the field name: "id" gives Integer 0, names containing "valor"
	 * give BigDecimal -1, names containing "data" give the epoch date, and any other name gives
	 * "".
	 */
	private Object parseAtribute() {
		if (this.sortField.equalsIgnoreCase("id")) {
			return 0;
		}
		if (this.sortField.toLowerCase().contains("valor")) {
			return new BigDecimal("-1");
		}
		if (this.sortField.toLowerCase().contains("data")) {
			return new Date(0);
		}
		return "";
	}
	
	@Override
	public int compare(IIdentity t1, IIdentity t2) {
		try {
			Field campo = ReflectionUtils.getField(t1.getClass(), this.sortField);
			campo.setAccessible(true);
			Object value1 = campo.get(t1);
			Object value2 = campo.get(t2);
			campo.setAccessible(false);
			if (value1 == null) {
				value1 = parseAtribute();
			}
			if (value2 == null) {
				value2 = parseAtribute();
			}
			int retorno;
			// Values of different classes, such as a Long against the Integer 0 placeholder, are
			// compared by their text.
			if (value1.getClass().equals(value2.getClass())) {
				retorno = ((Comparable) value1).compareTo(value2); 
			} else {
				retorno = value1.toString().compareTo(value2.toString());
			}
			// Any order other than ASCENDING, including null, reverses the result: 3 becomes -3.
			return SortOrder.ASCENDING.equals(this.sortOrder) ? retorno : -1 * retorno;
		} catch(Exception e) {
			// Any exception in the block, including a field that is not found, is rethrown as a
			// RuntimeException with no message.
			throw new RuntimeException();
		}
	}
}
