package br.com.pelveria.jpa.api;

import br.com.pelveria.annotation.PelveRiaEntityGraphSearchList;
import br.com.pelveria.crud.search.IPaginator;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.crud.search.Paginator;
import br.com.pelveria.crud.util.InitializeUtils;
import br.com.pelveria.jpa.param.MapParamValue;
import br.com.pelveria.jpa.param.ParamFieldValue;
import br.com.pelveria.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.jpa.util.ClauseCountUtils;
import br.com.pelveria.jpa.util.ClauseFromUtils;
import br.com.pelveria.jpa.util.ClauseOrderByUtils;
import br.com.pelveria.jpa.util.ClauseWhereUtils;
import br.com.pelveria.jpa.util.EntityManagerFilterUtils;
import br.com.pelveria.jpa.util.ValueWhereUtils;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.type.EntityGraphType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.Attribute;

@Deprecated(since = "20.11.0", forRemoval = true)
public class ClientJpaql<E extends IBaseEntity> {

	/**
	 * Standard JPA hint names. A fetch graph treats attributes outside the graph as lazy, while a
	 * load graph keeps their mapped fetch type.
	 */
	private static final String HINT_FETCHGRAPH = "javax.persistence.fetchgraph";
	private static final String HINT_LOADGRAPH = "javax.persistence.loadgraph";

	ParamFieldValues paramFieldValues;
	boolean cacheable;
	boolean distinct;
	int firstResult;
	int maxResults;
	List<String> groupBys;
	List<IAggregate> aggregates;
	List<FieldOrder> orderBys;
	List<JoinFetch<?>> joinFetchs;
	String entityGraph;
	EntityGraphType graphType;
	
	private EntityManager entityManager;
	private Class<E> classEntity;

	@SuppressWarnings("unchecked")
	ClientJpaql(Class<E> classEntity) {
		// The manager is looked up once through CDI at construction and kept for the life of this
		// client.
		this.entityManager = CDI.current().select(EntityManager.class).get();
		this.classEntity = classEntity;
		this.paramFieldValues = new ParamFieldValues(classEntity);
		this.orderBys = new ArrayList<>();
		this.groupBys = new ArrayList<>();
		this.aggregates = new ArrayList<>();
		this.joinFetchs = new ArrayList<>();
	}

	public ClientJpaql<E> cacheable() {
		this.cacheable = true;
		return this;
	}
	
	public ClientJpaql<E> distinct() {
		this.distinct = true;
		return this;
	}
	
	public WhereJpaql<E> where() {
		return new WhereJpaql<>(this, ParamFieldValue.OperatorType.AND);
	}

	public CollectorJpaql<E> collect() {
		return new CollectorJpaql<>(this);
	}
	
	Class<E> getClassEntity() {
		return this.classEntity;
	}

	EntityManager getEntityManager() {
		// Every query in this class obtains the manager through here, so the multi-tenant filters
		// are applied again before each query runs.
		EntityManagerFilterUtils.addFilters(this.entityManager,
						CDI.current().select(MultiTenant.class).get());
		return this.entityManager;
	}

	public ClientJpaql<E> setFirstResults(final int firstResults) {
		this.firstResult = firstResults;
		return this;
	}

	public ClientJpaql<E> setMaxResults(final int maxResults) {
		this.maxResults = maxResults;
		return this;
	}
	
	public ClientJpaql<E> addGroupBy(final String field) {
		this.groupBys.add(field);
		return this;
	}
	
	public ClientJpaql<E> addGroupBy(final Class<?> classEntity) {
		this.groupBys.add(JpaUtils.aliasEntity(classEntity));
		return this;
	}
	
	public ClientJpaql<E> addGroupBy(final Attribute<? super E, ?> attribute) {
		this.groupBys.add(attribute.getName());
		return this;
	}

	public ClientJpaql<E> addAggregate(final IAggregate aggregate) {
		this.aggregates.add(aggregate);
		return this;
	}
	
	public ClientJpaql<E> orderByAsc(final String field) {
		this.orderBys.add(FieldOrder.asc(field));
		return this;
	}
	
	public ClientJpaql<E> orderByDesc(final String field) {
		this.orderBys.add(FieldOrder.desc(field));
		return this;
	}
	
	public ClientJpaql<E> orderByAsc(final Class<?> classEntity) {
		orderByAsc(JpaUtils.aliasEntity(classEntity));
		return this;
	}

	public ClientJpaql<E> orderByDesc(final Class<?> classEntity) {
		orderByDesc(JpaUtils.aliasEntity(classEntity));
		return this;
	}
	
	public ClientJpaql<E> orderByAsc(final Attribute<? super E, ?> attribute) {
		orderByAsc(attribute.getName());
    return this;
	}
	
	public ClientJpaql<E> orderByDesc(final Attribute<? super E, ?> attribute) {
		orderByDesc(attribute.getName());
    return this;
	}
	
	public ClientJpaql<E> entityGraph(final String entityGraphName) {
		this.entityGraph = entityGraphName;
		return this;
	}

	public ClientJpaql<E> entityGraph(final String entityGraphName, final EntityGraphType graphType) {
		this.entityGraph = entityGraphName;
		this.graphType = graphType;
		return this;
	}	
	
	public ClientJpaql<E> fetchJoin(final Attribute<? super E, ?> field, final AliasJpaql alias) {
		this.joinFetchs.add(JoinFetch.join(field, alias));
		return this;
	}

	public ClientJpaql<E> fetchJoin(final AliasJpaql fromAlias, final Attribute<?, ?> field) {
		this.joinFetchs.add(JoinFetch.join(fromAlias, field));
		return this;
	}

	public ClientJpaql<E> fetchJoin(final AliasJpaql fromAlias, final Attribute<?, ?> field, final AliasJpaql newAlias) {
		this.joinFetchs.add(JoinFetch.join(fromAlias, field, newAlias));
		return this;
	}
	
	public ClientJpaql<E> fetchJoin(final Attribute<? super E, ?> attribute) {
		this.joinFetchs.add(JoinFetch.join(attribute));
		return this;
	}
	
	public ClientJpaql<E> fetchLeftJoin(final Attribute<? super E, ?> field, final AliasJpaql alias) {
		this.joinFetchs.add(JoinFetch.left(field, alias));
		return this;
	}

	public ClientJpaql<E> fetchLeftJoin(final AliasJpaql fromAlias, final Attribute<?, ?> field) {
		this.joinFetchs.add(JoinFetch.left(fromAlias, field));
		return this;
	}

	public ClientJpaql<E> fetchLeftJoin(final AliasJpaql fromAlias, final Attribute<?, ?> field, final AliasJpaql newAlias) {
		this.joinFetchs.add(JoinFetch.left(fromAlias, field, newAlias));
		return this;
	}
	
	public ClientJpaql<E> fetchLeftJoin(final Attribute<? super E, ?> attribute) {
		this.joinFetchs.add(JoinFetch.left(attribute));
		return this;
	}

	public Object[] aggregate(final String[] aggregateFields, final ParamFieldValues paramFieldValues) {
		String comandoJpa = "SELECT ";
		comandoJpa += Arrays.stream(aggregateFields).collect(Collectors.joining(", ")) + " ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(getClassEntity()) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues);
		
		Query query = getEntityManager().createQuery(comandoJpa);
		ValueWhereUtils.addValueParam(query, paramFieldValues);

		// The cast expects two or more select items. JPA returns a lone select item unwrapped
		// rather than as an array.
		return (Object[]) query.getSingleResult();
	}
	
	/**
	 * Use get attribute for properties
	 * @param attribute
	 * @param value
	 * @return entity filter
	 * <pre>E searchUnique(Contribuite_.clientId, 123456); </pre>
	 */
	public <T> E searchUnique(final Attribute<? super E, T> attribute, final T value) {
		return where()
			.equalsTo(attribute, value)
			.collect()
			.single();
	}

	/**
	 * Use get attribute for properties
	 * @param attribute
	 * @param value
	 * @return entity filter
	 * <pre>List&lt;E&gt; searchAll(Contribuite_.name, "maria"); </pre>
	 */
	public <T> List<E> searchAll(final Attribute<? super E, T> attribute, final T value) {
		return where()
			.equalsTo(attribute, value)
			.collect()
			.list();
	}

	/**
	 * Conta as entidades usando a propriedade do atributo
	 * 
	 * @param paramFieldValues
	 *            filtros da consulta
	 * @return quantidade de entidades encontradas
	 */
	public long countFilter(final ParamFieldValues paramFieldValues) {
		return count(paramFieldValues, false);
	}

	/**
	 * Faz o count de acordo com a <code>Search</code>
	 * 
	 * @param pesquisa
	 *            <code>Search</code>
	 * @return <code>long</code> com o valor do resultado
	 */
	public long countFilter(final ISearch<E> pesquisa) {
		String comandoJpa = ClauseCountUtils.generateClauseSelectCount() + " ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(getClassEntity()) + " ";
		comandoJpa += pesquisa.generateClauseWhere();

		TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
		query = JpaUtils.createQueryCache(getClassEntity(), query);
		pesquisa.addValueFilterAndParam(query);

		// This count uses the same FROM and WHERE text as the paginated search, so the total
		// matches the rows that can be paged.
		return query.getSingleResult();
	}

	public long countFilterCache(final ParamFieldValues paramFieldValues) {
		return count(paramFieldValues, true);
	}

	/**
	 * Filtra se um atributo existe usando a propriedade do atributo
	 * 
	 * @param paramFieldValues
	 *            filtros da consulta
	 * @return teste se uma entidade existe
	 */
	public boolean existsFilter(final ParamFieldValues paramFieldValues) {
		// Any count above zero means a match exists, so several matches also return true.
		return countFilter(paramFieldValues) > 0;
	}

	/**
	 * Filtra se um atributo existe
	 * 
	 * @param attributte
	 *            atributo
	 * @param value
	 *            valor
	 * @return teste se uma entidade existe
	 */
	public boolean existsFilter(final String attributte, final Object value) {
		return countFilter(
						ParamFieldValueBuilder.newInstance(getClassEntity())
							.addFieldValueEqual(attributte, value).build()) > 0;
	}

	/**
	 * Filtra se existe apenas um registro usando a propriedade do atributo
	 * 
	 * @param paramFieldValues
	 *            filtros da consulta
	 * @return teste se existe exatamente uma entidade
	 */
	public boolean existsUniqueFilter(final ParamFieldValues paramFieldValues) {
		// True only when exactly one row matches; zero or several both give false.
		return countFilter(paramFieldValues) == 1;
	}

	/**
	 * Filtra se existe apenas um registro
	 * 
	 * @param attributte
	 *            atributo
	 * @param value
	 *            valor
	 * @return teste se existe exatamente uma entidade
	 */
	public boolean existsUniqueFilter(final String attributte, final Object value) {
		return existsUniqueFilter(
						ParamFieldValueBuilder.newInstance(getClassEntity())
							.addFieldValueEqual(attributte, value).build());
	}

	/**
	 * Busca a entidade através do ID
	 * 
	 * @param id
	 *            key da entidade no DB
	 * @return entidade
	 */
	public E find(final Long id) {
		return getEntityManager().find(getClassEntity(), id);
	}

	/**
	 * Busca a entidade através do ID
	 * 
	 * @param primaryKey
	 * @param properties
	 */
	public E find(final Long primaryKey, final MapParamValue properties) {
		return getEntityManager().find(getClassEntity(), primaryKey, properties);
	}

	/**
	 * Find by primary key and lock
	 *
	 * @param primaryKey
	 * @param lockModeType
	 */
	public E find(final Long primaryKey, final LockModeType lockModeType) {
		return getEntityManager().find(getClassEntity(), primaryKey, lockModeType);
	}

	/**
	 * Find by primary key and lock
	 *
	 * @param primaryKey
	 * @param lockModeType
	 * @param properties
	 */
	public E find(final Long primaryKey, final LockModeType lockModeType, final MapParamValue properties) {
		return getEntityManager().find(getClassEntity(), primaryKey, lockModeType, properties);
	}

	/**
	 * Busca a entidade através do ID com um ENTITY GRAPH
	 * 
	 * @param primaryKey
	 * @param nameEntityGraph
	 */
	public E findWithFetchGraph(final Long primaryKey, final String nameEntityGraph) {
		return getEntityManager().find(getClassEntity(), primaryKey, getMapFetchGraph(nameEntityGraph));
	}

	/**
	 * Busca a entidade através do ID com um ENTITY GRAPH
	 *
	 * @param primaryKey
	 * @param nameEntityGraph
	 */
	public E findWithLoadGraph(final Long primaryKey, final String nameEntityGraph) {
		return getEntityManager().find(getClassEntity(), primaryKey, getMapLoadGraph(nameEntityGraph));
	}

	/**
	 * Busca todas as entidades
	 * 
	 * @return entidades da classe atual
	 */
	public Collection<E> searchAll() {
		final String comandoJpa = ClauseFromUtils.generateClauseFrom(getClassEntity(), true) + " ";

		TypedQuery<E> query = getEntityManager().createQuery(comandoJpa, getClassEntity());
		query = JpaUtils.createQueryCache(getClassEntity(), query);
		return query.getResultList();
	}

	/**
	 * <p>Filter All Entity from parameter</p>
	 */
	public Collection<IBaseEntity> searchAllFilter(final Class<? extends IBaseEntity> clazz, final MapParamValue mapParamValue, boolean caseSensitive) {
		final String aliasEntidade = JpaUtils.aliasEntity(clazz);

		StringBuilder comandoJpa = new StringBuilder(ClauseFromUtils.generateClauseFrom(clazz, true).concat(" "));
		
		// Each map entry becomes "alias.key = :param", where the parameter name is the key with
		// its dots removed, and entries are joined with AND. For key "pessoa.nome" without case
		// sensitivity this gives "LOWER(alias.pessoa.nome) = LOWER(:pessoanome)". Keys must stay
		// distinct once dots are removed, or two conditions share one parameter.
		final String where = mapParamValue.entrySet().stream()
				.map(l -> (caseSensitive ? "" : "LOWER(" ) + aliasEntidade + "." + l.getKey() + (caseSensitive ? "" : ")") 
								+ " = "
								+ (caseSensitive ? "" : "LOWER(" ) + ":" + l.getKey().replace(".", "")+ (caseSensitive ? "" : ")"))
				.collect(Collectors.joining(" AND "));
		// An empty map produces no WHERE clause, so every row of the class is returned.
		if (!where.isEmpty()) {
			comandoJpa.append("WHERE ".concat(where));
		}
		
		TypedQuery<IBaseEntity> query = getEntityManager().createQuery(comandoJpa.toString(), IBaseEntity.class);
		query = JpaUtils.createQueryCache(clazz, query);
		// Parameter names here must be derived exactly as in the WHERE text built above, or
		// setParameter finds no matching parameter.
		for (Map.Entry<String, Object> keyValue : mapParamValue.entrySet()) {
			//O nome do parâmetro é a chave sem os pontos
			query.setParameter(keyValue.getKey().replace(".", ""), keyValue.getValue());
		}

		return query.getResultList();
	}

	public Collection<IBaseEntity> searchAllFilter(final Class<? extends IBaseEntity> clazz, final MapParamValue mapParamValue) {
		return searchAllFilter(clazz, mapParamValue, true);	
	}

	/**
	 * <p>Filtra todas as entidades através de uma lista de <code>ParamFieldValue</code> .</p>
	 * <pre>
	 * Collection properties = searchAllFilter(ParamFieldValueBuilder.newInstance(Contribuite.class)
	 * 		   .addFieldValueEqual("client", "1111")
	 *         .addFieldValueEqual("code", "1111").build(), FieldOrder.asc("nome"));
	 * </pre>.
	 *
	 * @param paramFieldValues
	 *            lista de busca
	 *  @param fieldOrder
	 *            field   
	 * @return entidades da classe atual
	 */
	public Collection<E> searchAllFilter(final ParamFieldValues paramFieldValues, final FieldOrder fieldOrder) {
		String comandoJpa = ClauseFromUtils.generateClauseFrom(getClassEntity(), true) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues) + " ";
		// A null order becomes an empty list, so results come back in whatever order the database
		// returns.
		comandoJpa += ClauseOrderByUtils.generateClauseOrderBy(getClassEntity(), fieldOrder == null ? List.of() : List.of(fieldOrder));
		
		TypedQuery<E> query = getEntityManager().createQuery(comandoJpa, getClassEntity());
		query = JpaUtils.createQueryCache(getClassEntity(), query);
		ValueWhereUtils.addValueParam(query, paramFieldValues);

		return query.getResultList();
	}

	/**
	 * Filtra todas as entidades através de uma classe de pesquisa.
	 * 
	 * @param pesquisa
	 *            classe de pesquisa
	 * @return entidades da classe atual
	 */
	public Collection<?> searchAllFilter(final ISearch<E> pesquisa) {
		// This overwrites the caller's search object: the offset becomes 0 and the limit becomes
		// unlimited, so all matching rows are returned. The caller's paging settings are lost
		// after the call.
		pesquisa.setFirst(0L);
	  pesquisa.setMaxResults(0);
		return searchAllFilterWithPaginator(pesquisa).getList();
	}

	/**
	 * Use get attribute for properties
	 * @param attributte
	 * @param value
	 * @return entity filter
	 * <pre>Collection&lt;E&gt; searchAllFilter("client", 123456); </pre>
	 */
	public Collection<E> searchAllFilter(final String attributte, final Object value) {
		return searchAllFilter(attributte, value, true);
	}

	public Collection<E> searchAllFilter(final String attributte, final Object value, boolean caseSensitive) {
		return searchAllFilter(attributte, value, null, caseSensitive);
	}

	public Collection<E> searchAllFilter(final String attributte, final Object value, FieldOrder fieldOrder, boolean caseSensitive) {
		return searchAllFilter(ParamFieldValueBuilder.newInstance(getClassEntity())
						.addFieldValueEqual(attributte, value, caseSensitive)
						.build(), fieldOrder);
	}

	/**
	 * Filtra todas as entidades através de uma lista de <code>ParamValue</code> .
	 * 
	 * @param paramFieldValues
	 *            lista de busca
	 * @return resultado da busca
	 */
	public Collection<E> searchAllFilter(final ParamFieldValues paramFieldValues) {
		return searchAllFilter(paramFieldValues, null);
	}

	/**
	 * Use get attribute for properties
	 * @param attributte
	 * @param value
	 * @param fieldOrder
	 * @return entity filter. Use Get attribute
	 * <pre>Collection&lt;E&gt; searchAllFilter("client", 123456, FieldOrder.asc("nome")); </pre>
	 */
	public Collection<E> searchAllFilter(final String attributte, final Object value, final FieldOrder fieldOrder) {
		return searchAllFilter(attributte, value, fieldOrder, true);
	}

	/**
	 * Use get attribute for properties
	 * @param attribute
	 * @param value
	 * @return entity filter
	 * <pre>Collection&lt;E&gt; searchAllFilter(Contribuite_.client, 123456); </pre>
	 */
	public <T> Collection<E> searchAllFilter(final Attribute<E, T> attribute, final T value) {
		return searchAllFilter(attribute.getName(), value);
	}

	public Optional<?> searchAny(final ISearch<E> search) {
		// The full filtered list is loaded before any element is picked.
		return searchAllFilter(search).stream().findAny();
	}

	public Optional<IBaseEntity> searchAny(final Class<? extends IBaseEntity> clazz, final MapParamValue mapParamValue) {
		return searchAllFilter(clazz, mapParamValue).stream().findAny();
	}
	
	public Optional<E> searchAny(final ParamFieldValues paramValue, final FieldOrder fieldOrder) {
		return searchAllFilter(paramValue, fieldOrder).stream().findAny();
	}

	public Optional<IBaseEntity> searchAny(final Class<? extends IBaseEntity> clazz, final MapParamValue mapParamValue, boolean caseSensitive) {
		return searchAllFilter(clazz, mapParamValue, caseSensitive).stream().findAny();
	}

	/**
	 * Use get attribute for properties
	 * @param attributte
	 * @param value
	 * @return entity filter
	 * <pre>Optional&lt;E&gt; searchAny("client", 123456); </pre>
	 */
	public Optional<E> searchAny(final String attributte, final Object value) {
		return searchAllFilter(attributte, value).stream().findAny();
	}

	/**
	 * Use get attribute for properties
	 * @param attribute
	 * @param value
	 * @return entity filter
	 * <pre>Optional&lt;E&gt; searchAny(Contribuite_.client, 123456); </pre>
	 */
	public <T> Optional<E> searchAny(final Attribute<E, T> attribute, final T value) {
		return searchAllFilter(attribute.getName(), value).stream().findAny();
	}

	public Optional<E> searchAny(final String attributte, final Object value, boolean caseSensitive) {
		return searchAllFilter(attributte, value, caseSensitive).stream().findAny();
	}

	public Optional<E> searchAny(final String attributte, final Object value, final FieldOrder fieldOrder, boolean caseSensitive) {
		return searchAllFilter(attributte, value, fieldOrder, caseSensitive).stream().findAny();
	}

	public Optional<E> searchAny(final ParamFieldValues paramValue) {
		return searchAllFilter(paramValue).stream().findAny();
	}

	/**
	 * Faz o filtro de acordo com a <code>Search</code> e retorna a paginação
	 * 
	 * @param pesquisa
	 *            <code>Search</code>
	 * @return A paginação contendo o resultado da busca
	 */
	public IPaginator searchAllFilterWithPaginator(final ISearch<E> pesquisa) {

	  // Faz a paginação
		final IPaginator paginacao = new Paginator<>();
		// The offset is taken from the search before the count, so the clamping below can compare
		// it with the real total.
		paginacao.setFirst(pesquisa.getFirst());

		// Busca o total de registros
		paginacao.setTotal(countFilter(pesquisa));

		// Se o first atual for maior que o total força o first para o maior
		// possível
		if (paginacao.getFirst() >= paginacao.getTotal() && pesquisa.getMaxResults() > 0) {
			// Clamp an offset past the end to the start of the last full page, using integer
			// division. With 25 rows, 10 per page and first 30, first becomes (25 / 10) * 10 = 20.
			// The guard on maxResults above keeps this from dividing by zero when the search asks
			// for every row.
			paginacao.setFirst((paginacao.getTotal() / pesquisa.getMaxResults()) * pesquisa.getMaxResults());
    }

		// Verifica se o first e igual ao total para poder voltar uma página
		if (paginacao.getFirst() == paginacao.getTotal()) {
			paginacao.setFirst(paginacao.getTotal() - pesquisa.getMaxResults());
			// Stepping back from a total smaller than one page goes negative, for example 0 rows
			// at 10 per page gives -10. The offset is reset to 0 so setFirstResult never gets a
			// negative value.
			if (paginacao.getFirst() < 0) {
				paginacao.setFirst((long) 0);
      }
		}

		String comandoJpa = "";
		if (!pesquisa.getParamsConstructorClassReturn().isEmpty()) {
			final String classReturn = pesquisa.getClassReturn().getName();
			// The constructor-parameter list takes priority over the column list. "id" is always
			// passed as the first argument here, so the return class needs a constructor that
			// starts with it.
			comandoJpa = "SELECT new " + classReturn + "(id, "
					+ pesquisa.getParamsConstructorClassReturn().stream().collect(Collectors.joining(", "))
					+ ") ";
		} else if (pesquisa.getColumnsList().isPresent()){ 
			List<Constructor> constructors = Arrays.stream(pesquisa.getClassReturn().getConstructors()).collect(Collectors.toList());
			// The flag is true when the column list has no field named "id". In that case "id" is
			// prepended to the projection, so the constructor must take one more parameter than
			// there are columns. For columns [name, code] without id, a public constructor with 3
			// parameters whose first is Long is required, and the query becomes "SELECT new X(id,
			// name, code) ".
			boolean existIdColumnList = pesquisa.getColumnsList().get().stream()
					.noneMatch(sf -> sf.getField().equals("id"));
			int countId = (existIdColumnList ? 1 : 0);
			// If no public constructor matches the count and a leading Long parameter, the command
			// stays empty and the query starts at the FROM clause. It then selects the root
			// entity, which must fit getClassReturn.
			if (!constructors.isEmpty() && constructors.stream()
					.anyMatch(c -> c.getParameterCount() == (pesquisa.getColumnsList().get().size() + countId) 
					 		&& c.getParameterTypes()[0] == Long.class)) {
				final String classReturn = pesquisa.getClassReturn().getName();
				comandoJpa = "SELECT new " + classReturn
						+ "(" + (existIdColumnList ? "id, " : "") 
						+ pesquisa.getColumnsList().get().stream()
								.map(c -> c.getSubQuery().isEmpty() ? c.getField() : c.getSubQuery()).collect(Collectors.joining(", "))
						+ ") ";
			} 
		}
		comandoJpa += ClauseFromUtils.generateClauseFrom(getClassEntity(), true)	+ " ";
		comandoJpa += pesquisa.generateClauseWhere() + " ";
		comandoJpa += pesquisa.generateClauseOrderBy();

		TypedQuery<?> query = getEntityManager().createQuery(comandoJpa, pesquisa.getClassReturn());
		query = JpaUtils.createQueryCache(getClassEntity(), query);
		// The offset is held as a long but JPA takes an int, so offsets above Integer.MAX_VALUE
		// wrap when cast.
		query = query.setFirstResult((int) paginacao.getFirst());

		// A maxResults of 0 or less leaves the query unlimited. searchAllFilter(ISearch) relies on
		// this to fetch every row.
		if (pesquisa.getMaxResults() > 0) {
			query = query.setMaxResults(pesquisa.getMaxResults());
    }
		pesquisa.addValueFilterAndParam(query);

		// An entity class annotated for search lists gets its named graph applied as a fetch or
		// load hint. This covers every paginated search of that class, whatever the search object
		// asks for.
		final PelveRiaEntityGraphSearchList archEntityGraphSearchList = getClassEntity()
						.getAnnotation(PelveRiaEntityGraphSearchList.class);
		if (archEntityGraphSearchList != null) {
			if (EntityGraphType.FETCH.equals(archEntityGraphSearchList.type())) {
				query = query.setHint(ClientJpaql.HINT_FETCHGRAPH,
						getEntityManager().getEntityGraph(archEntityGraphSearchList.name()));
			} else {
				query = query.setHint(ClientJpaql.HINT_LOADGRAPH,
						getEntityManager().getEntityGraph(archEntityGraphSearchList.name()));
			}
		}
		final List<?> listaEntidade = query.getResultList();

		// seta o máximo de resultados
		paginacao.setMaxResults(pesquisa.getMaxResults());
		// seta a lista
		paginacao.setList(listaEntidade);

		return paginacao;
	}
	
	/**
	 * Ordena por um único campo
	 * 
	 * @param fieldOrder
	 */
	public Collection<E> searchAllOrderBy(final FieldOrder fieldOrder) {

		final CriteriaBuilder builder = getEntityManager().getCriteriaBuilder();
		final CriteriaQuery<E> criteriaQuery = builder.createQuery(getClassEntity());
		final Root<E> root = criteriaQuery.from(getClassEntity());
		criteriaQuery.select(root);

		// A null order or an empty field name leaves the criteria query unordered.
		if (fieldOrder != null && !fieldOrder.getField().isEmpty()) {
			if (fieldOrder.isAsc()) {
				criteriaQuery.orderBy(builder.asc(root.get(fieldOrder.getField())));
			} else {
				criteriaQuery.orderBy(builder.desc(root.get(fieldOrder.getField())));
			}
		}

		TypedQuery<E> query = getEntityManager().createQuery(criteriaQuery);
		query = JpaUtils.createQueryCache(getClassEntity(), query);

    return query.getResultList();
	}

	/**
	 * Use get attribute for properties
	 * @param attributte
	 * @param value
	 * @return entity filter
	 * <pre>E entity = searchUniqueFilter("client", "1111"); </pre>
	 */
	public E searchUniqueFilter(final String attributte, final Object value) {
		return searchUniqueFilter(ParamFieldValueBuilder.newInstance(getClassEntity())
				.addFieldValueEqual(attributte, value).build());
	}

	/**
	 * Use get attribute for properties
	 * @param attribute
	 * @param value
	 * @return entity filter
	 * <pre>E entity = searchUniqueFilter(Contribuite_.client, "1111"); </pre>
	 */
	public <T> E searchUniqueFilter(final Attribute<E, T> attribute, final T value) {
		return searchUniqueFilter(ParamFieldValueBuilder.newInstance(getClassEntity())
        .addFieldValueEqual(
            attribute.getName(), 
            value)
				.build());
	}

	public E searchUniqueFilter(final Predicate predicate) {
	  // The builder comes from the factory, and the given predicate is added to this new root's
	  // query unchanged.
	  final CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		final CriteriaQuery<E> criteria = builder.createQuery(getClassEntity());
		final Root<E> root = criteria.from(getClassEntity());
		criteria.select(root);
		criteria.where(predicate);
		
		TypedQuery<E> query = getEntityManager().createQuery(criteria);
		query = JpaUtils.createQueryCache(getClassEntity(), query);
		// getSingleResult throws NoResultException when nothing matches and
		// NonUniqueResultException when more than one row matches.
		return query.getSingleResult();
	}
	
	/**
	 * Filtra uma entidade única através de uma lista de <code>ParamValue</code> .
	 * <pre>
	 * Contribuite properties = searchUniqueFilter(ParamFieldValueBuilder.newInstance(Contribuite.class)
	 * 		   .addFieldValueEqual("client", "1111")
	 *         .addFieldValueEqual("code", "1111").build());
	 * </pre>
	 * @param paramFieldValues
	 *            lista de busca
	 * @return entidade preenchida através do resultado da consulta
	 */
	public E searchUniqueFilter(final ParamFieldValues paramFieldValues) {
		String comandoJpa = ClauseFromUtils.generateClauseFrom(getClassEntity(), true) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues);
		
		TypedQuery<E> query = getEntityManager().createQuery(comandoJpa, getClassEntity());
		query = JpaUtils.createQueryCache(getClassEntity(), query);
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		
		// Like every single-result search here, this throws instead of returning null when the
		// filter matches zero rows or several.
		return query.getSingleResult();
	}
	
	/**
	 * Use get attribute for properties
	 * @param attributte
	 * @param value
	 * @return entity filter
	 * <pre>E searchUniqueFilterAndInitializeCollections("client", 123456); </pre>
	 */
	public E searchUniqueFilterAndInitializeCollections(final String attributte, final Object value) {
		E entity = searchUniqueFilter(attributte, value);
		// Lazy collections are loaded while the manager is still available, so they can be read
		// after the entity leaves it.
		InitializeUtils.initializeCollectionLazy(entity);
		return entity;
	}

	public E searchWithJpaqlSingleResult(final String jpaql, final MapParamValue mapParamValue) {
		TypedQuery<E> query = getEntityManager().createQuery(jpaql, getClassEntity());
		// The query cache is forced for caller-supplied JPQL regardless of the entity class.
		query = JpaUtils.forceCache(query);
		
		ValueWhereUtils.addValueParam(query, mapParamValue);
		
		return query.getSingleResult();
	}

	public Collection<E> searchWithJpaqlResultList(final String jpaql, final MapParamValue mapParamValue) {
		TypedQuery<E> query = getEntityManager().createQuery(jpaql, getClassEntity());
		query = JpaUtils.forceCache(query);
		
		ValueWhereUtils.addValueParam(query, mapParamValue);

		return query.getResultList();
	}

	public E searchUniqueFilterIdAndInitializeCollections(final Long id) {
		// find returns null when no row has this id, and that null is passed on to the collection
		// initializer.
		E entity = find(id);
		InitializeUtils.initializeCollectionLazy(entity);
		return entity;
	}

	/**
	 * The map is passed as find properties, so the named graph must exist or getEntityGraph fails
	 * before the lookup.
	 */
	private Map<String, Object> getMapFetchGraph(final String nameEntityGraph) {
		final Map<String, Object> map = new HashMap<>();
		map.put(ClientJpaql.HINT_FETCHGRAPH, getEntityManager().getEntityGraph(nameEntityGraph));
		return map;
	}

	private Map<String, Object> getMapLoadGraph(final String nameEntityGraph) {
		final Map<String, Object> map = new HashMap<>();
		map.put(ClientJpaql.HINT_LOADGRAPH, getEntityManager().getEntityGraph(nameEntityGraph));
		return map;
	}

	private long count(final ParamFieldValues paramFieldValues, boolean cache) {
		String comandoJpa = ClauseCountUtils.generateClauseSelectCount() + " ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(getClassEntity()) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues);
		
		TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
		// A cached count always forces the query cache. Otherwise caching follows whatever
		// createQueryCache decides for the entity class.
		query = cache ? JpaUtils.forceCache(query) : JpaUtils.createQueryCache(getClassEntity(), query);
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		
		return query.getSingleResult();
	}
}
