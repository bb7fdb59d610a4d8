/*
 * Assembles JPQL clause strings for FROM with join fetches, WHERE, HAVING, GROUP BY, ORDER BY and
 * SELECT COUNT. It also inspects the persistence unit's driver properties and obtains a JDBC
 * connection through Hibernate. WHERE and HAVING use the same joining logic over ParamFieldValues,
 * and each condition generator receives the join-fetch aliases collected by aliases. Clause
 * methods return an empty string when there is nothing to emit.
 */
package br.com.pelveria.core.util;

import br.com.pelveria.core.jpa.api.JoinFetch;
import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.type.OrderType;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.hibernate.internal.SessionImpl;

/**
 * Utilitário para Banco de dados
 */
public class DataBaseUtils {

    private DataBaseUtils() {
    }

    /**
     * Each join fetch reads from its own from-alias or else the root alias. Without a new alias it
     * is named after the field with dots removed. Example with root alias e and a left fetch of
     * itens.produto: LEFT JOIN FETCH e.itens.produto itensproduto. An empty list leaves a trailing
     * space.
     */
    public static String from(Class<?> clazz, List<JoinFetch<?>> joinFetches) {
        return "FROM " + JpaUtils.nameEntity(clazz) + " "
                + JpaUtils.aliasEntity(clazz) + " "
                + joinFetches.stream()
                .map(joinFetch -> (joinFetch.isLeft() ? "LEFT " : "")
                        + "JOIN FETCH "
                        + joinFetch.getFromAlias().orElse(JpaUtils.aliasEntity(clazz))
                        + "." + joinFetch.getField()
                        + " "
                        + joinFetch.getNewAlias().orElse(joinFetch.getField().replaceAll("\\.", "")))
                .collect(Collectors.joining(" "));
    }

    public static String from(Class<?> clazz) {
        return "FROM " + JpaUtils.nameEntity(clazz) + " " +
                JpaUtils.aliasEntity(clazz) + " ";
    }

    /**
     * Null and empty entries are dropped, so ["a", null, "b"] gives GROUP BY a, b. A null
     * collection, or one with no usable entry, gives an empty string.
     */
    public static String groupBy(Collection<String> fields) {
        if (fields == null) return "";
        String listFields = fields.stream()
                .filter(f -> f != null && !f.isEmpty())
                .collect(Collectors.joining(", "));

        if (listFields.isEmpty()) {
            return "";
        }
        return "GROUP BY " + listFields;
    }

    /**
     * Built the same way as where, with HAVING in front instead of WHERE.
     */
    public static String having(Class<?> clazzEntity, ParamFieldValues paramFieldValues, List<JoinFetch<?>> joinsFetchs) {
        Collection<String> aliases = aliases(joinsFetchs);

        StringBuilder commandJpqlResult = new StringBuilder();
        for (ParamFieldValue paramFieldValue : paramFieldValues.get()) {
            if (commandJpqlResult.length() > 0) {
                commandJpqlResult.append(" ").append(paramFieldValue.getOperator());
            }
            if ((commandJpqlResult.length() > 0) && (!commandJpqlResult.toString().endsWith(" "))) {
                commandJpqlResult.append(" ");
            }
            commandJpqlResult.append(paramFieldValue.getStartOperatorLogic());
            commandJpqlResult.append(paramFieldValue.getConditionSearch()
                    .generateConditionWhereJpql(clazzEntity, paramFieldValue, aliases));
            commandJpqlResult.append(paramFieldValue.getEndOperatorLogic());
        }
        if (commandJpqlResult.length() > 0) {
            commandJpqlResult.insert(0, "HAVING ");
        }
        return commandJpqlResult.toString();
    }

    public static String selectCount(Class<?> clazzEntity) {
        return selectCount(JpaUtils.aliasEntity(clazzEntity));
    }

    public static String selectCount(String alias) {
        // DISTINCT on the root alias keeps rows repeated by joins from being counted more than
        // once.
        return "SELECT COUNT(DISTINCT " + alias + ")";
    }

    public static String selectCount() {
        return "SELECT COUNT(*)";
    }

    public static String orderBy(Class<?> clazzEntity, Collection<FieldOrder> attributesOrders) {
        // Only an empty collection yields an empty string; null is not handled here.
        if (attributesOrders.isEmpty()) {
            return "";
        }

        // The root alias is prepended only when the order asks for it and the field does not
        // already contain it. ASC adds nothing after the field, and any other order, null
        // included, adds DESC. Example: nome ascending gives ORDER BY e.nome followed by a space.
        String prefixEntityMain = JpaUtils.aliasEntity(clazzEntity) + ".";
        return "ORDER BY "
                + attributesOrders.stream()
                .map(f ->
                        (f.isAddPrefix() && !f.getField().contains(prefixEntityMain) ? prefixEntityMain : "") +
                                f.getField() + " " + (OrderType.ASC.equals(f.getOrder()) ? "" : "DESC"))
                .collect(Collectors.joining(", "));
    }

    public static String where(Class<?> clazzEntity, ParamFieldValues paramFieldValues, List<JoinFetch<?>> joinsFetchs) {
        Collection<String> aliases = aliases(joinsFetchs);

        StringBuilder commandJpaReturn = new StringBuilder();
        for (ParamFieldValue paramFieldValue : paramFieldValues.get()) {
            // The first condition gets no operator, and each later one is preceded by its own
            // operator. A space is added only when the text does not already end with one. Example
            // with AND: conditions c1 and c2 give WHERE c1 AND c2.
            if (commandJpaReturn.length() > 0) {
                commandJpaReturn.append(" ").append(paramFieldValue.getOperator());
            }
            if ((commandJpaReturn.length() > 0) && (!commandJpaReturn.toString().endsWith(" "))) {
                commandJpaReturn.append(" ");
            }
            commandJpaReturn.append(paramFieldValue.getStartOperatorLogic());
            String clause = paramFieldValue.getConditionSearch()
                    .generateConditionWhereJpql(clazzEntity, paramFieldValue, aliases);
            commandJpaReturn.append(clause);
            commandJpaReturn.append(paramFieldValue.getEndOperatorLogic());
        }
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

    /**
     * Looks up an EntityManager through CDI. It then checks whether the name appears,
     * case-insensitively, in any of three driver or target-database properties. If none of those
     * properties is present, the result is false.
     */
    private static boolean isDataBase(String dataBase) {
        EntityManagerFactory entityManagerFactory = CDI.current()
                .select(EntityManager.class).get()
                .getEntityManagerFactory();
        return entityManagerFactory.getProperties().entrySet().stream()
                .filter(es -> es.getKey().equals("jakarta.persistence.jdbc.driver")
                        || es.getKey().equals("hibernate.connection.driver_class")
                        || es.getKey().equals("eclipselink.target-database"))
                .filter(es -> es.getValue().toString().toLowerCase().contains(dataBase.toLowerCase()))
                .map(Map.Entry::getValue)
                .findAny().isPresent();
    }

    public static Connection getConnection(EntityManager entityManager) {
        // Requires a Hibernate provider whose Session is a SessionImpl. Any failure, including
        // that cast, is rethrown unchecked.
        Session hibernateSession = entityManager.unwrap(Session.class);
        try {
            return ((SessionImpl) hibernateSession)
                    .getJdbcConnectionAccess()
                    .obtainConnection();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Collection<String> aliases(JoinFetch<?>... arrJoinsFetchs) {
        // A null array gives an empty list; otherwise the array is viewed as a list and passed on.
        if (arrJoinsFetchs == null) {
            return Collections.emptyList();
        }
        Collection<JoinFetch<?>> joinFetchs = Arrays.asList(arrJoinsFetchs);

        return aliases(joinFetchs);
    }

    public static Collection<String> aliases(Collection<JoinFetch<?>> joinFetchs) {
        // From-aliases and new aliases are gathered into one set, so duplicates collapse and their
        // order is not kept.
        Set<String> result = joinFetchs.stream()
                .filter(jf -> jf.getFromAlias().isPresent())
                .map(jf -> jf.getFromAlias().get())
                .collect(Collectors.toSet());

        result.addAll(joinFetchs.stream()
                .filter(jf -> jf.getNewAlias().isPresent())
                .map(jf -> jf.getNewAlias().get())
                .collect(Collectors.toSet()));

        return result;
    }

}
