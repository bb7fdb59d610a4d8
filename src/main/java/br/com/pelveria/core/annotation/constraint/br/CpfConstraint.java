/*
 * Treats a null or empty CPF string as valid and hands any other text to CpfCnpjUtils.validaCpf,
 * returning its result unchanged.
 */
package br.com.pelveria.core.annotation.constraint.br;

import br.com.pelveria.core.annotation.PelveRiaValidCpf;
import br.com.pelveria.util.br.CpfCnpjUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.io.Serializable;

public class CpfConstraint implements ConstraintValidator<PelveRiaValidCpf, String>, Serializable {
  @Override
  public boolean isValid(final String cpf, final ConstraintValidatorContext constraintValidatorContext) {
    if (cpf == null || cpf.isEmpty()) {
      return true;
    }
    return CpfCnpjUtils.validaCpf(cpf);
  }
}
