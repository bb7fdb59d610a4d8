package br.com.pelveria.core.crud.dynamic;

/**
 * Marks an entity whose screens take dynamic fields (the fields defined for a page, with their
 * values kept apart in tb_dynamicdata): its data screen fills them and its list shows them as
 * columns.
 */
public interface IDynamicColumn {
}
