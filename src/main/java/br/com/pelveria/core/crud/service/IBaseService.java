package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.model.IDynamic;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.LoadCrudType;

import java.io.Serializable;

/**
 * Basico para um crud
 *
 * @param <E> Entidade de trabalho
 */
public interface IBaseService<E extends IIdentity> extends IDynamic, Serializable {

	/**
	 * Limpa todos os dados de cache da aplicacao
	 */
	void clearAllCache();

	/**
	 * Remove o cache apenas da classe
	 */
	void clearCache();

	/**
	 * Metodo para se apurar qual a classe generica que foi colocada como TipoDado no service. Realizar através de reflexao.
	 *
	 * @return Classe do entity generica do Service.
	 */
	Class<E> getClassEntity();

	/**
	 * Pesquisa o lookup usando a anotacao @PelveRiaLookup da entidade
	 *
	 * @param search    Pesquisa base
	 * @param fieldCode codigo do atributo para fazer a busca
	 * @param value     valor do attributo
	 * @return primeiro valor localizado
	 */
	E searchCodeLookup(ISearch<E> search, String fieldCode, Object value);

	/**
	 * In BaseService, the overloads without logicFrom pass null, and those without a type use
	 * LoadCrudType.ANY.
	 */
	E loadCrud(Long id);

	E loadCrud(Long id, String logicFrom);

	E loadCrud(Long id, String logicFrom, LoadCrudType type);

	/**
	 * The detach variants take the same defaults as loadCrud and delegate to the repository's
	 * loadCrudAndDetach.
	 */
	E loadCrudAndDetach(Long id);

	E loadCrudAndDetach(Long id, String logicFrom);

	E loadCrudAndDetach(Long id, String logicFrom, LoadCrudType type);

}
