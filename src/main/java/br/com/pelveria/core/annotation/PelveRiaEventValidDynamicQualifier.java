package br.com.pelveria.core.annotation;

import jakarta.enterprise.util.AnnotationLiteral;

/**
 * Runtime form of PelveRiaEventValidDynamic. Pass the observer id at construction; value() returns it
 * unchanged.
 */
public class PelveRiaEventValidDynamicQualifier extends AnnotationLiteral<PelveRiaEventValidDynamic> implements PelveRiaEventValidDynamic {

	private String idDynamic;
	
	public PelveRiaEventValidDynamicQualifier(String idDynamic) {
		this.idDynamic = idDynamic;
	}
	
	@Override
	public String value() {
		return idDynamic;
	}
}
