/*
 * Composite input backing component that adds one int item kept in a plain field, not in the saved
 * component state, so each new instance starts at 0.
 */
package br.com.pelveria.jsf.ui;

import jakarta.faces.component.FacesComponent;
import jakarta.faces.component.NamingContainer;
import jakarta.faces.component.UIInput;

@FacesComponent(value = "br.com.pelveria.jsf.ui.DialogInsertListIntegerUI")
public class DialogInsertListIntegerUI extends UIInput implements NamingContainer {

	private int item;

	@Override
	public String getFamily() {
		return "jakarta.faces.NamingContainer";
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

}
