/*
 * Treats a null or empty CNPJ string as valid and passes any other text to
 * CpfCnpjUtils.validaCnpj, whose result is returned unchanged.
 */
package br.com.pelveria.core.annotation.constraint.br;

import br.com.pelveria.core.annotation.PelveRiaValidCnpj;
import br.com.pelveria.util.br.CpfCnpjUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.io.Serializable;

public class CnpjConstraint implements ConstraintValidator<PelveRiaValidCnpj, String>, Serializable {

  @Override
  public boolean isValid(final String cnpj, final ConstraintValidatorContext constraintValidatorContext) {
    if (cnpj == null || cnpj.isEmpty()) {
      return true;
    }
    return CpfCnpjUtils.validaCnpj(cnpj);
  }
}
