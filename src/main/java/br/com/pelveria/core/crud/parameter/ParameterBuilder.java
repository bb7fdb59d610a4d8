/*
 * Asks CDI for a bean of the given Parameter class and returns it, or an empty Optional when the
 * lookup is not resolvable, meaning no bean or more than one matches.
 */
package br.com.pelveria.core.crud.parameter;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.spi.CDI;

import java.util.Optional;

public final class ParameterBuilder {

	private ParameterBuilder() {
		//Do nothing
	}

	public static <T extends Parameter> Optional<T> builder(Class<T> classParameter) {
		var instanceParameter = (Instance<T>) CDI.current().select(classParameter);

		if(instanceParameter.isResolvable()) {
			return Optional.of(instanceParameter.get());
		}

		return Optional.empty();
	}
}
