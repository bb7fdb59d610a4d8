package br.com.pelveria.crud.sequence;

import br.com.pelveria.crud.manager.ICrudManager;

/**
 * <b>Serve para gerar o número de sequencia de um processo em geral </b>
 */
public interface IBaseSequenceManager<E extends BaseSequenceEntity> extends ICrudManager<E> {
}
