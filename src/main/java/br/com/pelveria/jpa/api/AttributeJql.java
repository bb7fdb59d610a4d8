/*
 * Holds a chain of one or two metamodel attributes and renders them as a dotted JPQL path. The
 * two-argument of requires the first attribute's value type to be the owner type of the second, so
 * the compiler checks that the path is valid.
 */
package br.com.pelveria.jpa.api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.metamodel.Attribute;

public class AttributeJql<E> {
    private List<Attribute> attributes = new ArrayList<>();

    private AttributeJql() {
    }

    public static <E, V> AttributeJql of(final Attribute<? super E, V> attribute1) {
        final AttributeJql result = new AttributeJql();
        result.attributes.add(attribute1);
        return result;
    }

    public static <T1, T2, V> AttributeJql of(final Attribute<T1, T2> attribute1,
                                              final Attribute<T2, V> attribute2) {
        final AttributeJql result = new AttributeJql();
        result.attributes.add(attribute1);
        result.attributes.add(attribute2);
        return result;
    }

    /**
     * Joins the attribute names with dots in the order they were added, so the attributes cliente
     * and then nome give "cliente.nome".
     */
    public String getField() {
        return attributes.stream()
                .map(a -> a.getName())
                .collect(Collectors.joining("."));
    }
}
