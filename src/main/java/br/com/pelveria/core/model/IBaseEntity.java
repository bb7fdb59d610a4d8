package br.com.pelveria.core.model;

public interface IBaseEntity extends IIdentity {

    boolean isSelecionado();

    void setSelecionado(boolean selecionado);

    /**
     *
     * @return 0l
     */
    @Override
    default Long getId() {
        return 0l;
    }

    @Override
    default void setId(Long id) {

    }

    boolean isIgnoreExclusive();

    void setIgnoreExcluive(boolean ignoreExclusive);
}
