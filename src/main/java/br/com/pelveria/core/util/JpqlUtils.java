package br.com.pelveria.core.util;

import br.com.pelveria.core.jpa.api.JoinFetch;
import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.type.OrderType;
import br.com.pelveria.core.type.ConditionSearchType;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.Query;
import jakarta.persistence.metamodel.Attribute;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class JpqlUtils {

    private JpqlUtils() {
        super();
    }

    /**
     * Somente from
     *
     * @param clazz       Class
     * @param joinFetches Collection<JoinFetch<?>>
     * @return String
     */
    public static String from(Class<?> clazz, Collection<JoinFetch<?>> joinFetches) {
        if (joinFetches == null) {
            joinFetches = Collections.emptyList();
        }
        // Each join is rendered as "[LEFT ]JOIN FETCH <fromAlias or entity alias>.<field>
        // <newAlias or field with dots removed>". Example: entity alias Pessoa, field
        // "endereco.cidade", no aliases gives "JOIN FETCH Pessoa.endereco.cidade enderecocidade".
        // With no joins the result ends in a space.
        return "FROM " +
               JpaUtils.nameEntity(clazz) + " " +
               aliasEntity(clazz) + " " +
               joinFetches
                             .stream()
                             .map(joinFetch -> (joinFetch.isLeft() ? "LEFT " : "") +
                                               "JOIN FETCH " +
                                               joinFetch.getFromAlias().orElse(aliasEntity(clazz)) +
                                               "." +
                                               joinFetch.getField() +
                                               " " +
                                               joinFetch.getNewAlias().orElse(joinFetch.getField().replaceAll("\\.", "")))
                             .collect(Collectors.joining(" "));
    }
    
    /**
     * Somente from
     *
     * @param clazz       Class
     * @return String
     */
    public static String from(Class<?> clazz) {
        // Ends with a trailing space so that a clause can be appended directly.
        return "FROM " +
               JpaUtils.nameEntity(clazz) + " " +
               aliasEntity(clazz) + " ";
    }

    /**
     * Group by com os campos informados
     *
     * @param fields Collection<String>
     * @return String
     */
    public static String groupBy(Collection<String> fields) {
        if (fields == null) {
            return "";
        }
        // Null and empty field names are dropped. If none remain, an empty string is returned so
        // callers can concatenate unconditionally.
        final String listFields =
                fields.stream()
                      .filter(f -> f != null && !f.isEmpty())
                      .collect(Collectors.joining(", "));
        if (listFields.isEmpty()) {
            return "";
        }
        return "GROUP BY " + listFields;
    }

    /**
     * @param clazzEntity       - class da entidade
     * @param paramFieldValues  - parâmetros relação campo e valor
     * @param joinsFetchs - joins nas subentidades
     * @return agrupação de string
     */
    public static String having(
            Class<?> clazzEntity,
            ParamFieldValues paramFieldValues,
            Collection<JoinFetch<?>> joinsFetchs) {

        final Collection<String> aliases = aliases(joinsFetchs);

        final StringBuilder commandJpqlResult = new StringBuilder();
        for (final ParamFieldValue paramFieldValue : paramFieldValues.get()) {

            // The operator of the first parameter is never written. Each later parameter
            // contributes its operator as the joint with the clause before it.
            if (commandJpqlResult.length() > 0) {
                commandJpqlResult.append(" ").append(paramFieldValue.getOperator());
            }

            if (commandJpqlResult.length() > 0
                    && !commandJpqlResult.toString().endsWith(" ")) {
                commandJpqlResult.append(" ");
            }

            commandJpqlResult.append(paramFieldValue.getStartOperatorLogic());

            commandJpqlResult.append(paramFieldValue.getConditionSearch()
                                                .generateConditionWhereJpql(
                                                        clazzEntity, paramFieldValue, aliases));

            commandJpqlResult.append(paramFieldValue.getEndOperatorLogic());
        }

        // HAVING is prefixed only when at least one condition was produced.
        if (commandJpqlResult.length() > 0) {
            commandJpqlResult.insert(0, "HAVING ");
        }

        return commandJpqlResult.toString();
    }

    /**
     * Seleciona o count distinct do alias da entidade
     *
     * @param clazzEntity Class
     * @return String
     */
    public static String selectCount(Class<?> clazzEntity) {
        // DISTINCT on the entity alias keeps joined rows from counting the same entity more than
        // once.
        return selectCount(aliasEntity(clazzEntity));
    }

    /**
     * Seleciona o count distinct do alias
     *
     * @param alias - alias contado
     * @return String
     */
    public static String selectCount(String alias) {
        return "SELECT COUNT(DISTINCT " + alias + ")";
    }

    /**
     * Seleciona somente o count
     *
     * @return String
     */
    public static String selectCount() {
        return "SELECT COUNT(*)";
    }

    /**
     * Order by passando uma classe de order FieldOrder
     *
     * @param clazzEntity Class
     * @param fieldOrder  FieldOrder
     * @return String
     */
    public static String orderBy(Class<?> clazzEntity, FieldOrder fieldOrder) {
        return orderBy(clazzEntity, Collections.singletonList(fieldOrder));
    }

    /**
     * Order by passando uma coleção de FieldOrder
     *
     * @param clazzEntity  Class
     * @param fieldOrders FieldOrder
     * @return String
     */
    public static String orderBy(Class<?> clazzEntity, Collection<FieldOrder> fieldOrders) {
        // No orderings gives an empty string rather than a bare ORDER BY.
        if (fieldOrders.isEmpty()) {
            return "";
        }
        final String prefixEntityMain = aliasEntity(clazzEntity) + ".";
        // The alias prefix is added only when isAddPrefix is set and the field is neither the alias
        // itself nor contains "Alias.". ASC emits nothing, relying on the JPQL default, and any other order
        // emits DESC. Example: alias Pessoa, field "nome", DESC gives "ORDER BY Pessoa.nome DESC".
        return "ORDER BY " +
               fieldOrders
                          .stream()
                          .map(f -> (f.isAddPrefix() && !f.getField().contains(prefixEntityMain) && !f.getField().equals(aliasEntity(clazzEntity)) ? prefixEntityMain : "") +
                                    f.getField() +
                                    " " +
                                    (OrderType.ASC.equals(f.getOrder()) ? "" : "DESC"))
                          .collect(Collectors.joining(", "));
    }

    /**
     * @param clazzEntity      - class da entidade
     * @param paramFieldValues - parâmetros relação campo e valor
     * @return agrupação de string
     */
    public static String where(Class<?> clazzEntity, ParamFieldValues paramFieldValues) {
        return where(clazzEntity, paramFieldValues, Collections.emptyList());
    }

    /**
     * @param clazzEntity       - class da entidade
     * @param paramFieldValues  - parâmetros relação campo e valor
     * @param joinsFetchs - joins nas subentidades
     * @return agrupação de string
     */
    public static String where(
            Class<?> clazzEntity,
            ParamFieldValues paramFieldValues,
            Collection<JoinFetch<?>> joinsFetchs) {

        final Collection<String> aliases = aliases(joinsFetchs);

        final StringBuilder commandJpaReturn = new StringBuilder();
        for (final ParamFieldValue paramFieldValue : paramFieldValues.get()) {

            // Same joining rule as having(). For two parameters the result is "WHERE <c1> <op2>
            // <c2>", with each clause wrapped by its start and end logic strings.
            if (commandJpaReturn.length() > 0) {
                commandJpaReturn.append(" ").append(paramFieldValue.getOperator());
            }

            // Guarantees exactly one space before the next condition, even when the operator is
            // empty.
            if (commandJpaReturn.length() > 0
                    && !commandJpaReturn.toString().endsWith(" ")) {
                commandJpaReturn.append(" ");
            }

            commandJpaReturn.append(paramFieldValue.getStartOperatorLogic());
            final String clause =
                    paramFieldValue.getConditionSearch()
                                   .generateConditionWhereJpql(clazzEntity, paramFieldValue, aliases);
            commandJpaReturn.append(clause);
            commandJpaReturn.append(paramFieldValue.getEndOperatorLogic());
        }

        // WHERE is prefixed only when at least one condition exists, so an empty parameter set
        // yields "".
        if (commandJpaReturn.length() > 0) {
            commandJpaReturn.insert(0, "WHERE ");
        }

        return commandJpaReturn.toString();
    }

    public static boolean isOracle() {
        return isDataBase("oracle");
    }

    public static boolean isPostgreSql() {
        return isDataBase("postgresql");
    }

    private static boolean isDataBase(String dataBase) {
        // Needs an active CDI container with an injectable EntityManager. The name is matched as a
        // lowercase substring of the driver class or target-database property. For example,
        // "org.postgresql.Driver" contains "postgresql".
        final EntityManagerFactory entityManagerFactory = CDI.current().select(EntityManager.class).get().getEntityManagerFactory();
        return entityManagerFactory.getProperties().entrySet()
                                   .stream()
                                   .filter(es -> es.getKey().equals("jakarta.persistence.jdbc.driver")
                                                 || es.getKey().equals("hibernate.connection.driver_class")
                                                 || es.getKey().equals("eclipselink.target-database"))
                                   .filter(es -> es.getValue().toString().contains(dataBase.toLowerCase()))
                                   .map(Map.Entry::getValue)
                                   .findAny()
                                   .isPresent();
    }

    public static Connection getConnection(EntityManager entityManager) {
        Session hibernateSession = (Session) entityManager.unwrap(Session.class);
        try {
            // Checked failures from the JDBC access are rethrown unchecked.
            return ((SharedSessionContractImplementor) hibernateSession).getJdbcConnectionAccess()
                                                                        .obtainConnection();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * joinFetchs must not be null. The result is the union of the source aliases and the new
     * aliases, without duplicates.
     */
    public static Collection<String> aliases(Collection<JoinFetch<?>> joinFetchs) {
        final Set<String> result = joinFetchs.stream()
                                             .filter(jf -> jf.getFromAlias().isPresent())
                                             .map(jf -> jf.getFromAlias().get())
                                             .collect(Collectors.toSet());
        result.addAll(joinFetchs.stream()
                                .filter(jf -> jf.getNewAlias().isPresent())
                                .map(jf -> jf.getNewAlias().get())
                                .collect(Collectors.toSet()));
        return result;
    }

    /**
     * Retorna o Alias da Entidade, para ser usado no JPQL
     *
     * @param clazzEntity Class<?>
     * @return String
     */
    public static String aliasEntity(Class<?> clazzEntity) {

        final Entity anotacao = clazzEntity.getAnnotation(Entity.class);
        // Falls back to the simple class name when @Entity has no name.
        return anotacao != null &&
               anotacao.name() != null &&
               !anotacao.name().isEmpty()
                       ? anotacao.name()
                       : clazzEntity.getSimpleName();
    }

    public static String attributeId(Class<?> clazzEntity) {
        // Looks only at fields declared on clazzEntity itself, so an @EmbeddedId inherited from a
        // superclass is not found. Without one, the entity alias itself is returned.
        return Arrays.stream(clazzEntity.getDeclaredFields())
                     .filter(f -> f.isAnnotationPresent(EmbeddedId.class))
                     .map(f -> aliasEntity(clazzEntity) + "." + f.getName())
                     .findAny()
                     .orElse(aliasEntity(clazzEntity));
    }

    public static String chainFields(Attribute<?, ?>... fields) {
        // Example: attributes endereco and cidade give "endereco.cidade".
        return Arrays.stream(fields)
                     .map(Attribute::getName)
                     .collect(Collectors.joining("."));
    }

    /**
     * @param query          - query
     * @param paramFieldValues - parâmetros relação campo e valor
     */
    public static void addValueParam(Query query, ParamFieldValues paramFieldValues) {
        setParamValue(query, paramFieldValues);
    }

    /**
     * @param paramValues - parâmetros relação campo e valor
     */
    public static void addValueParam(Query query, Map<String, Object> paramValues) {
        // Binds directly, without the parameter logging that JpaUtils.setParameter does.
        paramValues.forEach(query::setParameter);
    }

    /**
     * @param query          - query
     * @param paramFieldValues - parâmetros relação campo e valor
     */
    private static void setParamValue(Query query, ParamFieldValues paramFieldValues) {

       // Plain conditions are bound only when isHasParam is true. JPQL and [NOT_]CONTAINS
       // conditions are bound in the passes below.
       paramFieldValues.get().stream()
        				.filter(p -> !ConditionSearchType.JPQL.equals(p.getConditionSearch()))
        				.filter(p -> !ConditionSearchType.CONTAINS.equals(p.getConditionSearch()) && !ConditionSearchType.NOT_CONTAINS.equals(p.getConditionSearch()))
                        .filter(ParamFieldValue::isHasParam)
                        .forEach(p -> JpaUtils.setParameter(
                                query, p.getNameParameterJpql(), p.getValue()));
        
        // For JPQL conditions the main value is bound only when it is not null, and every extra
        // named parameter is bound as given. Passes run in order, so a parameter name repeated
        // across them ends with the last value set.
        paramFieldValues.get().stream()
        				.filter(p -> ConditionSearchType.JPQL.equals(p.getConditionSearch()))
        				.forEach(p -> {
        					if (p.getValue() != null) JpaUtils.setParameter(query, p.getNameParameterJpql(), p.getValue());
        					p.getParamValue().forEach((key, value) ->  JpaUtils.setParameter(query, key, value));
        				});
        
        // CONTAINS and NOT_CONTAINS values, including the extra named ones, are wrapped in % unless
        // they already start or end with it.
        paramFieldValues.get().stream()
        				.filter(p -> ConditionSearchType.CONTAINS.equals(p.getConditionSearch()) || ConditionSearchType.NOT_CONTAINS.equals(p.getConditionSearch()))
        				.forEach(p -> {
        					if (p.getValue() != null) JpaUtils.setParameterLike(query, p.getNameParameterJpql(), p.getValue());
        					p.getParamValue().forEach((key, value) ->  JpaUtils.setParameterLike(query, key, value));
        				});
    }

}
