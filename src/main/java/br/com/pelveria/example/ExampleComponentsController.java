package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.batch.LogService;
import br.com.pelveria.core.model.IAddress;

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

    /** The address the AddressUI fills. */
    public static class Address implements IAddress<Object>, Serializable {

        private Object zipCode;
        private Object publicPlace;
        private Object numberPublicPlace;
        private Object complement;
        private Object district;
        private Object county;
        private Object state;

        @Override
        public Object getZipCode() {
            return zipCode;
        }

        @Override
        public void setZipCode(Object zipCode) {
            this.zipCode = zipCode;
        }

        @Override
        public Object getPublicPlace() {
            return publicPlace;
        }

        @Override
        public void setPublicPlace(Object publicPlace) {
            this.publicPlace = publicPlace;
        }

        @Override
        public Object getNumberPublicPlace() {
            return numberPublicPlace;
        }

        @Override
        public void setNumberPublicPlace(Object numberPublicPlace) {
            this.numberPublicPlace = numberPublicPlace;
        }

        @Override
        public Object getComplement() {
            return complement;
        }

        @Override
        public void setComplement(Object complement) {
            this.complement = complement;
        }

        @Override
        public Object getDistrict() {
            return district;
        }

        @Override
        public void setDistrict(Object district) {
            this.district = district;
        }

        @Override
        public Object getCounty() {
            return county;
        }

        @Override
        public void setCounty(Object county) {
            this.county = county;
        }

        @Override
        public Object getState() {
            return state;
        }

        @Override
        public void setState(Object state) {
            this.state = state;
        }
    }
}
