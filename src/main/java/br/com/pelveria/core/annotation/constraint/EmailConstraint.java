/*
 * Validates any object as an e-mail address by its toString() text; null or an empty string is
 * accepted before ValidationUtils.isEmailOrNullOrEmpty judges the text.
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidEmail;
import br.com.pelveria.util.ValidationUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class EmailConstraint implements ConstraintValidator<PelveRiaValidEmail, Object> {

  @Override
  public boolean isValid(final Object valueEmail, final ConstraintValidatorContext constraintValidatorContext) {
    // Only an actual empty String matches "".equals here; other objects go through toString().
    if (valueEmail == null || "".equals(valueEmail)) {
      return true;
    }
    return ValidationUtils.isEmailOrNullOrEmpty(valueEmail.toString());
  }
}
