/*
 * Runtime instance of the PelveRiaEventSearchConfig qualifier for calls that take annotation
 * objects, such as Event.select.
 */
package br.com.pelveria.core.annotation;

import jakarta.enterprise.util.AnnotationLiteral;

public final class PelveRiaEventSearchConfigLiteral extends AnnotationLiteral<PelveRiaEventSearchConfig> implements PelveRiaEventSearchConfig {

	public static final PelveRiaEventSearchConfigLiteral INSTANCE = new PelveRiaEventSearchConfigLiteral();

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private PelveRiaEventSearchConfigLiteral() {
	}
	
}
