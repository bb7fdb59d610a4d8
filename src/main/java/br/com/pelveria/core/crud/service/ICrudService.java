package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.model.ErroEntityForm;
import br.com.pelveria.core.model.ICrudEntity;

import java.util.Collection;
import java.util.List;

/**
 * Servico CRUD.
 */
public interface ICrudService<E extends ICrudEntity> extends IBaseService<E>, ICrudData<E> {

	/**
	 * Batch insert returns the collection of ErroEntityForm produced by the repository. In
	 * CrudService, this overload passes empty lists for groups and validations.
	 */
	Collection<ErroEntityForm<E>> insert(Collection<E> entitys);

	Collection<ErroEntityForm<E>> insert(Collection<E> entitys, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

	/**
	 * Batch change follows the same rule: this overload adds no groups or validation classes, and
	 * the result is the repository's ErroEntityForm collection.
	 */
	Collection<ErroEntityForm<E>> change(Collection<E> entitys);

	Collection<ErroEntityForm<E>> change(Collection<E> entitys, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

	/**
	 * Batch delete works like the other batch methods. It takes entities only; there is no batch
	 * form that takes ids.
	 */
	Collection<ErroEntityForm<E>> delete(Collection<E> entitys);

	Collection<ErroEntityForm<E>> delete(Collection<E> entitys, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

	/**
	 * Cria uma entidade vazia.
	 *
	 * @return Entidade criada
	 */
	E createEntity();

	/**
	 * Realiza uma copia da entidade, recarregando os dados quando a entidade ja possui id.
	 *
	 * @param entity Entidade original
	 * @return Copia completa da entidade principal
	 */
	E cloneEntity(E entity);

	/**
	 * Realiza uma copia da entidade.
	 *
	 * @param entity    Entidade original
	 * @param reloadCrud Se recarrega os dados antes de copiar
	 * @return Copia completa da entidade principal
	 */
	E cloneEntity(E entity, boolean reloadCrud);

	/**
	 * Validacao padrao do sistema para inclusao
	 *
	 * @param entity entidade ser validada
	 */
	void validInsert(E entity);

	/**
	 * Validacao padrao do sistema para alteracao
	 *
	 * @param entity entidade ser validada
	 */
	void validChange(E entity);

	/**
	 * Validacao padrao do sistema para exclusao
	 *
	 * @param entity entidade ser validada
	 */
	void validDelete(E entity);

	/**
	 * Dados default para quando ela estiver sendo criada no sistema.
	 *
	 * @param logicFrom identificacao do portal e botao que entidade foi acionada
	 * @return entidade inicializada
	 */
	E createEntity(String logicFrom);

	/**
	 * Informa se a exclusao eh logica ou fisica
	 *
	 * @return se eh exclusao logica
	 */
	boolean isExclusionLogic();

}
