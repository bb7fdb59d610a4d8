/*
 * Employee list screen. getPageData names the data page that rows open. bonus adds 100 to one
 * row's salary, saves the employee through the service, reloads the table and shows a success
 * message without leaving the page.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaDynamicDirectController;
import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.CrudListController;
import br.com.pelveria.util.JavaScriptUtils;

import java.math.BigDecimal;

/**
 * Example: the employee list (/paginas/example/employeeList.jsf) with two dynamic actions: "raise"
 * opens the data screen, whose button runs ExampleEmployeeDataController.raise; "bonus" runs here on
 * the row.
 */
@PelveRiaViewScoped
@PelveRiaDynamicShowDataController(id = "raise", labelMenu = "label.reajustar", labelButton = "label.reajustar",
        nameMethodDataController = "raise")
public class ExampleEmployeeListController
        extends CrudListController<ExampleEmployeeEntity, ExampleEmployeeService, ExampleEmployeeRepository> {

    @Override
    public String getPageData() {
        return "employeeData.jsf";
    }

    @PelveRiaDynamicDirectController(id = "bonus", labelMenu = "label.abono")
    public void bonus(Long id) {
        // The action receives only the row's id, so the entity is loaded through the service
        // before it is changed.
        ExampleEmployeeEntity employee = getService().loadCrud(id);
        // BigDecimal.add keeps the larger scale, so a salary of 1500.00 becomes 1600.00 and still
        // fits the column's two decimals.
        employee.setSalary(employee.getSalary().add(BigDecimal.valueOf(100)));
        getService().change(employee);
        // Refills the list's data model after the save, so the table shows the new salary.
        fillDataModelList();
        JavaScriptUtils.showMessageBodySuccessNoRedirect();
    }
}
