package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.BaseParameterEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import org.hibernate.envers.Audited;

/**
 * Example: the application's parameter table, with the generator BaseParameterEntity names.
 */
@Entity(name = "exampleParameter")
@Table(name = "tb_parametro")
@SequenceGenerator(name = "ParametroAplicacaoIdSequence", sequenceName = "sq_idparametro", allocationSize = 1)
@Audited
public class ExampleParameterEntity extends BaseParameterEntity {
}
