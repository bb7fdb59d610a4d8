package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.core.crud.batch.ExecutionRepository;
import br.com.pelveria.core.crud.batch.ExecutionService;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.crud.controller.BaseListController;

import java.util.stream.Collectors;

/**
 * Example: the list screen of the batch executions (/paginas/batch/executionList.jsf), filtered by
 * the batch name, with the list exports (PDF, grouped PDF, Excel, CSV, TXT, XML).
 */
@PelveRiaListController(onlyFieldSearchThisClassOrPackageInfo = true)
@PelveRiaSearchField(id = "batchName", field = "batch.name", label = "label.name", type = FieldType.DESCRIPTION,
        condition = ConditionSearchType.CONTAINS)
@PelveRiaColumnDataTable(field = "startTime", title = "label.startTime", type = FieldType.DATE_TIME, position = 1)
@PelveRiaColumnDataTable(field = "id", title = "label.code", type = FieldType.QUANTITY, position = 2)
@PelveRiaColumnDataTable(field = "success", title = "label.success", type = FieldType.BOOLEAN, position = 3)
public class ExampleExecutionListController extends BaseListController<ExecutionEntity, ExecutionService, ExecutionRepository> {

    private String groupBy;

    public String getGroupBy() {
        return groupBy;
    }

    /**
     * The column the reports group by, picked on the screen: its item becomes the group target.
     */
    public void setGroupBy(String attribute) {
        groupBy = attribute;
        getReportGroupList().setTarget(getReportGroupList().getSource().stream()
                .filter(m -> m.get("attribute").equals(attribute)).collect(Collectors.toList()));
        onReorderReportGroup();
    }

    @Override
    public String getPageData() {
        return "executionList.jsf";
    }
}
