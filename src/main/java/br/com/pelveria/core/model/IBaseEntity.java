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

    /**
     * BPM task the entity is being worked on in (set by the data screen); not persisted.
     */
    void setTask(TaskBean task);

    /**
     * Whether saving the entity ends its BPM task (set by the data screen); not persisted.
     */
    boolean isEndTaskWorkFlow();

    void setEndTaskWorkFlow(boolean endTaskWorkFlow);

    boolean isIgnoreExclusive();

    void setIgnoreExcluive(boolean ignoreExclusive);
}
