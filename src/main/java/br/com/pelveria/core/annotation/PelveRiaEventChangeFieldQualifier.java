package br.com.pelveria.core.annotation;

import jakarta.enterprise.util.AnnotationLiteral;

/**
 * Evento para mudança de um campo.
 *
 */
@SuppressWarnings( "all" )
public abstract class PelveRiaEventChangeFieldQualifier extends AnnotationLiteral<PelveRiaEventChangeField> implements PelveRiaEventChangeField {
	
	/**
	 * Returned by value(), which AnnotationLiteral uses in equals and hashCode, so CDI observer
	 * matching depends on it.
	 */
	private String field;
	
	/**
	 * Construtor.
	 *
	 * @param field
	 */
	public PelveRiaEventChangeFieldQualifier( String field ) {
		this.field = field;
	}

	/**
	 * Retorna nome do campo.
	 *
	 * @return nome do campo
	 */
	@Override
	public String value() {
		// Must equal the field name on the observer's @PelveRiaEventChangeField exactly, or that
		// observer is not notified.
		return field;
	}	

}
