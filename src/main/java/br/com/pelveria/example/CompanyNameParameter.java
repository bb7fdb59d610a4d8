/*
 * Declares one tenant parameter: system "example", field type DESCRIPTION, required, with its
 * value stored in the base class's string slot through getValueString and setValueString.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.Parameter;
import br.com.pelveria.core.crud.parameter.PelveRiaParameter;
import br.com.pelveria.core.type.FieldType;

/**
 * Example: a required text per tenant, with no default.
 */
@PelveRiaParameter
public class CompanyNameParameter extends Parameter<String, ExampleParameterService> {

	@Override
	public String system() {
		return "example";
	}

	@Override
	public String description() {
		return "Nome da empresa";
	}

	@Override
	public String explanation() {
		return "Nome que os relatórios e as mensagens mostram.";
	}

	@Override
	public FieldType getType() {
		return FieldType.DESCRIPTION;
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	/**
	 * Returns exactly what getValueString holds. No fallback value is supplied here.
	 */
	@Override
	public String getValue() {
		return getValueString();
	}

	@Override
	public void setValue(String value) {
		setValueString(value);
	}
}
