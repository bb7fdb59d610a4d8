/*
 * Composite address input whose child fields are bound into this component and kept in step with
 * an address object held as its value. Before rendering, encodeBegin copies the bound address into
 * the children. On submit, getSubmittedValue writes the children back into that same object,
 * preferring freshly typed values. searchCep looks up the submitted zip code through CDI, fills
 * the children from the result and stores the address as the component's value.
 */
package br.com.pelveria.jsf.ui;

import br.com.pelveria.cep.br.CepBean;
import br.com.pelveria.cep.br.CepService;
import br.com.pelveria.core.model.IAddress;

import java.io.IOException;
import java.io.Serializable;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.ws.rs.WebApplicationException;
import jakarta.faces.component.FacesComponent;
import jakarta.faces.component.NamingContainer;
import jakarta.faces.component.UIInput;
import jakarta.faces.component.UISelectOne;
import jakarta.faces.context.FacesContext;

@FacesComponent(value = "br.com.pelveria.jsf.ui.AddressUI")
public class AddressUI extends UIInput implements IAddress<UIInput>, NamingContainer {

	/**
	 * The child inputs arrive through bindings and are dereferenced without null checks in
	 * searchCep, encodeBegin and getSubmittedValue, so each one used there must be bound first.
	 */
	private UIInput zipCode;

	private UIInput publicPlace;

	private UIInput numberPublicPlace;

	private UIInput complement;

	private UIInput district;

	private UIInput county;

	private UIInput state;

	/**
	 * A select showing the same state as the state input; getSubmittedValue reads it only when the
	 * state input is empty.
	 */
	private UISelectOne stateCombo;

	@Override
	public String getFamily() {
		// Composite roots report the naming-container family instead of UIInput's input family.
		return "jakarta.faces.NamingContainer";
	}

	@Override
	public UIInput getZipCode() {
		return zipCode;
	}

	@Override
	public void setZipCode(UIInput zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public UIInput getPublicPlace() {
		return publicPlace;
	}

	@Override
	public void setPublicPlace(UIInput publicPlace) {
		this.publicPlace = publicPlace;
	}

	@Override
	public UIInput getNumberPublicPlace() {
		return numberPublicPlace;
	}

	@Override
	public void setNumberPublicPlace(UIInput numberPublicPlace) {
		this.numberPublicPlace = numberPublicPlace;
	}

	@Override
	public UIInput getComplement() {
		return complement;
	}

	@Override
	public void setComplement(UIInput complement) {
		this.complement = complement;
	}

	@Override
	public UIInput getDistrict() {
		return district;
	}

	@Override
	public void setDistrict(UIInput district) {
		this.district = district;
	}

	@Override
	public UIInput getCounty() {
		return county;
	}

	@Override
	public void setCounty(UIInput county) {
		this.county = county;
	}

	@Override
	public UIInput getState() {
		return state;
	}

	@Override
	public void setState(UIInput state) {
		this.state = state;
	}

	public UISelectOne getStateCombo() {
		return stateCombo;
	}

	public void setStateCombo(UISelectOne stateCombo) {
		this.stateCombo = stateCombo;
	}

	@SuppressWarnings("unchecked")
	public void searchCep() {
		// Without a submitted zip code nothing is looked up or changed; an empty string is still
		// sent to the lookup.
		if (this.zipCode.getSubmittedValue() == null) {
			return;
		}
		// Fetched from CDI on each call rather than injected into the component.
		CepService cepService = CDI.current().select(CepService.class).get();

		CepBean cepBean;
		try {
			cepBean = cepService.buscaCep(this.zipCode.getSubmittedValue().toString());
		} catch (WebApplicationException ex) {
			// An unknown CEP (404) clears the fields.
			cepBean = new CepBean();
		}
		// Every child but the number is overwritten; complement is always reset to an empty
		// string, even when the CEP is found.
		this.zipCode.setValue(cepBean.getCep());
		this.publicPlace.setValue(cepBean.getLogradouro());
		this.complement.setValue("");
		this.district.setValue(cepBean.getBairro());
		this.county.setValue(cepBean.getCidade());
		this.state.setValue(cepBean.getEstado());
		this.stateCombo.setValue(cepBean.getEstado());

		//noinspection rawtypes
		IAddress value = getAttributeValue("value", null);
		if (value == null) {
			// With no bound address, a new Address holds the values and is stored as the new value.
			value = new Address();
		}
		// The number is not copied, so the address keeps whatever number it already had.
		value.setComplement(this.complement.getValue());
		value.setCounty(this.county.getValue());
		value.setDistrict(this.district.getValue());
		value.setPublicPlace(this.publicPlace.getValue());
		value.setState(this.state.getValue());
		value.setZipCode(this.zipCode.getValue());
		// The attribute map routes this to setValue, so the address becomes the component's local
		// value rather than being written through the page's expression.
		getAttributes().put("value", value);
	}

	@SuppressWarnings("unchecked")
	private <T> T getAttributeValue(String key, T defaultValue) {
		// The cast is unchecked; a wrong type fails only where the caller uses the result.
		T value = (T) getAttributes().get(key);
		return (value != null) ? value : defaultValue;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		//noinspection rawtypes
		IAddress value = getAttributeValue("value", null);

		// With no address or a blank zip code, the fields keep their current values.
		if (value == null || value.getZipCode() == null || value.getZipCode().toString().isBlank()) {
			super.encodeBegin(context);
			return;
		}

		// Runs on every render that has a zip code, so these values replace the children's local
		// values.
		this.zipCode.setValue(value.getZipCode());
		this.publicPlace.setValue(value.getPublicPlace());
		this.numberPublicPlace.setValue(value.getNumberPublicPlace());
		this.complement.setValue(value.getComplement());
		this.district.setValue(value.getDistrict());
		this.county.setValue(value.getCounty());
		this.state.setValue(value.getState());
		this.stateCombo.setValue(value.getState());

		super.encodeBegin(context);
	}

	/**
	 * Returning null makes UIInput skip validation and model update for this component. Otherwise
	 * the bound address itself is changed in place as soon as JSF asks for the submitted value,
	 * before validation can reject it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getSubmittedValue() {
		@SuppressWarnings("rawtypes")
		IAddress address = (IAddress) getValue();
		if (address == null) {
			return address;
		}
		address.setZipCode(valueOf(this.zipCode));
		address.setPublicPlace(valueOf(this.publicPlace));
		address.setNumberPublicPlace(valueOf(this.numberPublicPlace));
		address.setComplement(valueOf(this.complement));
		address.setDistrict(valueOf(this.district));
		address.setCounty(valueOf(this.county));
		// A non-empty typed state wins: an empty state with combo SP gives SP, while a state of
		// one space is kept as is.
		address.setState(valueOf(this.state) != null && !valueOf(this.state).toString().isEmpty()
				? valueOf(this.state) : valueOf(this.stateCombo));
		return address;
	}

	// The children are validated after this component: a value typed in this request is still the
	// child's submitted value.
	private static Object valueOf(UIInput input) {
		return input.getSubmittedValue() != null ? input.getSubmittedValue() : input.getValue();
	}

	/**
	 * A plain address: the one the component fills when no value is bound, and one an application may bind.
	 */
	public static class Address implements IAddress<Object>, Serializable {

		private Object zipCode;
		private Object publicPlace;
		private Object numberPublicPlace;
		private Object complement;
		private Object district;
		private Object county;
		private Object state;

		@Override
		public Object getZipCode() {
			return zipCode;
		}

		@Override
		public void setZipCode(Object zipCode) {
			this.zipCode = zipCode;
		}

		@Override
		public Object getPublicPlace() {
			return publicPlace;
		}

		@Override
		public void setPublicPlace(Object publicPlace) {
			this.publicPlace = publicPlace;
		}

		@Override
		public Object getNumberPublicPlace() {
			return numberPublicPlace;
		}

		@Override
		public void setNumberPublicPlace(Object numberPublicPlace) {
			this.numberPublicPlace = numberPublicPlace;
		}

		@Override
		public Object getComplement() {
			return complement;
		}

		@Override
		public void setComplement(Object complement) {
			this.complement = complement;
		}

		@Override
		public Object getDistrict() {
			return district;
		}

		@Override
		public void setDistrict(Object district) {
			this.district = district;
		}

		@Override
		public Object getCounty() {
			return county;
		}

		@Override
		public void setCounty(Object county) {
			this.county = county;
		}

		@Override
		public Object getState() {
			return state;
		}

		@Override
		public void setState(Object state) {
			this.state = state;
		}
	}
}
