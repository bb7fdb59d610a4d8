/*
 * Rejects null, empty strings and empty collections, and accepts any other non-null value. Every
 * call first replaces the default violation with a message built from the annotation. A custom
 * message is used as is, while the default "{message.required}" key is resolved through
 * BeanValidationUtils, with {0} filled from the bundle text for the annotation's value().
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.util.BeanValidationUtils;
import br.com.pelveria.core.util.BundleUtils;
import org.apache.commons.collections4.CollectionUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Collection;
import java.util.Objects;

public class RequiredConstraint implements ConstraintValidator<PelveRiaValidRequired, Object> {
  private PelveRiaValidRequired annotation;

  @Override
  public void initialize(final PelveRiaValidRequired value) {
    this.annotation = value;
  }

  @Override
  public boolean isValid(final Object value, final ConstraintValidatorContext constraintValidatorContext) {
    final String messageFinal = this.getMessageConstraint();
    // The custom violation is registered before the value is checked, even when the value turns
    // out valid; a true result means the engine ignores it.
    constraintValidatorContext.disableDefaultConstraintViolation();
    constraintValidatorContext.buildConstraintViolationWithTemplate(messageFinal).addConstraintViolation();

    if (Objects.isNull(value)) {
      return false;
    }
    if (String.class.isAssignableFrom(value.getClass())) {
      return StringUtils.isNotEmpty(value.toString());
    } else if (Collection.class.isAssignableFrom(value.getClass())) {
      return CollectionUtils.isNotEmpty((Collection<?>) value);
    }
    return true;
  }

  private String getMessageConstraint() {
    // Any message containing the required key, even inside longer text, goes through bundle
    // lookup; other messages are returned untouched.
    String mensagem = this.annotation.message().isEmpty() ? "{message.required}" : this.annotation.message();
    if (!mensagem.contains("message.required")) {
      return mensagem;
    }
    String result = BeanValidationUtils.messageBundle(mensagem);
    result = result.replace("{0}", BundleUtils.messageBundle(this.annotation.value()));
    result = result.replace("??????:", "");
    return result;
  }
}
