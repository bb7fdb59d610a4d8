/*
 * Accepts a null or empty phone string, or one that, after removing parentheses, hyphens and
 * spaces, consists only of digits and has 8 to 11 characters.
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidPhone;
import br.com.pelveria.util.NumberUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class PhoneConstraint implements ConstraintValidator<PelveRiaValidPhone, String> {
  public static final int SIZE_MIN = 8;

  public static final int SIZE_MAX = 11;

  @Override
  public boolean isValid(final String phoneNumber, final ConstraintValidatorContext constraintValidatorContext) {
    if (phoneNumber == null || phoneNumber.isEmpty()) {
      return true;
    }
    // Example: "(11) 98765-4321" becomes "11987654321", which has 11 characters and so is within
    // the allowed length.
    final String numeroTelefoneSemFormatacao = phoneNumber.replace("(", "").replace(")", "").replace("-", "")
        .replace(" ", "");
    return NumberUtils.containsOnlyNumber(numeroTelefoneSemFormatacao)
        && numeroTelefoneSemFormatacao.length() >= SIZE_MIN && numeroTelefoneSemFormatacao.length() <= SIZE_MAX;
  }

}
