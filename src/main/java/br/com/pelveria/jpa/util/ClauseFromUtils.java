/*
 * Builds the JPQL FROM clause for an entity class from the entity name and alias that JpaUtils
 * gives, optionally followed by JOIN FETCH clauses.
 */
package br.com.pelveria.jpa.util;

import br.com.pelveria.jpa.api.JoinFetch;
import br.com.pelveria.util.JpaUtils;

import java.util.List;
import java.util.stream.Collectors;

public final class ClauseFromUtils {

    public static final String FROM = "FROM";

    private ClauseFromUtils() {
    }

    /**
     * For example, field "address.city" with no aliases and isLeft false gives "JOIN FETCH
     * a.address.city addresscity", where a is the entity alias; fetches are joined by single
     * spaces, and an empty list leaves a trailing space.
     */
    public static String generateClauseFrom(Class<?> clazz, List<JoinFetch<?>> joinFetches){
        return FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " " +
                joinFetches.stream().map(joinFetch -> (joinFetch.isLeft() ? "LEFT " : "") + "JOIN FETCH " + joinFetch.getFromAlias().orElse(JpaUtils.aliasEntity(clazz)) + "." +  joinFetch.getField() + " " + joinFetch.getNewAlias().orElse( joinFetch.getField().replaceAll("\\.", ""))).collect(Collectors.joining(" "));
    }

    public static String generateClauseFrom(Class<?> clazz){
        return FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " ";
    }
}
