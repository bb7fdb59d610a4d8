/*
 * Bean Validation check for string fields: a value passes when it is null, empty, or parsable by
 * Double.valueOf, and a parse failure is logged through LogUtils and reported as invalid.
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidCurrency;
import br.com.pelveria.util.LogUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.io.Serializable;

public class CurrencyConstraint implements ConstraintValidator<PelveRiaValidCurrency, String>, Serializable {
  @Override
  public boolean isValid(final String value, final ConstraintValidatorContext constraintValidatorContext) {
    try {
      if (value != null && !value.isEmpty()) {
        // The parsed number is discarded; only whether parsing throws matters, so "1e3" passes as
        // well as "12.50".
        Double.valueOf(value);
      }
    } catch (final NumberFormatException ne) {
      LogUtils.generate(ne);
      return false;
    }
    return true;
  }
}
