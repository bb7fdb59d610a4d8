package br.com.pelveria.crud.controller;

import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IColumnList;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A detail block of a data screen. The data controller finds its detail fields by this type,
 * builds each one's menu from the field's annotations and hands it its columns.
 */
public interface IDataDetail extends Serializable {

    List<IColumnList> getListColumnDataTable();

    void setListColumnDataTable(ColumnsList listColumnDataTable);

    void createMenu(Field field);
}
