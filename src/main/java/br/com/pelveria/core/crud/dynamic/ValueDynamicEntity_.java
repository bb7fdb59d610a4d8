/*
 * JPA static metamodel for ValueDynamicEntity. The persistence provider fills each volatile
 * SingularAttribute when the persistence unit starts, so type-safe criteria queries can refer to
 * the entity's attributes. The string constants carry the same attribute names for string-based
 * paths. Inherited attributes come from the multi-tenant base metamodel.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ValueDynamicEntity.class)
public abstract class ValueDynamicEntity_ extends CrudMultiTenantEntity_ {

	public static volatile SingularAttribute<ValueDynamicEntity, String> nameTable;
	public static volatile SingularAttribute<ValueDynamicEntity, byte[]> valueBinary;
	/**
	 * A single-valued association to FieldDynamicEntity; joins from a value to its field
	 * definition go through this attribute.
	 */
	public static volatile SingularAttribute<ValueDynamicEntity, FieldDynamicEntity> fieldDynamic;
	public static volatile SingularAttribute<ValueDynamicEntity, String> nameEntity;
	public static volatile SingularAttribute<ValueDynamicEntity, Long> entityId;
	public static volatile SingularAttribute<ValueDynamicEntity, Long> id;
	public static volatile SingularAttribute<ValueDynamicEntity, String> page;
	public static volatile SingularAttribute<ValueDynamicEntity, String> label;
	public static volatile SingularAttribute<ValueDynamicEntity, String> value;
	public static volatile SingularAttribute<ValueDynamicEntity, String> columnName;
	
	/**
	 * Each constant must equal its attribute name exactly: a mismatch compiles, but fails only
	 * when a query resolves the path.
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
