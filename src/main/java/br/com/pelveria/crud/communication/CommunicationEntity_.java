/*
 * JPA static metamodel for CommunicationEntity: the persistence provider assigns each volatile
 * SingularAttribute when the persistence unit starts, so criteria queries can refer to attributes
 * with checked types instead of strings.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CommunicationEntity.class)
public abstract class CommunicationEntity_ extends CrudMultiTenantEntity_ {

	/**
	 * One attribute per persistent field, each typed to match its field, for example Boolean for
	 * filed and LocalDateTime for reading.
	 */
	public static volatile SingularAttribute<CommunicationEntity, Long> code;
	public static volatile SingularAttribute<CommunicationEntity, Boolean> filed;
	public static volatile SingularAttribute<CommunicationEntity, String> link;
	public static volatile SingularAttribute<CommunicationEntity, LocalDateTime> reading;
	public static volatile SingularAttribute<CommunicationEntity, Integer> type;
	public static volatile SingularAttribute<CommunicationEntity, String> title;
	public static volatile SingularAttribute<CommunicationEntity, String> body;
	public static volatile SingularAttribute<CommunicationEntity, Boolean> allowsExclusion;
	public static volatile SingularAttribute<CommunicationEntity, LocalDateTime> inclusion;
	public static volatile SingularAttribute<CommunicationEntity, Long> from;
	public static volatile SingularAttribute<CommunicationEntity, Long> id;
	public static volatile SingularAttribute<CommunicationEntity, Long> to;
	public static volatile SingularAttribute<CommunicationEntity, String> others;

	/**
	 * Each constant repeats an attribute name as a string for APIs that take names, and must be
	 * kept in step with the fields of CommunicationEntity whenever one is renamed.
	 */
	public static final String CODE = "code";
	public static final String FILED = "filed";
	public static final String LINK = "link";
	public static final String READING = "reading";
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String BODY = "body";
	public static final String ALLOWS_EXCLUSION = "allowsExclusion";
	public static final String INCLUSION = "inclusion";
	public static final String FROM = "from";
	public static final String ID = "id";
	public static final String TO = "to";
	public static final String OTHERS = "others";

}
