package br.com.pelveria.model;

/**
 * Multi Tenant - Identifica a entidade com o id do empresa na qual ela pertence.
 */
public interface IMultiTenantEntity {

    /**
     * identificador do registro caso seja multi empresa
     */
    long getMultiTenantId();

    void setMultiTenantId(long id);

}
