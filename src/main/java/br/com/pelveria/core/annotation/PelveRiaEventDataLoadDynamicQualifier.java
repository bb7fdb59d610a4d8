package br.com.pelveria.core.annotation;

import jakarta.enterprise.util.AnnotationLiteral;

public class PelveRiaEventDataLoadDynamicQualifier extends AnnotationLiteral<PelveRiaEventDataLoadDynamic> implements PelveRiaEventDataLoadDynamic  {
	
	/** ID da aba dinâmica */
	private String idDynamic;
	
	/**
	 * Construtor.
	 *
	 * @param idDynamic
	 */
	public PelveRiaEventDataLoadDynamicQualifier( String idDynamic ) {
		this.idDynamic = idDynamic;
	}

	/**
	 * Identificador da aba dinâmica.
	 *
	 * @return {@link #idDynamic}.
	 */
	@Override
	public String value() {
		// Drives AnnotationLiteral equals and hashCode, so it decides which observers match.
		return idDynamic;
	}
}
