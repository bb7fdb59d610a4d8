/*
 * Defines an integer parameter of system "example". Its value is kept in the row's BigInteger slot
 * and converted to and from Integer.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.Parameter;
import br.com.pelveria.core.crud.parameter.PelveRiaParameter;
import br.com.pelveria.core.type.FieldType;

import java.math.BigInteger;

/**
 * Example: a whole number per tenant, 10 until one is saved.
 */
@PelveRiaParameter
public class PageSizeParameter extends Parameter<Integer, ExampleParameterService> {

	@Override
	public String system() {
		return "example";
	}

	@Override
	public String description() {
		return "Linhas por página";
	}

	@Override
	public String explanation() {
		return "Quantas linhas as listas mostram por página.";
	}

	@Override
	public FieldType getType() {
		return FieldType.NUMBER;
	}

	@Override
	public Integer getValue() {
		// With no stored value this returns 10; a stored 25 comes back as the Integer 25 through
		// intValue.
		return getValueInteger() == null ? 10 : getValueInteger().intValue();
	}

	@Override
	public void setValue(Integer value) {
		// Null clears the slot, which getValue then reads as 10.
		setValueInteger(value == null ? null : BigInteger.valueOf(value));
	}
}
