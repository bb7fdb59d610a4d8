/*
 * Builds a dotted property path from one or two JPA metamodel attributes, keeping them in the
 * order given so getField can join their names.
 */
package br.com.pelveria.core.jpa.api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jakarta.persistence.metamodel.Attribute;

public class AttributeJql<E> {

    private final List<Attribute<?, ?>> attributes = new ArrayList<>();

    private AttributeJql(){

    }

    public static <E, V> AttributeJql<E> of(final Attribute<? super E, V> attribute1){
        final AttributeJql<E> result = new AttributeJql<>();
        result.attributes.add(attribute1);
        return result;
    }

    /**
     * The second attribute's owner type must match the first's value type, so the pair forms one
     * navigation step.
     */
    public static <T1, T2, V> AttributeJql<?> of(final Attribute<T1, T2> attribute1, final Attribute<T2, V> attribute2){
        final AttributeJql<Object> result = new AttributeJql<>();
        result.attributes.add(attribute1);
        result.attributes.add(attribute2);
        return result;
    }

    /**
     * Attributes named "address" then "city" give "address.city"; a single attribute gives just
     * its name.
     */
    public String getField() {
        return attributes.stream()
                .map(Attribute::getName)
                .collect(Collectors.joining("."));
    }

}
