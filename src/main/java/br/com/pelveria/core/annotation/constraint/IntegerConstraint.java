/*
 * Passes a string field that is null, empty or parsable by Integer.valueOf; a
 * NumberFormatException is logged through LogUtils and yields invalid.
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidInteger;
import br.com.pelveria.util.LogUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.io.Serializable;

public class IntegerConstraint implements ConstraintValidator<PelveRiaValidInteger, String>, Serializable {
  @Override
  public boolean isValid(final String value, final ConstraintValidatorContext constraintValidatorContext) {
    try {
      if (value != null && !value.isEmpty()) {
        // Values beyond the int range, such as "2147483648", throw and are rejected, as do
        // decimals like "1.5".
        Integer.valueOf(value);
      }
    } catch (final NumberFormatException ex) {
      LogUtils.generate(ex);
      return false;
    }
    return true;
  }
}
