package br.com.pelveria.crud;

import br.com.pelveria.crud.search.IPaginator;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.jpa.api.ClientJpaql;
import br.com.pelveria.jpa.param.MapParamValue;
import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.IBaseEntity;

import java.util.Collection;
import java.util.Optional;

import javax.persistence.LockModeType;
import javax.persistence.criteria.Predicate;
import javax.persistence.metamodel.Attribute;

/**
 * Read-side queries for entity type E. Filters come as ParamFieldValues, a field name and value, a
 * metamodel Attribute, a Predicate, an ISearch or raw JPQL. Results follow fixed shapes: searchAny
 * returns an Optional with the first match, searchUniqueFilter returns a single E, and
 * searchAllFilter returns a Collection.
 */
public interface ISearchData<E extends IBaseEntity> {

  /**
   * Criar um cliente JPAQL.
   *
   * @return instancia para construir JPAQL
   * 
   */
  ClientJpaql<E> clientJpaql();

  /**
   * Conta o total de entidades cadastradas.
   *
   * @return valor long com total cadastro
   * 
   */
  long count();

  /**
   * Faz a totalizacao dos objetos filtrados na consulta atual.
   *
   * @param param parametros para geracao do SQL de totalizacao
   * @return o total de objetos filtrados
   * 
   */
  long countFilter(ParamFieldValues param);

  /**
   * Fazer a agregatoria de campos.
   * 
   * @param fields campos agregados
   * @param params parametros de consulta
   * 
   */
  Object[] aggregate(String[] fields, ParamFieldValues params);

  /**
   * Conta o total de entidades a partir de um filtro de consulta.
   *
   * @return o total de entidades
   * 
   */
  long countFilter(ISearch<E> search);

  /**
   * Count result using cache.
   * 
   * @param paramFieldValues parametros de consulta
   * @return total
   * 
   */
  long countFilterCache(ParamFieldValues paramFieldValues);

  /**
   * Verifica se existe um registro cadastrado de acordo com o filtro informado.
   *
   * @param parameter parametros de consulta
   * @return se existe o cadastro retorna <b>true</b>
   * 
   */
  boolean existsFilter(ParamFieldValues parameter);

  /**
   * Verifica se existe um registro cadastrado de acordo com o filtro informado.
   *
   * @param nomeParametro coluna
   * @param valueParam valor da busca
   * @return se existe o cadastro retorna <b>true</b>
   * 
   */
  boolean existsFilter(String nomeParametro, Object valueParam);

  /**
   * Verifica se existe um codigo cadastrado.
   *
   * @param parameter parametros de consulta
   * @return true se existir o registro cadastrado
   * 
   */
  boolean existsUniqueFilter(ParamFieldValues parameter);

  /**
   * Verifica se existe um codigo cadastrado.
   *
   * @param coluna coluna
   * @param valor valor da busca
   * @return true se existir o registro cadastrado
   * 
   */
  boolean existsUniqueFilter(String coluna, Object valor);

  /**
   * Encontra uma entidade de acordo com o id informado.
   *
   * @param id identificador
   * @return Entidade encontrada
   * 
   */
  E find(Long id);

  /**
   * Encontra uma entidade de acordo com o id informado.
   *
   * @param id identificador
   * @return Entidade encontrada
   * 
   */
  E find(Long id, MapParamValue parameters);

  /**
   * Encontra uma entidade de acordo com o id informado. Passe um LockModeType para bloqueio
   * pessimista.
   *
   * @param id identificador
   * @param lockModeType tipo lock pessimista ou otimista
   * @return Entidade encontrada
   * 
   */
  E find(Long id, LockModeType lockModeType);

  /**
   * Encontra uma entidade de acordo com o id informado. Passe um LockModeType para bloqueio
   * pessimista.
   *
   * @param id identificador
   * @param lockModeType tipo lock pessimista ou otimista
   * @return Entidade encontrada
   * 
   */
  E find(Long id, LockModeType lockModeType, MapParamValue parameters);

  /**
   * Loads the entity with the given id using the entity graph named by entityGraph. The graph is
   * passed by name as a String, not as a graph object. The name carries the JPA fetch-graph style,
   * in which attributes outside the graph are treated as lazy.
   */
  E findWithFetchGraph(Long id, String entityGraph);

  /**
   * Same as findWithFetchGraph, but the name carries the JPA load-graph style, in which attributes
   * outside the graph keep their mapped fetch type. Both methods take the graph by name only, so
   * the name must match a graph declared for E.
   */
  E findWithLoadGraph(Long id, String entityGraph);

  /**
   * Recupera a lista completa da entidade
   *
   * @return lista completa das entidade
   * 
   */
  Collection<E> searchAll();

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor.
   *
   * ParamFieldValue.to("carro", "Hilux").add(ParamFieldValue.to("marca.id", 1L))
   *
   * @param params filtro de consulta
   * @return lista encontrada
   * 
   */
  Collection<E> searchAllFilter(ParamFieldValues params);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor.
   *
   * ParamFieldValue.to("carro", "Hilux").add(ParamFieldValue.to("marca.id", 1L))
   *
   * @param params filtro de consulta
   * @param orderField filtro de ordenacao
   * @return lista encontrada
   * 
   */
  Collection<E> searchAllFilter(ParamFieldValues params, FieldOrder orderField);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor.
   *
   * ParamFieldValue.to("carro", "Hilux").add(ParamFieldValue.to("marca.id", 1L))
   *
   * @param fieldName nomeCampo coluna
   * @param value filtro de consulta
   * @param orderField filtro de ordenacao
   * @return lista encontrada
   * 
   */
  Collection<E> searchAllFilter(String fieldName, Object value, FieldOrder orderField);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor.
   *
   * @param fieldName nomeCampo coluna
   * @param value filtro de consulta
   * @param loadEager se deve carregar as inicilializar coleccoes FetchType.Eager
   * @return lista encontrada
   * 
   */
  Collection<E> searchAllFilter(String fieldName, Object value, boolean loadEager);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor.
   *
   * @param fieldName nomeCampo coluna
   * @param value filtro de consulta
   * @return lista encontrada
   * 
   */
  Collection<E> searchAllFilter(String fieldName, Object value);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor.
   *
   * @param fieldName nomeCampo coluna
   * @param value filtro de consulta
   * @param orderField filtro de ordenacao
   * @param loadEager se deve carregar as inicilializar coleccoes FetchType.Eager
   * @return lista encontrada
   * 
   */
  Collection<E> searchAllFilter(String fieldName, Object value, FieldOrder orderField, boolean loadEager);

  /**
   * Busca por filtro informado e recupera o primeiro elemento na ordenacao informada.
   *
   * @param param filtros de consulta
   * @param orderField filtro de ordenacao
   * @return taget encotrado
   * 
   */
  Optional<E> searchAny(ParamFieldValues param, FieldOrder orderField);

  /**
   * Realiza uma buscar atraves do parametro informado e retorna uma colecao completa do registo
   * encontrado.
   *
   * @param attribute coluna
   * @param value filtro de consulta
   * @return lista encontrada
   * 
   */
  <T> Collection<E> searchAllFilter(Attribute<E, T> attribute, T value);

  /**
   * Recupera a lista completa da entidade ordenada por nomeCampo.
   *
   * @return lista completa da entidade ordenada
   * 
   */
  Collection<E> searchAllOrderBy(FieldOrder orderField);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor. Recupera o primeiro elemento do resultado da consulta.
   *
   * @param param parametros de consulta
   * @return Primeiro objetos do resultado da consulta
   * 
   */
  Optional<E> searchAny(ParamFieldValues param);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor. Recupera o primeiro elemento do resultado da consulta.
   *
   * @param field coluna
   * @param value valor da busca
   * @return Primeiro objetos do resultado da consulta
   * 
   */
  Optional<E> searchAny(String field, Object value);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor. Recupera o primeiro elemento do resultado da consulta.
   *
   * @param attribute coluna
   * @param value valor da busca
   * @return Primeiro objetos do resultado da consulta
   * 
   */
  <T> Optional<E> searchAny(Attribute<E, T> attribute, T value);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor. Recupera o primeiro elemento do resultado da consulta.
   *
   * @param field Nome da coluna no banco de dados.
   * @param value Valor para realizar a pesquisa
   * @param loadCollections Carrega as collections lazy
   * @return Primeiro objetos do resultado da consulta
   * 
   */
  Optional<E> searchAny(String field, Object value, boolean loadCollections);

  /**
   * Realiza uma busca pelo filtro informado. Esse filtro corresponde a uma coluna de banco de dados
   * e seu respectivo valor. Recupera o primeiro elemento do resultado da consulta.
   *
   * @param field Nome da coluna no banco de dados.
   * @param value Valor para realizar a pesquisa
   * @param orderField ordem de apresentacao
   * @param loadCollections Carrega as collections lazy
   * @return Primeiro objetos do resultado da consulta
   * 
   */
  Optional<E> searchAny(String field, Object value, FieldOrder orderField, boolean loadCollections);

  /**
   * Recupera o registro encontrado pelo cpo e valor informado. Garante que o registro encontrado e
   * unico. Ao tentar encontrar mais de um convem utilizar o metodo searchAny.
   *
   * @param coluna nomeCampo coluna
   * @param valor filtro de consulta
   * @return registro encontrado
   * 
   */
  E searchUniqueFilter(String coluna, Object valor);

  /**
   * Recupera o registro encontrado pelo cpo e valor informado. Garante que o registro encontrado e
   * unico. Ao tentar encontrar mais de um convem utilizar o metodo searchAny.
   *
   * @param attribute coluna
   * @param value filtro de consulta
   * @return registro encontrado
   * 
   */
  <T> E searchUniqueFilter(Attribute<E, T> attribute, T value);

  /**
   * Recupera o registro encontrado pelo cpo e valor informado. Garante que o registro encontrado e
   * unico. Ao tentar encontrar mais de um convem utilizar o metodo searchAny.
   *
   * @param param parametros de consulta
   * @return registro encontrado
   * 
   */
  E searchUniqueFilter(ParamFieldValues param);

  /**
   * Recupera o registro encontrado pelo cpo e valor informado. Garante que o registro encontrado e
   * unico. Ao tentar encontrar mais de um convem utilizar o metodo searchAny.
   * 
   * @param predicate filtro de consulta
   * 
   * @return registro encontrado
   * 
   */
  E searchUniqueFilter(Predicate predicate);

  /**
   * Recupera o registro encontrado pelo cpo e valor informado. Garante que o registro encontrado e
   * unico. Ao tentar encontrar mais de um convem utilizar o metodo searchAny.
   *
   * @param coluna nomeCampo coluna
   * @param valor filtro de consulta
   * @return registro encontrado
   * 
   */
  E searchUniqueFilterAndInitializeCollections(String coluna, Object valor);

  /**
   * seach by id and initialize collections.
   *
   * @param id identificador
   * @return target
   */
  E searchUniqueFilterIdAndInitializeCollections(Long id);

  /**
   * Consulta paginada
   *
   * @param search filtro para consulta paginada
   * @return lista de objetos encontrados
   * 
   */
  Collection<?> searchAllFilter(ISearch<E> search);

  /**
   * Generate a paginator with template in IPaginator.
   *
   * @param search filtro de consulta
   */
  IPaginator<?> searchAllFilterWithPaginator(ISearch<E> search);

  /**
   * jpaql for singleResult return entity load or optional of selected.
   *
   * @param clazz target of result
   * @param params parametros de consulta
   */
  Optional<IBaseEntity> searchAny(final Class<? extends IBaseEntity> clazz,
      final MapParamValue params);

  /**
   * Queries an arbitrary entity class rather than E, with the filters given as MapParamValue. The
   * result is typed as IBaseEntity, so callers cast each element to the class they passed.
   */
  Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz,
      MapParamValue params);

  /**
   * Like searchAny(Class, MapParamValue), with a flag for the found entity. Going by the other
   * loadCollections overloads, the flag asks for its lazy collections to be loaded as well.
   */
  Optional<IBaseEntity> searchAny(final Class<? extends IBaseEntity> clazz,
      final MapParamValue params, final boolean loadCollections);

  /**
   * Collection form of the class-based search, with the same loadCollections flag as the searchAny
   * overload above. Elements are typed as IBaseEntity whatever class is passed.
   */
  Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz,
      MapParamValue params, boolean loadCollections);

  /**
   * The result is Optional<?> rather than Optional<E>, matching searchAllFilter(ISearch), which
   * returns Collection<?>. An ISearch is not tied to returning E, so callers cast the result.
   */
  Optional<?> searchAny(ISearch<E> search);

  /**
   * ISearch with JPQL.
   *
   * @param jpql consulta JPQL
   * @param params parametros de consulta
   */
  Collection<E> searchWithJpaqlResultList(String jpql, MapParamValue params);

  /**
   * ISearch with JPQL.
   *
   * @param jpql consulta JPQL
   * @param params parametros de consulta
   */
  E searchWithJpaqlSingleResult(String jpql, MapParamValue params);

}
