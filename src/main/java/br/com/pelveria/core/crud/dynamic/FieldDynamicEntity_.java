/*
 * Holds the JPA static metamodel for FieldDynamicEntity, used to build criteria queries against
 * its attributes without hard-coded strings. The string constants give each attribute's name. The
 * volatile SingularAttribute fields are filled in by the JPA provider when the persistence unit
 * starts, and they stay null before that. Both sets must match the entity's field names exactly,
 * so renaming an entity field means updating the constant and the attribute here too. Inherited
 * attributes come from CrudMultiTenantEntity_.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity_;
import br.com.pelveria.core.type.FieldType;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(FieldDynamicEntity.class)
public abstract class FieldDynamicEntity_ extends CrudMultiTenantEntity_ {
	
	/**
	 * Each constant is the Java field name, not the database column name. For example, COLUMN_NAME
	 * is "columnName", not "nm_column".
	 */
	public static final String ROW_SEARCH = "rowSearch";
	public static final String NAME_TABLE = "nameTable";
	public static final String COLUMN = "column";
	public static final String LABEL = "label";
	public static final String DATATABLE = "datatable";
	public static final String SEARCH = "search";
	public static final String FIELD = "field";
	public static final String COLUMN_SEARCH = "columnSearch";
	public static final String NAME_ENTITY = "nameEntity";
	public static final String ID = "id";
	public static final String PAGE = "page";
	public static final String ROW = "row";
	public static final String VALUE_REQUIRED = "valueRequired";
	public static final String COLUMN_DATATABLE = "columnDatatable";
	public static final String COLUMN_NAME = "columnName";
	public static final String SPAN_SEARCH = "spanSearch";

	/**
	 * The provider assigns these at bootstrap. Declaring them volatile makes that assignment
	 * visible to every thread that reads them afterwards.
	 */
	public static volatile SingularAttribute<FieldDynamicEntity, Integer> rowSearch;
	public static volatile SingularAttribute<FieldDynamicEntity, String> nameTable;
	public static volatile SingularAttribute<FieldDynamicEntity, Integer> column;
	public static volatile SingularAttribute<FieldDynamicEntity, String> label;
	public static volatile SingularAttribute<FieldDynamicEntity, Boolean> datatable;
	public static volatile SingularAttribute<FieldDynamicEntity, Boolean> search;
	/**
	 * Typed as FieldType, so criteria comparisons on this attribute take enum constants rather
	 * than their stored names.
	 */
	public static volatile SingularAttribute<FieldDynamicEntity, FieldType> field;
	public static volatile SingularAttribute<FieldDynamicEntity, Integer> columnSearch;
	public static volatile SingularAttribute<FieldDynamicEntity, String> nameEntity;
	public static volatile SingularAttribute<FieldDynamicEntity, Long> id;
	public static volatile SingularAttribute<FieldDynamicEntity, String> page;
	public static volatile SingularAttribute<FieldDynamicEntity, Integer> row;
	public static volatile SingularAttribute<FieldDynamicEntity, Boolean> valueRequired;
	public static volatile SingularAttribute<FieldDynamicEntity, Integer> columnDatatable;
	public static volatile SingularAttribute<FieldDynamicEntity, String> columnName;
	public static volatile SingularAttribute<FieldDynamicEntity, Integer> spanSearch;
	

}
