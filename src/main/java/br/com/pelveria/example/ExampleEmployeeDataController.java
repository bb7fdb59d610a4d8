package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.CrudDataController;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Example: the employee data screen (/paginas/example/employeeData.jsf); raise is the method of the
 * list's dynamic action "raise" (10% more).
 */
@PelveRiaViewScoped
public class ExampleEmployeeDataController
        extends CrudDataController<ExampleEmployeeEntity, ExampleEmployeeService, ExampleEmployeeRepository> {

    @Override
    public String getPageList() {
        return "employeeList.jsf";
    }

    public void raise(ExampleEmployeeEntity employee) {
        employee.setSalary(employee.getSalary().multiply(new BigDecimal("1.10")).setScale(2, RoundingMode.HALF_UP));
        getService().change(employee);
    }
}
