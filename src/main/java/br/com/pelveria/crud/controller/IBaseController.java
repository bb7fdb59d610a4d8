package br.com.pelveria.crud.controller;

import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.TaskBean;

import java.io.Serializable;
import java.util.Optional;

/**
 * Base of every screen controller of entity E. Serializable, because the controllers live in
 * passivating scopes (view, session).
 *
 * @param <E> entity of the screen
 */
public interface IBaseController<E extends IIdentity> extends Serializable {

    Optional<TaskBean> getTask();

    void setTask(TaskBean task);

    boolean isSystemTest();

    boolean isStartedWorkFlow();

    boolean isUsageDynamicColumn();

    void listDynamicColumn(String pageName);

    void insertDynamicColumn(String pageName);

    Class<E> classEntity();
}
