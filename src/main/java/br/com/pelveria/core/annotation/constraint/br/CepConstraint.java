/*
 * Accepts a null or empty string, or one that is exactly eight digits once every hyphen is
 * removed.
 */
package br.com.pelveria.core.annotation.constraint.br;

import br.com.pelveria.core.annotation.PelveRiaValidCep;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CepConstraint implements ConstraintValidator<PelveRiaValidCep, String>, Serializable {

  @Override
  public boolean isValid(final String cep, final ConstraintValidatorContext constraintValidatorContext) {
    if (cep == null || cep.isEmpty()) {
      return true;
    }
    final Pattern pattern = Pattern.compile("^\\d{5}\\d{3}$");
    // Example: "01310-100" becomes "01310100" and matches; "0131-0100" also passes, since all
    // hyphens are dropped before the anchored pattern runs.
    final Matcher matcher = pattern.matcher(cep.replace("-", ""));
    return matcher.find();
  }
}
