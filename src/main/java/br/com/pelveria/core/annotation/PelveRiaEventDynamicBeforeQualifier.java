package br.com.pelveria.core.annotation;

import jakarta.enterprise.util.AnnotationLiteral;

/**
 * Qualifier utilizado nos enviroments para executar antes do dynamic change
 *
 */
@SuppressWarnings( "all" )
public class PelveRiaEventDynamicBeforeQualifier extends AnnotationLiteral<PelveRiaEventDynamicBefore> implements PelveRiaEventDynamicBefore {
	
	/** Id dinâmico. */
	private String idDynamic;
	
	/**
	 * Construtor.
	 *
	 * @param idDynamic
	 */
	public PelveRiaEventDynamicBeforeQualifier( String idDynamic ) {
		// Stored as given. The container compares it with the id on each observer's
		// @PelveRiaEventDynamicBefore.
		this.idDynamic = idDynamic;
	}

	/**
	 * Identificador da aba dinâmica.
	 *
	 * @return {@link #idDynamic}.
	 */
	@Override
	public String value() {
		// Drives AnnotationLiteral equals and hashCode, so an unequal id skips that observer.
		return idDynamic;
	}	

}
