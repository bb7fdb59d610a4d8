/*
 * Edits a phone number stored as one digit string through three child inputs for area code, prefix
 * and suffix. encodeBegin splits the bound string into them before each render, and
 * getSubmittedValue joins their submitted values back into one string, which is used unconverted
 * as the new value.
 */
package br.com.pelveria.jsf.ui;

import java.io.IOException;
import java.util.Objects;

import jakarta.faces.component.FacesComponent;
import jakarta.faces.component.NamingContainer;
import jakarta.faces.component.UIInput;
import jakarta.faces.context.FacesContext;

@FacesComponent(value = "br.com.pelveria.jsf.ui.PhoneUI")
public class PhoneUI extends UIInput implements NamingContainer {

	public static final int EIGHT = 8;

	public static final int TEN = 10;

	private UIInput ddd;

	private UIInput prefixo;

	private UIInput sufixo;

	@Override
	public String getFamily() {
		return "jakarta.faces.NamingContainer";
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		String value = getAttributeValue("value", "");

		String dddValue = "";
		String prefixoValue = "";
		String sufixoValue = "";

		// Eight characters or fewer leave all three children empty; otherwise the first two
		// characters are the area code.
		if (value.length() > EIGHT) {
			dddValue = value.substring(0, 2);

			// Ten characters give a four-digit prefix, e.g. 1133334444 splits into 11, 3333, 4444;
			// any other length over eight gives a five-digit prefix, e.g. 11933334444 into 11,
			// 93333, 4444.
			int quantidadePrefixo = (value.length() == TEN) ? 6 : 7;
			prefixoValue = value.substring(2, quantidadePrefixo);
			sufixoValue = value.substring(quantidadePrefixo);
		}

		ddd.setValue(dddValue);
		prefixo.setValue(prefixoValue);
		sufixo.setValue(sufixoValue);

		super.encodeBegin(context);
	}

	/**
	 * Never null, so UIInput always validates this component; empty children give an empty string.
	 */
	@Override
	public Object getSubmittedValue() {
		// A child with no submitted value contributes nothing to the concatenated string.
		return Objects.toString(ddd.getSubmittedValue(), "") + Objects.toString(prefixo.getSubmittedValue(), "")
				+ Objects.toString(sufixo.getSubmittedValue(), "");
	}

	@Override
	protected Object getConvertedValue(FacesContext context, Object submittedValue) {
		// The concatenated string becomes the value unchanged; no converter is applied.
		return submittedValue;
	}

	@SuppressWarnings("unchecked")
	private <T> T getAttributeValue(String key, T defaultValue) {
		T value = (T) getAttributes().get(key);
		return (value != null) ? value : defaultValue;
	}

	public UIInput getDdd() {
		return ddd;
	}

	public void setDdd(UIInput ddd) {
		this.ddd = ddd;
	}

	public UIInput getPrefixo() {
		return prefixo;
	}

	public void setPrefixo(UIInput prefixo) {
		this.prefixo = prefixo;
	}

	public UIInput getSufixo() {
		return sufixo;
	}

	public void setSufixo(UIInput sufixo) {
		this.sufixo = sufixo;
	}

}
