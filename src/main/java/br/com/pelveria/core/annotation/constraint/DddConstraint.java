/*
 * Accepts a null or empty string, or one that parses as an int from 10 to 999 inclusive;
 * non-numeric text is logged and rejected.
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidDdd;
import br.com.pelveria.util.LogUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.io.Serializable;

public class DddConstraint implements ConstraintValidator<PelveRiaValidDdd, String>, Serializable {

  public static final int NUMBER_NINE = 9;

  /**
   * Exclusive upper bound of 1000, so at most three digits pass.
   */
  public static final int NUMBER_THOUSAND = 999 + 1;

  @Override
  public boolean isValid(final String value, final ConstraintValidatorContext constraintValidatorContext) {
    if (value == null || value.isEmpty()) {
      return true;
    }
    try {
      // Example: "11" passes, while "9" and "1000" fail; "011" parses to 11 and passes.
      return Integer.parseInt(value) > NUMBER_NINE
          && Integer.parseInt(value) < NUMBER_THOUSAND;
    } catch (final NumberFormatException ex) {
      LogUtils.generate(ex);
      return false;
    }
  }
}
