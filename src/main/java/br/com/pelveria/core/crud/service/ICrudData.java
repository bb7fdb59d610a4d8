package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.model.ICrudEntity;

import java.util.List;

/**
 * Dados basicos para salvar e remover as entidades de manipulacao de dados
 *
 * @param <E> Entidade de trabalho
 */
public interface ICrudData<E extends ICrudEntity> {

	/**
	 * Insere a entidade, definindo propriedades especificas ou relacionamentos padroes de dados.
	 *
	 * @param entity Entidade persistida
	 */
	void insert(E entity);

	/**
	 * Insere a entidade, definindo propriedades especificas ou relacionamentos padroes de dados.
	 *
	 * @param entity                Entidade persistida
	 * @param groupBeanValidation   tipos de validacoes a serem aplicadas
	 */
	void insert(E entity, Class<?>... groupBeanValidation);
	/**
	 * Insere a entidade, definindo propriedades especificas ou relacionamentos padroes de dados.
	 *
	 * @param entity                Entidade persistida
	 * @param groupBeanValidation   tipos de validacoes a serem aplicadas
	 * @param validations           Validacoes a serem invocadas
	 */
	void insert(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

	/**
	 * Altera dados do elemento principal.
	 *
	 * @param entityChange Entidade alterada
	 * @return Dados persistido
	 */
	E change(E entityChange);
	/**
	 * Altera dados do elemento principal.
	 *
	 * @param entityChange	              Entidade alterada
	 * @param groupBeanValidation         Validacoes padrao do sistema para serem realizadas
	 * @return Dados persistido
	 */
	E change(E entityChange, Class<?>... groupBeanValidation);
	/**
	 * Altera dados do elemento principal.
	 *
	 * @param entityChange	              Entidade alterada
	 * @param groupBeanValidation         Validacoes padrao do sistema para serem realizadas
	 * @param validations                 Validacoes a serem invocadas
	 * @return Dados persistidos
	 */
	E change(E entityChange, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

	/**
	 * Remove o elemento principal e dependencias de composicoes
	 *
	 * @param entity elemento para ser removido
	 */
	void delete(E entity);

	/**
	 * Remove o elemento principal e dependencias de composicoes
	 *
	 * @param entity                      elemento para ser removido
	 * @param groupBeanValidation         Validacoes padrao do sistema para serem realizadas
	 */
	void delete(E entity, Class<?>... groupBeanValidation);

	/**
	 * Remove o elemento principal e dependencias de composicoes
	 *
	 * @param entity                      elemento para ser removido
	 * @param groupBeanValidation         Validacoes padrao do sistema para serem realizadas
	 * @param validations                 Validacoes a serem invocadas
	 */
	void delete(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

	/**
	 * Remove dados
	 *
	 * @param id codigo para localizar o objeto
	 */
	void delete(Long id);

	/**
	 * Remove dados
	 *
	 * @param id                          codigo para localizar o objeto
	 * @param groupBeanValidation         Validacoes padrao do sistema para serem realizadas
	 */
	void delete(Long id, Class<?>... groupBeanValidation);

	/**
	 * Remove dados
	 *
	 * @param id                          codigo para localizar o objeto
	 * @param groupBeanValidation         Validacoes padrao do sistema para serem realizadas
	 * @param validations                 Validacoes a serem invocadas
	 */
	void delete(Long id, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

	/**
	 * Sicroniza os dados, caso seja necessario
	 *
	 * @param entity Entidade do crud
	 */
	void refresh(E entity);

}
