/*
 * Hands password checking to the level chosen on the annotation: initialize stores the annotation,
 * and each isValid call asks its level() to validate the raw value.
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidPassword;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class PasswordConstraint implements ConstraintValidator<PelveRiaValidPassword, Object> {

  /**
   * Set by initialize, which the validation engine calls before isValid; isValid dereferences it.
   */
  private PelveRiaValidPassword annotation;

  @Override
  public void initialize(final PelveRiaValidPassword value) {
    this.annotation = value;
  }

  @Override
  public boolean isValid(final Object password, final ConstraintValidatorContext constraintValidatorContext) {
    return this.annotation.level().validate(password);
  }
}
