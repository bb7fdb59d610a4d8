/*
 * Abstract literal of PelveRiaValidation; subclass it, often anonymously, for an instance.
 */
package br.com.pelveria.core.annotation;

import jakarta.enterprise.util.AnnotationLiteral;

public abstract class PelveRiaValidationQualifier extends AnnotationLiteral<PelveRiaValidation> implements PelveRiaValidation { }
