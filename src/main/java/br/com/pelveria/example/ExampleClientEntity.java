/*
 * Maps one client record to table tb_examplecliente, with a sequence-generated id and a name of up
 * to 100 characters. The class-level PelveRiaColumnDataTable puts the name field in the list table
 * as a DESCRIPTION column under the label key label.nome. It extends CrudMultiTenantEntity and
 * implements IDynamicColumn.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.crud.dynamic.IDynamicColumn;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.core.type.FieldType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

/**
 * Example: an application record that takes dynamic fields (IDynamicColumn), the entity of the example
 * data screen /paginas/example/clientData.jsf, where fieldDynamicList.jsf defines them.
 */
@Entity(name = "exampleClient")
@Table(name = "tb_examplecliente")
@SequenceGenerator(name = "ExampleClientIdSequence", sequenceName = "sq_idexamplecliente", allocationSize = 1)
@PelveRiaColumnDataTable(field = "name", title = "label.nome", type = FieldType.DESCRIPTION)
public class ExampleClientEntity extends CrudMultiTenantEntity implements IDynamicColumn {

    /**
     * The AUTO strategy is pointed at the named generator ExampleClientIdSequence. With
     * allocationSize 1, each new id is one fetch of the sequence, with no block of values reserved
     * in advance.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ExampleClientIdSequence")
    @Column(name = "id_examplecliente")
    private Long id;

    @Column(name = "nm_cliente", length = 100)
    private String name;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
