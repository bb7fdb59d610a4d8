/*
 * Defines one parameter of system "example": an interest percentage that is the same for every
 * tenant, because isMultiTenant returns false. Its value is kept in the decimal slot of the
 * parameter row through getValueDecimal and setValueDecimal.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.Parameter;
import br.com.pelveria.core.crud.parameter.PelveRiaParameter;
import br.com.pelveria.core.type.FieldType;

import java.math.BigDecimal;

/**
 * Example: a percentage shared by every tenant (not multi-tenant), 1 until one is saved.
 */
@PelveRiaParameter
public class InterestRateParameter extends Parameter<BigDecimal, ExampleParameterService> {

	@Override
	public String system() {
		return "example";
	}

	@Override
	public String description() {
		return "Juros ao mês (%)";
	}

	@Override
	public String explanation() {
		return "Juros cobrados ao mês sobre os valores em atraso, iguais para todas as empresas.";
	}

	@Override
	public FieldType getType() {
		return FieldType.PERCENTAGE;
	}

	@Override
	public boolean isMultiTenant() {
		return false;
	}

	@Override
	public BigDecimal getValue() {
		// A missing or cleared value reads as BigDecimal.ONE, so callers never get null; saving
		// null also reads back as 1.
		return getValueDecimal() == null ? BigDecimal.ONE : getValueDecimal();
	}

	@Override
	public void setValue(BigDecimal value) {
		setValueDecimal(value);
	}
}
