package br.com.pelveria.core.crud.dynamic;

/**
 * Marks an entity whose records take dynamic fields: it holds their values in a Map field named
 * "dynamicColumn", keyed by the field's column name (a @MapKeyColumn "nm_column" over
 * tb_dynamicdata), which lists and reports read as "dynamicColumn.&lt;column&gt;".
 */
public interface IDynamicColumn {
}
