package br.com.pelveria.crud.batch;

import br.com.pelveria.jpa.api.ClientJpql;

/**
 * Classe de ajuda a criar hql e criteria da entidade {@link BatchEntity}.
 */
public class BatchJpqlBuilder extends ClientJpql<BatchEntity> {

    /**
     * Private; obtain instances through newInstance.
     */
    private BatchJpqlBuilder() {
        super(BatchEntity.class);
    }

    /**
     * Criar uma novo instancia do builder.
     *
     * @return novo builder
     */
    public static BatchJpqlBuilder newInstance() {
        // A fresh builder on every call.
        return new BatchJpqlBuilder();
    }

}
