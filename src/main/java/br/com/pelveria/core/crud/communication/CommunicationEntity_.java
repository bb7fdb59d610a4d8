/*
 * Static JPA metamodel of CommunicationEntity, extending the base class's metamodel just as the
 * entity extends its base class. The JPA provider assigns the volatile attribute fields when its
 * metamodel is initialised, so they are null before then. Criteria queries use them for
 * type-checked paths such as CommunicationEntity_.title. The string constants carry the same
 * attribute names for APIs that take names as text.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDate;
import java.time.LocalDateTime;

import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CommunicationEntity.class)
public abstract class CommunicationEntity_ extends CrudMultiTenantEntity_ {

	public static volatile SingularAttribute<CommunicationEntity, Long> code;
	public static volatile SingularAttribute<CommunicationEntity, Boolean> filed;
	public static volatile SetAttribute<CommunicationEntity, CommunicationAttachEntity> attachs;
	public static volatile SingularAttribute<CommunicationEntity, String> title;
	public static volatile SingularAttribute<CommunicationEntity, String> body;
	public static volatile SingularAttribute<CommunicationEntity, String> link;
	public static volatile SingularAttribute<CommunicationEntity, Integer> type;
	public static volatile SingularAttribute<CommunicationEntity, LocalDateTime> reading;
	public static volatile SingularAttribute<CommunicationEntity, Boolean> allowsExclusion;
	public static volatile SingularAttribute<CommunicationEntity, LocalDateTime> inclusion;
	public static volatile SingularAttribute<CommunicationEntity, Long> to;
	public static volatile SingularAttribute<CommunicationEntity, Long> from;
	public static volatile SingularAttribute<CommunicationEntity, Long> id;
	public static volatile SingularAttribute<CommunicationEntity, String> others;
	public static volatile SingularAttribute<CommunicationEntity, LocalDate> expiration;

	/**
	 * Each constant must equal the entity's field name exactly. Renaming a field in
	 * CommunicationEntity means updating both its attribute and its constant, or lookups by name
	 * stop matching.
	 */
	public static final String CODE = "code";
	public static final String FILED = "filed";
	public static final String ATTACHS = "attachs";
	public static final String TITLE = "title";
	public static final String BODY = "body";
	public static final String LINK = "link";
	public static final String TYPE = "type";
	public static final String READING = "reading";
	public static final String ALLOWS_EXCLUSION = "allowsExclusion";
	public static final String INCLUSION = "inclusion";
	public static final String TO = "to";
	public static final String FROM = "from";
	public static final String ID = "id";
	public static final String OTHERS = "others";
	public static final String EXPIRATION = "expiration";

}
