/*
 * JPA static metamodel for CommunicationAttachEntity: the persistence provider fills the volatile
 * SingularAttribute fields at startup, and CommunicationDao uses them to build typed queries.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CommunicationAttachEntity.class)
public abstract class CommunicationAttachEntity_ extends CrudMultiTenantEntity_ {

	public static volatile SingularAttribute<CommunicationAttachEntity, String> fileName;
	public static volatile SingularAttribute<CommunicationAttachEntity, byte[]> binary;
	public static volatile SingularAttribute<CommunicationAttachEntity, Long> id;
	public static volatile SingularAttribute<CommunicationAttachEntity, CommunicationEntity> communication;

	/**
	 * Attribute names as plain strings, for APIs that take a name instead of a metamodel
	 * attribute; each must match the entity's field name.
	 */
	public static final String FILE_NAME = "fileName";
	public static final String BINARY = "binary";
	public static final String ID = "id";
	public static final String COMMUNICATION = "communication";

}
