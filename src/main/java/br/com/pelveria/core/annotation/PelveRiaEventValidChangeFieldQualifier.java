/*
 * Builds a runtime PelveRiaEventValidChangeField qualifier whose value() is the field name given
 * to the constructor; being abstract, it is created through a subclass.
 */
package br.com.pelveria.core.annotation;

import jakarta.enterprise.util.AnnotationLiteral;

public abstract class PelveRiaEventValidChangeFieldQualifier extends AnnotationLiteral<PelveRiaEventValidChangeField> implements PelveRiaEventValidChangeField {

	private String field;
	
	public PelveRiaEventValidChangeFieldQualifier(String field) {
		this.field = field;
	}
	
	@Override
	public String value() {
		// AnnotationLiteral compares member values, so this string decides which observers match.
		return field;
	}
}
