/*
 * Builds a dotted JPQL path from metamodel attributes, with an optional entity alias in front.
 * Each static factory creates a new instance. When a class is given, the factory first appends the
 * alias that JpqlUtils.aliasEntity returns for it, then appends each attribute name in argument
 * order. getAttribute joins the collected segments with dots. The generic signatures chain each
 * attribute's value type to the next attribute's declaring type, so only paths that can be
 * navigated compile.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.util.JpqlUtils;

import jakarta.persistence.metamodel.Attribute;

import java.util.ArrayList;
import java.util.List;

public class AttributeJpql<E> {

    /**
     * Ordered path segments. Only the factories add to this list, and they return after the last
     * add, so a returned instance is not changed afterwards.
     */
    private final List<String> attributes = new ArrayList<>();

    /**
     * Private so instances come only from the of factories.
     */
    private AttributeJpql() { }

    /**
     * The attribute may be declared on E or on a supertype of E. An attribute named nome gives the
     * path nome.
     */
    public static <E,V> AttributeJpql<E> of(Attribute<? super E, V> attribute1) {

        AttributeJpql<E> result = new AttributeJpql<>();
        result.attributes.add(attribute1.getName());

        return result;
    }

    /**
     * Unlike the single-argument form, the attribute must be declared on E exactly. If aliasEntity
     * returns x, the path is x.nome.
     */
    public static <E,V> AttributeJpql<E> of(Class<? extends E> clazzEntity, Attribute<E, V> attribute1) {

        AttributeJpql<E> result = new AttributeJpql<>();
        result.attributes.add(JpqlUtils.aliasEntity(clazzEntity));
        result.attributes.add(attribute1.getName());

        return result;
    }

    /**
     * No entity type is fixed here, so the result is AttributeJpql<?>. T2 must be both the value
     * type of attribute1 and the declaring type of attribute2. For example, endereco followed by
     * cidade gives endereco.cidade.
     */
    public static <T1,T2,V> AttributeJpql<?> of(Attribute<T1, T2> attribute1,
                                                   Attribute<T2, V> attribute2) {

        AttributeJpql<Object> result = new AttributeJpql<>();
        result.attributes.add(attribute1.getName());
        result.attributes.add(attribute2.getName());

        return result;
    }

    /**
     * T1 is not tied to E, so the compiler checks the chain between the attributes but not that
     * the chain starts on the aliased entity.
     */
    public static <E,T1,T2,V> AttributeJpql<E> of(Class<? extends E> clazzEntity,
                                                     Attribute<T1, T2> attribute1,
                                                     Attribute<T2, V> attribute2) {

        AttributeJpql<E> result = new AttributeJpql<>();
        result.attributes.add(JpqlUtils.aliasEntity(clazzEntity));
        result.attributes.add(attribute1.getName());
        result.attributes.add(attribute2.getName());

        return result;
    }

    /**
     * Same chaining as the two-step form, extended by one hop through T3, which gives three
     * segments joined by two dots.
     */
    public static <T1, T2, T3, V> AttributeJpql<?> of(Attribute<T1, T2> attribute1,
                                                           Attribute<T2, T3> attribute2,
                                                           Attribute<T3, V> attribute3) {

        AttributeJpql<Object> result = new AttributeJpql<>();
        result.attributes.add(attribute1.getName());
        result.attributes.add(attribute2.getName());
        result.attributes.add(attribute3.getName());

        return result;
    }

    /**
     * Produces four segments: the alias first, then the three attribute names.
     */
    public static <E, T1, T2, T3, V> AttributeJpql<E> of(Class<? extends E> clazzEntity,
                                                             Attribute<T1, T2> attribute1,
                                                             Attribute<T2, T3> attribute2,
                                                             Attribute<T3, V> attribute3) {

        AttributeJpql<E> result = new AttributeJpql<>();
        result.attributes.add(JpqlUtils.aliasEntity(clazzEntity));
        result.attributes.add(attribute1.getName());
        result.attributes.add(attribute2.getName());
        result.attributes.add(attribute3.getName());

        return result;
    }

    /**
     * Four hops, each linked by its type parameter; the result again carries a wildcard type.
     */
    public static <T1, T2, T3, T4, V> AttributeJpql<?> of(Attribute<T1, T2> attribute1,
                                                           Attribute<T2, T3> attribute2,
                                                           Attribute<T3, T4> attribute3,
                                                           Attribute<T4, V> attribute4) {

        AttributeJpql<Object> result = new AttributeJpql<>();
        result.attributes.add(attribute1.getName());
        result.attributes.add(attribute2.getName());
        result.attributes.add(attribute3.getName());
        result.attributes.add(attribute4.getName());

        return result;
    }

    /**
     * Produces five segments: the alias, then the four attribute names.
     */
    public static <E, T1, T2, T3, T4, V> AttributeJpql<E> of(Class<? extends E> clazzEntity,
                                                                 Attribute<T1, T2> attribute1,
                                                                 Attribute<T2, T3> attribute2,
                                                                 Attribute<T3, T4> attribute3,
                                                                 Attribute<T4, V> attribute4) {

        AttributeJpql<E> result = new AttributeJpql<>();
        result.attributes.add(JpqlUtils.aliasEntity(clazzEntity));
        result.attributes.add(attribute1.getName());
        result.attributes.add(attribute2.getName());
        result.attributes.add(attribute3.getName());
        result.attributes.add(attribute4.getName());

        return result;
    }

    /**
     * Five hops chained through T2 to T5, which is the longest path these factories build without
     * an alias.
     */
    public static <T1, T2, T3, T4, T5, V> AttributeJpql<?> of(Attribute<T1, T2> attribute1,
                                                               Attribute<T2, T3> attribute2,
                                                               Attribute<T3, T4> attribute3,
                                                               Attribute<T4, T5> attribute4,
                                                               Attribute<T5, V> attribute5) {

        AttributeJpql<Object> result = new AttributeJpql<>();
        result.attributes.add(attribute1.getName());
        result.attributes.add(attribute2.getName());
        result.attributes.add(attribute3.getName());
        result.attributes.add(attribute4.getName());
        result.attributes.add(attribute5.getName());

        return result;
    }

    /**
     * Produces six segments: the alias, then the five attribute names in order.
     */
    public static <E, T1, T2, T3, T4, T5, V> AttributeJpql<E> of(Class<? extends E> clazzEntity,
                                                                     Attribute<T1, T2> attribute1,
                                                                     Attribute<T2, T3> attribute2,
                                                                     Attribute<T3, T4> attribute3,
                                                                     Attribute<T4, T5> attribute4,
                                                                     Attribute<T5, V> attribute5) {

        AttributeJpql<E> result = new AttributeJpql<>();
        result.attributes.add(JpqlUtils.aliasEntity(clazzEntity));
        result.attributes.add(attribute1.getName());
        result.attributes.add(attribute2.getName());
        result.attributes.add(attribute3.getName());
        result.attributes.add(attribute4.getName());
        result.attributes.add(attribute5.getName());

        return result;
    }

    /**
     * Joins the segments with dots and adds none at either end. A single segment comes back
     * unchanged, and the list [x, endereco, cidade] gives x.endereco.cidade.
     */
    public String getAttribute() {
        return String.join(".", this.attributes);
    }
    
}
