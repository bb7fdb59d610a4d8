package br.com.pelveria.jsf.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import jakarta.el.ValueExpression;
import jakarta.faces.component.FacesComponent;
import jakarta.faces.component.NamingContainer;
import jakarta.faces.component.UIInput;

@FacesComponent(value = "br.com.pelveria.jsf.ui.PanelSelectedUI")
public class PanelSelectedUI<T> extends UIInput implements NamingContainer {

	private Collection<T> itensRemover = new ArrayList<>();

	public String getFamily() {
		return "jakarta.faces.NamingContainer";
	}

	/**
	 * If no "value" attribute is set, this clears a throwaway empty set and changes nothing.
	 */
	public void limpaLista() {
		getAttributeValue().clear();
	}

	/**
	 * Items are removed by equals, with one occurrence per call for lists. The collection is
	 * written back through the page's "value" expression, which stores a new empty set when none
	 * existed.
	 */
	public void removeSelecionadosLista() {
		Collection<T> itens = getAttributeValue();
		for (T itemRemover : itensRemover) {
			itens.remove(itemRemover);
		}
		setAttributeValue(itens);
	}

	private Collection<T> getAttributeValue() {
		//noinspection unchecked
		Collection<T> value = (Collection<T>) getAttributes().get("value");
		// The empty default is not stored in the attributes.
		return (value != null) ? value : new HashSet<>();
	}

	private void setAttributeValue(Collection<T> value) {
		// Not put into the attributes: a value kept in the component's state would hide later
		// changes of the page's collection.
		ValueExpression expression = getValueExpression("value");
		if (expression == null) {
			getAttributes().put("value", value);
		} else {
			expression.setValue(getFacesContext().getELContext(), value);
		}
	}

	public Collection<T> getItensRemover() {
		return itensRemover;
	}

	public void setItensRemover(Collection<T> itensRemover) {
		this.itensRemover = itensRemover;
	}

}
