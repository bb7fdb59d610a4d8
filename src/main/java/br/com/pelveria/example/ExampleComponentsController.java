package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.batch.LogService;
import br.com.pelveria.jsf.ui.AddressUI.Address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Example: the values of the JSF components on /paginas/example/components.jsf (address with CEP
 * lookup, phone, lookup of a batch, button, selected-items panel, integer-list dialog). The button
 * records an execution of the batch "EXEMPLO" (LogService), so the lookup has a row to pick.
 */
@PelveRiaViewScoped
public class ExampleComponentsController implements Serializable {

    private Address address = new Address();
    private String phone;
    private Object batchId;
    private List<String> names = new ArrayList<>(List.of("Ana", "Bia", "Caio"));
    private final List<Integer> numbers = new ArrayList<>();
    private String message;

    public void registerBatch() {
        LogService.getInstance().startExecution("EXEMPLO", "Lote de exemplo");
        LogService.getInstance().success();
        message = "Lote EXEMPLO registrado";
    }

    public void save() {
        message = "Salvo";
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Object getBatchId() {
        return batchId;
    }

    public void setBatchId(Object batchId) {
        this.batchId = batchId;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public List<Integer> getNumbers() {
        return numbers;
    }

    public String getMessage() {
        return message;
    }
}
