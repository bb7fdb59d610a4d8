/*
 * Builds the ordered list of data-table column descriptors for an entity class. The columns come
 * from PelveRiaColumnDataTable annotations on the entity class, its fields, the packages of the
 * entity, a master entity and a controller, and the controller class itself, plus stored
 * dynamic-field rows. The create overloads all reach the three-argument version. It chooses a
 * restricted mode, driven by the controller's PelveRiaListController flag, or a full mode that
 * also filters by the controller's show lists. Each source fills its own ColumnsList, which is
 * appended in a fixed order, and addColumnDataTable turns each accepted annotation or row into a
 * column through configDataTable.
 */
package br.com.pelveria.model;

import br.com.pelveria.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.annotation.PelveRiaColumnDataTableShow;
import br.com.pelveria.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.annotation.PelveRiaListController;
import br.com.pelveria.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.crud.dynamic.FieldDynamicJpqlBuilder;
import br.com.pelveria.crud.dynamic.IDynamicColumn;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.AlignType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * Insertion order is the order in which sources are appended. No step removes duplicates, so the
 * same annotation reached through two sources gives two columns.
 */
public final class ColumnsList extends ArrayList<IColumnList> {

    private ColumnsList() {
        //Evitar instancias
    }

    public static ColumnsList create(Class<?> clazzEntity) {
        return create(clazzEntity, null, null);
    }

    public static ColumnsList create(Class<?> clazzEntity, Class<?> clazzAction) {
        return create(clazzEntity, clazzAction, null);
    }

    /**
     * Restricted mode applies when the controller's annotation sets
     * onlyColumnDataTableThisClassOrPackageInfo. It takes only the entity class annotations, the
     * controller package annotations and the dynamic columns, and runs no show filter. Full mode
     * adds the field annotations, the master and controller packages only when they differ from
     * the entity package, the entity package, the dynamic columns and the controller class
     * annotations. It runs the two removal filters last, so they see every column. A master and
     * controller sharing a package other than the entity's makes that package be read twice.
     */
    public static ColumnsList create(Class<?> clazzEntity, Class<?> clazzController, Class<?> clazzEntityMaster) {
        boolean onlyColumnsController = false;
        PelveRiaListController listControllerAnnotation = null;
        if (clazzController != null) {
            listControllerAnnotation = clazzController.getAnnotation(PelveRiaListController.class);
            onlyColumnsController = listControllerAnnotation != null
                    && listControllerAnnotation.onlyColumnDataTableThisClassOrPackageInfo();
        }
        ColumnsList columnsList = new ColumnsList();
        if (onlyColumnsController) {
            columnsList.addAll(createColumnsFromClassEntity(clazzEntity));
            columnsList.addAll(createColumnsFromPackage(clazzController.getPackage(), clazzEntity));
            columnsList.addAll(createColumnFromDynamic(clazzEntity));
        } else {
            columnsList.addAll(createColumnsFromClassEntity(clazzEntity));
            columnsList.addAll(createColumnsFromFieldsEntity(clazzEntity));
            if (clazzEntityMaster != null && !clazzEntityMaster.getPackage().equals(clazzEntity.getPackage())) {
                columnsList.addAll(createColumnsFromPackage(clazzEntityMaster.getPackage(), clazzEntity));
            }
            columnsList.addAll(createColumnsFromPackage(clazzEntity.getPackage(), clazzEntity));
            if (clazzController != null && !clazzController.getPackage().equals(clazzEntity.getPackage())) {
                columnsList.addAll(createColumnsFromPackage(clazzController.getPackage(), clazzEntity));
            }
            columnsList.addAll(createColumnFromDynamic(clazzEntity));
            if (clazzController != null) {
                columnsList.addAll(createColumnsFromAction(clazzEntity, clazzController));
                removeColumnsNotColumnDataTableShow(clazzController, columnsList);
                removeColumnsNotColumnListActionConfiguration(listControllerAnnotation, columnsList);
            }
        }
        return columnsList;
    }

    private static List<IColumnList> createColumnsFromAction(Class<?> classEntity, Class<?> classAction) {
        ColumnsList listaColunaLista = new ColumnsList();
        PelveRiaColumnDataTable[] archColumnDataTables = classAction.getAnnotationsByType(PelveRiaColumnDataTable.class);
        addColumnDataTable(classEntity, listaColunaLista, archColumnDataTables);
        return listaColunaLista;
    }

    private static ColumnsList createColumnsFromClassEntity(Class<?> clazzEntity) {
        ColumnsList result = new ColumnsList();
        addColumnDataTable(clazzEntity, result, clazzEntity.getAnnotationsByType(PelveRiaColumnDataTable.class));
        return result;
    }

    private static ColumnsList createColumnsFromPackage(Package packageSource, Class<?> classTarget) {
        ColumnsList result = new ColumnsList();
        addColumnDataTable(classTarget, result, packageSource.getAnnotationsByType(PelveRiaColumnDataTable.class));
        // Besides loose PelveRiaColumnDataTable entries, a package may group columns in
        // PelveRiaColumnsDataTable blocks; only blocks whose classEntity equals the target class
        // add their columns.
        Arrays.stream(packageSource.getAnnotationsByType(PelveRiaColumnsDataTable.class))
                .filter(c -> c.classEntity().equals(classTarget))
                .forEach(c -> addColumnDataTable(classTarget, result, c.columns()));
        return result;
    }

    private static ColumnsList createColumnsFromFieldsEntity(Class<?> clazzEntity) {
        ColumnsList result = new ColumnsList();
        for (Field field : clazzEntity.getDeclaredFields()) {
            // Fields whose type implements IIdentity and the field named "versao" are skipped. The
            // field's own name is passed so the Field lookup works even when the annotation's
            // field attribute is empty.
            if (!IIdentity.class.isAssignableFrom(field.getType()) && !field.getName().equals("versao")) {
                addColumnDataTable(clazzEntity, result, field.getAnnotationsByType(PelveRiaColumnDataTable.class), field.getName());
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static ColumnsList createColumnFromDynamic(Class<?> classEntity) {
        ColumnsList result = new ColumnsList();
        if (IDynamicColumn.class.isAssignableFrom(classEntity)) {
            // Only IDynamicColumn entities query stored definitions: rows whose nameEntity equals
            // the entity's simple name and whose datatable flag is TRUE, sorted by row then
            // column, one column per row.
            List<FieldDynamicEntity> listFieldsDynamic = FieldDynamicJpqlBuilder.newInstance()
                    .orderBy(FieldOrder.asc("row"), FieldOrder.asc("column"))
                    .where().equalsTo("nameEntity", classEntity.getSimpleName())
                    .and().equalsTo("datatable", Boolean.TRUE)
                    .collect().list();
            for (FieldDynamicEntity fieldDynamic : listFieldsDynamic) {
                addColumnDataTable(classEntity, result, fieldDynamic);
            }
        }
        return result;
    }

    private static void addColumnDataTable(Class<?> clazzEntity, ColumnsList columnsList,
                                           PelveRiaColumnDataTable[] columnDataTables) {
        addColumnDataTable(clazzEntity, columnsList, columnDataTables, null);
    }

    /**
     * A non-empty pFieldName replaces the annotation's field attribute only for the Field lookup.
     * configDataTable still names the column from the annotation's field value when that value is
     * set.
     */
    private static void addColumnDataTable(final Class<?> clazzEntity, ColumnsList columnsList,
                                           PelveRiaColumnDataTable[] columnDataTables, String pFieldName) {
        for (PelveRiaColumnDataTable columnDataTable : columnDataTables) {
            // A classEntity of void.class applies the annotation to any entity. Otherwise it must
            // be exactly this class, so package annotations meant for other entities are ignored.
            if (columnDataTable.classEntity() == void.class || columnDataTable.classEntity() == clazzEntity) {
                try {
                    // The enable class is built through its no-argument constructor and used as a
                    // Supplier<Boolean>. Only an explicit FALSE skips the column; a null result or
                    // a failure to build or call it prints the trace and keeps the column.
                    if (Boolean.FALSE.equals(
                            ((Supplier<Boolean>) columnDataTable.enable().getDeclaredConstructor().newInstance()).get())) {
                        continue;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                final String fieldName = columnDataTable.field();
                try {
                    Field field = null;
                    // A failed lookup leaves field null. That is harmless when the annotation
                    // names the field; when it does not, configDataTable reads the null field, and
                    // the outer catch logs a warning and drops only this column.
                    try {
                        field = ReflectionUtils.getField(clazzEntity,
                                (pFieldName != null && !pFieldName.isEmpty() ? pFieldName : fieldName), true);
                    } catch (Exception e) {
                        // Aqui não faz nada
                    }
                    final IColumnList colunaLista = configDataTable(field, columnDataTable);
                    colunaLista.subQuery(columnDataTable.subQuery());
                    columnsList.add(colunaLista);
                } catch (Exception ex) {
                    LogUtils.warning("PELVERIA ERROR: Problema na identifica\u00e7\u00e3o da coluna "
                            + fieldName
                            + " da classe "
                            + clazzEntity.getSimpleName());
                }
            }
        }
    }

    private static void addColumnDataTable(Class<?> clazzEntity, ColumnsList columnsList,
                                           FieldDynamicEntity fieldDynamic) {
        // Read before the try so the warning can name the dynamic field if building its column
        // fails.
        String fieldName = fieldDynamic.getIdJsf();
        try {
            final IColumnList colunaLista = configDataTable(fieldDynamic);
            columnsList.add(colunaLista);
        } catch (Exception ex) {
            LogUtils.warning("PELVERIA ERROR: Problema na identifica\u00e7\u00e3o da coluna "
                    + fieldName
                    + " da classe "
                    + clazzEntity.getSimpleName());
        }
    }

    private static IColumnList configDataTable(Field field, PelveRiaColumnDataTable columnDataTable) {
        // Nomeia a coluna
        final String fieldName = columnDataTable.field();
        // The title is resolved from the message bundle using the annotation's title as the key.
        IColumnList columnList = new ColumnList(BundleUtils.messageBundle(columnDataTable.title()),
                (fieldName.isEmpty() ? field.getName() : fieldName), columnDataTable.type())
                .position(columnDataTable.position())
                .width(columnDataTable.width());
        // Seta se ordena, se visivel ou escondida e se totaliza a coluna
        columnList = (columnDataTable.order() ? columnList.order() : columnList.noOrder());
        columnList = (columnDataTable.visible() ? columnList.visible() : columnList.hide());
        columnList = columnList.totalize(columnDataTable.totalize());
        // Alinha o texto e a largura da coluna
        final String styleAlign;
        // Alignment and width each fall back to the column type's default. For example, align
        // RIGHT with width 120 gives "text-align: right; width: 120px", while NONE with width 0
        // joins the type's two default fragments with "; ".
        if (columnDataTable.align() == AlignType.NONE) {
            styleAlign = columnDataTable.type().getStyleAlignText();
        } else {
            styleAlign = "text-align: " + columnDataTable.align().name().toLowerCase();
        }
        final String styleWidth;
        if (columnDataTable.width() == 0) {
            styleWidth = columnDataTable.type().getStyleWidth();
        } else {
            styleWidth = "width: " + columnDataTable.width() + "px";
        }
        columnList.style(styleAlign + "; " + styleWidth);
        return columnList;
    }

    private static IColumnList configDataTable(FieldDynamicEntity fieldDynamic) {
        // Nomeia a coluna
        String fieldName = "dynamicColumn." + fieldDynamic.getColumnName();
        IColumnList columnList = new ColumnList(fieldDynamic.getLabel(),
                fieldName, fieldDynamic.getField())
                .position(fieldDynamic.getColumnDatatable())
                .width(fieldDynamic.getType().getWidthXhtml());
        // Seta se ordena, se visivel ou escondida e se totaliza a coluna
        columnList = columnList.noOrder();
        columnList = columnList.visible();
        columnList = columnList.totalize(true);
        // Alinha o texto e a largura da coluna
        final String styleAlign = fieldDynamic.getField().getStyleAlignText();
        final String styleWidth = fieldDynamic.getField().getStyleWidth();
        columnList = columnList.style(styleAlign.concat(";").concat(styleWidth));
        return columnList;
    }

    private static void removeColumnsNotColumnDataTableShow(Class<?> clazzAction, ColumnsList listReturn) {
        // Keeps only columns whose field appears in fieldOrId. No empty-array check is made here,
        // so the annotation with no entries removes every column.
        PelveRiaColumnDataTableShow columnDataTableShow = clazzAction.getAnnotation(PelveRiaColumnDataTableShow.class);
        if (columnDataTableShow != null) {
            listReturn.removeIf(c -> Arrays.stream(columnDataTableShow.fieldOrId())
                    .noneMatch(a -> a.equals(c.getField())));
        }
    }

    private static void removeColumnsNotColumnListActionConfiguration(PelveRiaListController listControllerAnnotation,
                                                                      ColumnsList listaColunaLista) {
        // Runs only when fieldShowDataTable lists at least one name. Then, for example, {"nome"}
        // leaves only the columns whose field is "nome".
        if (listControllerAnnotation != null && listControllerAnnotation.fieldShowDataTable().length != 0) {
            listaColunaLista.removeIf(c ->
                    Arrays.stream(listControllerAnnotation.fieldShowDataTable())
                            .noneMatch(a -> c.getField().equals(a)));
        }
    }

}
