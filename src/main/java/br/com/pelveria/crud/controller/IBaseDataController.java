/*
 * Declares the data screen controller on top of IBaseController: its service, its repository and
 * the current entity, the blocking and visibility flags of the master and detail blocks, and the
 * selected rows. It also covers menu actions called by method name, rendered and disabled checks
 * by predicate, a download, and the workflow calls viewDiagram, completeTask and
 * consultEnviroment.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.IIdentity;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.function.Predicate;

import org.primefaces.model.StreamedContent;

/**
 * Controller of the data screen of one entity.
 *
 * @param <E> entity
 * @param <S> service
 * @param <R> repository
 */
public interface IBaseDataController<E extends IIdentity, S extends IBaseService<E>, R extends BaseRepository<E>>
        extends IBaseController<E> {

    S getService();

    R getRepository();

    E getEntity();

    boolean isBlockedMaster();

    void setBlockedMaster(boolean blockedMaster);

    boolean isBlockedDetail();

    void setBlockedDetail(boolean blockedDetail);

    boolean isVisibleMaster();

    boolean isVisibleDetail();

    List<E> getSelections();

    void setSelections(List<E> selections);

    /**
     * The action is named by a string, so both forms declare InvocationTargetException and
     * IllegalAccessException. The second form also receives the table row the action applies to.
     */
    void processaMetodoActionMenuArch(String metodo) throws InvocationTargetException, IllegalAccessException;

    void processaMetodoActionMenuArch(String method, E row) throws InvocationTargetException, IllegalAccessException;

    boolean processRenderedEvaluation(Predicate<E> evaluate, E row);

    boolean processDisabledEvaluation(Predicate<E> evaluate, E row);

    StreamedContent processMethodMenuDownload(String method, E row) throws InvocationTargetException, IllegalAccessException;

    void viewDiagram();

    void completeTask();

    void consultEnviroment(E entity);
}
