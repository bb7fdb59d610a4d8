/*
 * Hands the whole decision, null and empty input included, to CpfCnpjUtils.isValidAndNotRequired,
 * so this validator adds no checks of its own.
 */
package br.com.pelveria.core.annotation.constraint.br;

import br.com.pelveria.core.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.util.br.CpfCnpjUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.io.Serializable;

public class CpfCnpjConstraint implements ConstraintValidator<PelveRiaValidCpfCnpj, String>, Serializable {
  @Override
  public boolean isValid(final String cpfCnpj, final ConstraintValidatorContext constraintValidatorContext) {
    return CpfCnpjUtils.isValidAndNotRequired(cpfCnpj);
  }
}
