package br.com.pelveria.core.annotation;

import jakarta.enterprise.util.AnnotationLiteral;

/**
 * Qualifier utilizado nos enviroments para executar depois de um dynamic change
 *
 */
@SuppressWarnings( "all" )
public class PelveRiaEventDynamicAfterQualifier extends AnnotationLiteral<PelveRiaEventDynamicAfter> implements PelveRiaEventDynamicAfter {
	
	/** Id dinâmico. */
	private String idDynamic;
	
	/**
	 * Construtor.
	 *
	 * @param idDynamic
	 */
	public PelveRiaEventDynamicAfterQualifier( String idDynamic ) {
		// Stored as given. The container compares it with the id on each observer's
		// @PelveRiaEventDynamicAfter.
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
