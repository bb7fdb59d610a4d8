/*
 * JPA static metamodel for ValueDynamicEntity, giving typed attribute handles and plain
 * attribute-name strings for building queries.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValueDynamicEntity.class)
@SuppressWarnings("all")
public abstract class ValueDynamicEntity_ extends CrudMultiTenantEntity_ {

	/**
	 * The provider assigns these handles when the persistence unit starts; before that they are
	 * null, and volatile makes the assignment visible to every thread.
	 */
	public static volatile SingularAttribute<ValueDynamicEntity, String> nameTable;
	public static volatile SingularAttribute<ValueDynamicEntity, byte[]> valueBinary;
	public static volatile SingularAttribute<ValueDynamicEntity, FieldDynamicEntity> fieldDynamic;
	public static volatile SingularAttribute<ValueDynamicEntity, String> nameEntity;
	public static volatile SingularAttribute<ValueDynamicEntity, Long> entityId;
	public static volatile SingularAttribute<ValueDynamicEntity, Long> id;
	public static volatile SingularAttribute<ValueDynamicEntity, String> page;
	public static volatile SingularAttribute<ValueDynamicEntity, String> label;
	public static volatile SingularAttribute<ValueDynamicEntity, String> value;
	public static volatile SingularAttribute<ValueDynamicEntity, String> columnName;

	/**
	 * Each constant must equal the matching field name in ValueDynamicEntity, so renaming a field
	 * there means renaming the constant too, or string-based paths built from it fail at query
	 * time.
	 */
	public static final String NAME_TABLE = "nameTable";
	public static final String VALUE_BINARY = "valueBinary";
	public static final String FIELD_DYNAMIC = "fieldDynamic";
	public static final String NAME_ENTITY = "nameEntity";
	public static final String ENTITY_ID = "entityId";
	public static final String ID = "id";
	public static final String PAGE = "page";
	public static final String LABEL = "label";
	public static final String VALUE = "value";
	public static final String COLUMN_NAME = "columnName";
}
