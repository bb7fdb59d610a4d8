/*
 * Gathers PelveRiaColumnDataTable annotations and turns each one that applies to the entity into
 * an IColumnList. The sources are read in a fixed order: the entity class, its declared fields,
 * the master entity's package when it differs, the entity's package, then the action class. Each
 * source is read into its own list and then appended, so the list order follows this source order
 * and not the position attribute. When an action is given, the combined list is then pruned by the
 * action's PelveRiaListActionConfiguration and PelveRiaColumnDataTableShow annotations. Every
 * source goes through the same applicability filter, enable check, field lookup and style choice.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.annotation.PelveRiaColumnDataTableShow;
import br.com.pelveria.annotation.PelveRiaListActionConfiguration;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

/**
 * Builds the data table columns of an entity from its PelveRiaColumnDataTable annotations on the
 * class, fields, packages and action.
 */
public class ColumnsList extends ArrayList<IColumnList> {

  /**
   * Private, so instances come only from the create factories and the internal builders.
   */
  private ColumnsList() {

  }

  /**
   * With no action and no master entity, no pruning is applied and the master package is never
   * read.
   */
  public static ColumnsList create(final Class<?> clazzEntity) {
    return create(clazzEntity, null, null);
  }

  public static ColumnsList create(final Class<?> clazzEntity, final Class<?> clazzAction) {
    return create(clazzEntity, clazzAction, null);
  }

  public static ColumnsList create(final Class<?> clazzEntity, final Class<?> clazzAction,
                                   final Class<?> clazzEntityMaster) {
    ColumnsList columnsList = createColumnsFromClassEntity(clazzEntity);
    columnsList.addAll(createColumnsFromFieldsEntity(clazzEntity));
    // Column entity master: columns from the package of the entity master are added to the columns list
    if (clazzEntityMaster != null && !clazzEntityMaster.getPackage().equals(clazzEntity.getPackage())) {
      // The package check keeps the same package annotations from being added twice, because the
      // entity package is read on the next step anyway.
      columnsList.addAll(createColumnsFromPackage(clazzEntityMaster.getPackage(), clazzEntity));
    }
    // Columns from package of the entity class
    columnsList.addAll(createColumnsFromPackage(clazzEntity.getPackage(), clazzEntity));
    // Action call: columns configured in the action, then filtered by the action configuration
    if (clazzAction != null) {
      columnsList.addAll(createColumnsFromAction(clazzEntity, clazzAction));
      // Pruning runs after the action columns are appended, so it also removes class, field and
      // package columns whose field is not listed.
      removeColumnsNotColumnListActionConfiguration(clazzAction, columnsList);
      // Both filters match on getField, so when both annotations are present a column survives
      // only if its field appears in both lists.
      removeColumnsNotColumnDataTableShow(clazzAction, columnsList);
    }
    return columnsList;
  }

  private static List<IColumnList> createColumnsFromAction(final Class<?> classEntity,
                                                           final Class<?> classAction) {
    ColumnsList listaColunaLista = new ColumnsList();
    PelveRiaColumnDataTable[] archColumnDataTables =
        classAction.getAnnotationsByType(PelveRiaColumnDataTable.class);
    addColumnDataTable(classEntity, listaColunaLista, archColumnDataTables);
    return listaColunaLista;
  }

  private static ColumnsList createColumnsFromClassEntity(final Class<?> clazzEntity) {
    ColumnsList listaColunaLista = new ColumnsList();
    PelveRiaColumnDataTable[] archColumnDataTables =
        clazzEntity.getAnnotationsByType(PelveRiaColumnDataTable.class);
    addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables);
    return listaColunaLista;
  }

  private static ColumnsList createColumnsFromPackage(final Package packageSource, final Class<?> clazzEntity) {
    ColumnsList listaColunaLista = new ColumnsList();
    PelveRiaColumnDataTable[] archColumnDataTables =
        packageSource.getAnnotationsByType(PelveRiaColumnDataTable.class);
    addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables);
    return listaColunaLista;
  }

  private static ColumnsList createColumnsFromFieldsEntity(final Class<?> clazzEntity) {
    ColumnsList listaColunaLista = new ColumnsList();
    for (Field field : clazzEntity.getDeclaredFields()) {
      // Only fields declared on the entity class itself are scanned, not inherited ones. Fields
      // whose type is an IBaseEntity and the field named versao are skipped.
      if (!IBaseEntity.class.isAssignableFrom(field.getType()) && !field.getName().equals("versao")) {
        PelveRiaColumnDataTable[] colunasDataTable =
            field.getAnnotationsByType(PelveRiaColumnDataTable.class);
        // The declaring field's name is passed so that the reflective lookup always uses it. The
        // column's field path still comes from the annotation unless its field and attribute are
        // both empty.
        addColumnDataTable(clazzEntity, listaColunaLista, colunasDataTable, field.getName());
      }
    }
    return listaColunaLista;
  }

  private static void addColumnDataTable(final Class<?> clazzEntity, final ColumnsList listaColunaLista,
                                         final PelveRiaColumnDataTable[] archColumnDataTables) {
    addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables, null);
  }

  /**
   * Shared by all sources: a non-empty pFieldName replaces the annotation's field name for the
   * reflective lookup only.
   */
  private static void addColumnDataTable(final Class<?> clazzEntity, final ColumnsList columnsList,
                                         final PelveRiaColumnDataTable[] columnDataTables, final String pFieldName) {
    for (PelveRiaColumnDataTable columnDataTable : columnDataTables) {
      // An annotation applies when each of classEntity and clazzEntity is either left at
      // void.class or equal to the entity being built. A package annotation that names another
      // entity class therefore yields no column here.
      if ((columnDataTable.classEntity() == void.class || columnDataTable.classEntity() == clazzEntity)
          && (columnDataTable.clazzEntity() == void.class || columnDataTable.clazzEntity() == clazzEntity)) {
        try {
          // The enable class is created through its no-arg constructor and cast to
          // Supplier<Boolean>. A false result skips the column, while any exception here,
          // including a failed cast or a null result, keeps the column.
          if (!((Supplier<Boolean>) columnDataTable.enable().getDeclaredConstructor().newInstance()).get()) {
            continue;
          }
        } catch (Exception e1) {
          // enable supplier not evaluable: the column is kept
        }

        Field field = null;
        try {
          // field takes priority; attribute is used only when field is blank.
          String fieldName = columnDataTable.field().isBlank() ? columnDataTable.attribute() : columnDataTable.field();
          // If the lookup fails, field stays null. configDataTable then needs a non-empty field or
          // attribute to name the column, and the branches that style by Java type are skipped.
          field = ReflectionUtils.getField(clazzEntity, pFieldName != null && !pFieldName.isEmpty() ? pFieldName : fieldName, false);
        } catch (Exception e) {
          // field not found: the column is configured without field
        }
        IColumnList colunaLista = configDataTable(field, columnDataTable);
        // Set here rather than in configDataTable, so every column receives the annotation's
        // subQuery value, even an empty one.
        colunaLista.subQuery(columnDataTable.subQuery());
        columnsList.add(colunaLista);
      }
    }
  }

  /**
   * The style is chosen first by the declared column type and only then by the Java field type. A
   * field annotated as MONEY is therefore styled as money even if it is declared as Integer.
   */
  private static IColumnList configDataTable(final Field field,
                                             final PelveRiaColumnDataTable columnDataTable) {
    String fieldName = columnDataTable.field().isBlank() ? columnDataTable.attribute() : columnDataTable.field();
    IColumnList colunaLista = new ColumnList(BundleUtils.messageBundle(columnDataTable.title()),
        fieldName.isEmpty() ? field.getName() : fieldName,
        columnDataTable.type())
        .position(columnDataTable.position())
        .width(columnDataTable.width());
    colunaLista = columnDataTable.order() ? colunaLista.order() : colunaLista.noOrder();
    colunaLista = columnDataTable.visible() ? colunaLista.visible() : colunaLista.hide();
    colunaLista = colunaLista.totalize(columnDataTable.totalize());

    if (columnDataTable.type().equals(FieldType.BOOLEAN)) {
      // This branch and the final left-aligned one add a width only when it is above 0. For
      // example, width 40 gives "text-align: center; width:40px", and width 0 gives just
      // "text-align: center".
      colunaLista = colunaLista.style("text-align: center"
          + (columnDataTable.width() > 0 ? "; width:" + columnDataTable.width() + "px" : ""));
    } else if (columnDataTable.type().equals(FieldType.MONEY)) {
      // The typed cases substitute a default when width is 0: MONEY 100px, QUANTITY 50px, DATE
      // 100px and DATE_TIME 150px. For example, MONEY with width 0 gives "text-align: right;
      // width: 100px".
      colunaLista = colunaLista.style(
          "text-align: right; width: " + (columnDataTable.width() == 0 ? "100" : columnDataTable.width()) + "px");
    } else if (columnDataTable.type().equals(FieldType.QUANTITY)) {
      colunaLista = colunaLista.style(
          "text-align: right; width: " + (columnDataTable.width() == 0 ? "50" : columnDataTable.width()) + "px");
    } else if (columnDataTable.type().equals(FieldType.DATE)) {
      colunaLista = colunaLista.style(
          "text-align: center; width: " + (columnDataTable.width() == 0 ? "100" : columnDataTable.width()) + "px");
    } else if (columnDataTable.type().equals(FieldType.DATE_TIME)) {
      colunaLista = colunaLista.style(
          "text-align: center; width: " + (columnDataTable.width() == 0 ? "150" : columnDataTable.width()) + "px");
    } else if (field != null && BigDecimal.class.isAssignableFrom(field.getType())) {
      colunaLista = colunaLista.style(
          "text-align: right; width: " + (columnDataTable.width() == 0 ? "100" : columnDataTable.width()) + "px");
    } else if (field != null && Number.class.isAssignableFrom(field.getType())) {
      colunaLista = colunaLista.style(
          "text-align: right; width: " + (columnDataTable.width() == 0 ? "50" : columnDataTable.width()) + "px");
    } else if (field != null && Date.class.isAssignableFrom(field.getType())) {
      colunaLista = colunaLista.style(
          "text-align: center; width: " + (columnDataTable.width() == 0 ? "70" : columnDataTable.width()) + "px");
    } else {
      colunaLista = colunaLista.style("text-align: left"
          + (columnDataTable.width() > 0 ? "; width:" + columnDataTable.width() + "px" : ""));
    }
    return colunaLista;
  }

  /**
   * Keeps only columns whose field equals one of the fieldOrId entries. Without the annotation
   * nothing is removed, but an annotation with an empty array removes every column.
   */
  private static void removeColumnsNotColumnDataTableShow(final Class<?> clazzAction, final ColumnsList listReturn) {
    PelveRiaColumnDataTableShow columnDataTableShow = clazzAction.getAnnotation(PelveRiaColumnDataTableShow.class);

    if (columnDataTableShow != null) {
      listReturn.removeIf(c -> Arrays.stream(columnDataTableShow.fieldOrId())
          .noneMatch(a -> a.equals(c.getField())));
    }
  }

  private static void removeColumnsNotColumnListActionConfiguration(final Class<?> clazzAction,
                                                                    final ColumnsList listaColunaLista) {
    PelveRiaListActionConfiguration listActionConfiguration =
        clazzAction.getAnnotation(PelveRiaListActionConfiguration.class);

    // Unlike the show filter, an empty attributeShowDataTable array turns this filter off instead
    // of removing every column.
    if (listActionConfiguration != null && listActionConfiguration.attributeShowDataTable().length > 0) {
      listaColunaLista.removeIf(c -> Arrays.stream(listActionConfiguration.attributeShowDataTable())
          .noneMatch(a -> c.getField().equals(a)));
    }
  }

}
