/*
 * Class-level check that at least one of several named properties of a bean holds a value. isValid
 * reads each property listed in fields() with commons-beanutils' getProperty, which returns it as
 * a String, and stops at the first non-null, non-blank one. If none qualifies, it goes over every
 * listed field with the annotation's message template. When the default required key is used, the
 * message names all fields joined by " ou ".
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidRequiredOneOfManyField;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.util.BeanValidationUtils;
import br.com.pelveria.core.util.BundleUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;

public class RequiredOneOfManyFieldConstraint
    implements ConstraintValidator<PelveRiaValidRequiredOneOfManyField, Object> {
  private PelveRiaValidRequiredOneOfManyField annotation;

  @Override
  public void initialize(final PelveRiaValidRequiredOneOfManyField value) {
    this.annotation = value;
  }

  @Override
  public boolean isValid(final Object value, final ConstraintValidatorContext constraintValidatorContext) {
    final String mensagemFinal = this.getMessageConstraint();
    constraintValidatorContext.disableDefaultConstraintViolation();
    // This violation is added on every call and only takes effect when isValid returns false.
    constraintValidatorContext.buildConstraintViolationWithTemplate(mensagemFinal).addConstraintViolation();

    boolean valid = false;
    for (int i = 0; i < this.annotation.fields().length; i++) {
      try {
        final Object valueAtual = BeanUtils.getProperty(value, this.annotation.fields()[i]);
        if (valueAtual != null) {
          // Whitespace-only values count as empty: "  " leaves valid false and the loop moves on
          // to the next field.
          valid = !valueAtual.toString().isBlank();
          if (valid) {
            break;
          }
        }
      } catch (final Exception e) {
        // Reflection failures, such as an unknown property name, become a ValidationException
        // instead of a failed check.
        throw new ValidationException(e.getMessage(), e);
      }
    }

    if (!valid) {
      // Reads the template declared on the annotation, not the resolved text added above.
      final String mensagem = constraintValidatorContext.getDefaultConstraintMessageTemplate();
      for (final String field : this.annotation.fields()) {
        constraintValidatorContext.buildConstraintViolationWithTemplate(mensagem).addPropertyNode(field);
      }
    }
    return valid;
  }

  private String getMessageConstraint() {
    String mensagem = this.annotation.message().isEmpty() ? "{message.required}" : this.annotation.message();
    if (!mensagem.contains("message.required")) {
      return mensagem;
    }
    mensagem = BeanValidationUtils.messageBundle(mensagem);
    // Joins each field's "label." + field bundle text with " ou " and puts it in place of the
    // required message's {0}.
    return mensagem.replace("{0}", Arrays.stream(this.annotation.fields())
        .map(s -> BundleUtils.messageBundle("label." + s))
        .collect(Collectors.joining(" ou ")));
  }
}
