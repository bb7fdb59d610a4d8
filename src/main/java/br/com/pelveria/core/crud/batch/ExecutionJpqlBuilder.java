package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.jpa.api.ClientJpql;

/**
 * Classe de ajuda a criar hql e criteria da entidade {@link ExecutionEntity}.
 */
public class ExecutionJpqlBuilder extends ClientJpql<ExecutionEntity> {

    /**
     * Private; obtain instances through newInstance.
     */
    private ExecutionJpqlBuilder() {
        super(ExecutionEntity.class);
    }

    /**
     * Criar uma novo instancia do builder.
     *
     * @return novo builder
     */
    public static ExecutionJpqlBuilder newInstance() {
        // A fresh builder on every call; instances are not shared.
        return new ExecutionJpqlBuilder();
    }

}
