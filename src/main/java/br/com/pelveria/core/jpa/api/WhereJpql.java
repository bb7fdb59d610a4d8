/*
 * Records WHERE conditions for a JPQL query on entity type E into a shared RootJpql, one entry per
 * call. Most condition methods turn their field argument into a path string. That argument may be
 * a string, a JPA metamodel attribute, a chain of up to three attributes, an entity class or an
 * IfJpql holder. Each path then funnels into one string-based method per condition type, which
 * calls rootJpql.wheres.add with this object's operator and startOperatorLogic. Each of these
 * returns a new OperatorJpql over the same RootJpql, so the fluent chain continues and every
 * condition lands in one place. Overloads taking a boolean ifCondition record nothing when it is
 * false but still return an OperatorJpql, so optional filters stay inline. The openParenthesis
 * overloads are the only methods that change this object's state, and they do so by extending the
 * opening prefix.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.util.JpqlUtils;

import jakarta.persistence.metamodel.Attribute;
import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;

import java.util.Collection;
import java.util.Map;
import java.util.function.Supplier;

/**
 * J-Arch Query-API where
 */
@SuppressWarnings({"all"})
public final class WhereJpql<E extends IIdentity> {

    // The query root that every condition is written into. Each OperatorJpql returned here wraps
    // this same instance, so conditions from the whole fluent chain accumulate in its wheres
    // field.
    private final RootJpql<E> rootJpql;
    // Logical operator stamped on every condition this instance records. That includes both
    // entries written by between and the ParamFieldValue built by jpql. It is fixed for the life
    // of the instance and is copied into each WhereJpql that openParenthesis returns.
    private final ParamFieldValue.OperatorType operator;
    // Text placed before each recorded condition. It starts empty and grows by one opening
    // parenthesis per openParenthesis call, and nothing in this class shortens or resets it. Every
    // condition recorded afterwards through this instance carries the grown text.
    private String startOperatorLogic;

    // Package-private, so only code in this package creates instances. The empty prefix means the
    // first conditions start with no opening parenthesis.
    WhereJpql(final RootJpql<E> rootJpql, final ParamFieldValue.OperatorType operator) {
        this.rootJpql = rootJpql;
        this.operator = operator;
        startOperatorLogic = "";
    }

    // Used by openParenthesis to hand on a prefix that has already grown. The string is stored as
    // given, without checks.
    WhereJpql(final RootJpql<E> rootJpql, final ParamFieldValue.OperatorType operator, final String startOperatorLogic) {
        this.rootJpql = rootJpql;
        this.operator = operator;
        this.startOperatorLogic = startOperatorLogic;
    }

    // When ifCondition is false, nothing reaches rootJpql.wheres and a fresh OperatorJpql over the
    // same root is returned. The caller's chain therefore keeps its shape whether or not the
    // filter applied. The conditional attribute overloads below all end here.
    public OperatorJpql<E> equalsTo(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            // A null value is passed on as is (IS NULL). A Supplier is invoked only after
            // ifCondition has passed, so a value that is costly to build is computed only when the
            // filter applies. The supplier's result is passed on unchanged, even when it is null.
            if (value instanceof Supplier) {
                return this.equalsTo(field, ((Supplier) value).get());
            }
            return this.equalsTo(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Attribute.getName() yields only the attribute's own name, so the path is relative to the
    // root entity. The bound ? super E accepts attributes declared on E or on a supertype of E.
    public <T> OperatorJpql<E> equalsTo(final boolean ifCondition, final Attribute<? super E, T> attribute,
                                        final T value) {
        return this.equalsTo(ifCondition, attribute.getName(), value);
    }

    // Two hops: JpqlUtils.chainFields builds one path string from field1 and field2. The generics
    // T and U tie the value's type to the last attribute in the chain.
    public <T, U> OperatorJpql<E> equalsTo(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.equalsTo(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop form of the one above; the value type V is the type of field3, the end of the
    // path.
    public <T, U, V> OperatorJpql<E> equalsTo(final boolean ifCondition, final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2, final Attribute<? super U, V> field3,
                                              final V value) {
        return this.equalsTo(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Core of every unconditional equalsTo: it records one EQUAL entry with this instance's
    // operator and prefix. The value goes to wheres.add exactly as received, whether scalar,
    // Collection or null. At this level a Supplier is not unwrapped.
    public OperatorJpql<E> equalsTo(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.EQUAL, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // JpqlUtils.aliasEntity derives an alias string from the entity class, and that alias stands
    // in as the whole field path.
    public OperatorJpql<E> equalsTo(final Class<? extends IIdentity> classEntity, final Object value) {
        return this.equalsTo(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Typed wrapper: the compiler checks that value matches the attribute's type T before only the
    // name is kept.
    public <T> OperatorJpql<E> equalsTo(final Attribute<? super E, T> attribute, final T value) {
        return this.equalsTo(attribute.getName(), value);
    }

    // The whole collection is passed on as one value. How EQUAL applies to a collection is decided
    // by wheres.add, not here.
    public <T> OperatorJpql<E> equalsTo(final Attribute<? super E, T> attribute, final Collection<T> value) {
        return this.equalsTo(attribute.getName(), value);
    }

    // Both hops must be SingularAttribute here, so a collection-valued attribute cannot be passed
    // as either one in this two-hop unconditional form.
    public <T, U> OperatorJpql<E> equalsTo(final SingularAttribute<? super E, T> field1,
                                           final SingularAttribute<? super T, U> field2, final U value) {
        return this.equalsTo(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop unconditional form; the path comes from JpqlUtils.chainFields over the three
    // attributes.
    public <T, U, V> OperatorJpql<E> equalsTo(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2,
                                              final Attribute<? super U, V> field3, final V value) {
        return this.equalsTo(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Uses the bound ? extends E, where the unconditional notEqualsTo overloads use ? super E. The
    // name goes through the conditional string overload, which unwraps a Supplier value.
    public <T> OperatorJpql<E> notEqualsTo(final boolean ifCondition, final Attribute<? extends E, T> attribute, final T value) {
        return this.notEqualsTo(ifCondition, attribute.getName(), value);
    }

    // Two-hop conditional form, checked by the same ifCondition gate as the string overload.
    public <T, U> OperatorJpql<E> notEqualsTo(final boolean ifCondition, final Attribute<? extends E, T> field1,
                                              final Attribute<? extends T, U> field2, final U value) {
        return this.notEqualsTo(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // The chained path is built before the gate is checked. JpqlUtils.chainFields therefore runs
    // even when ifCondition is false, and only the recording is skipped.
    public <T, U, V> OperatorJpql<E> notEqualsTo(final boolean ifCondition, final Attribute<? extends E, T> field1,
                                                 final Attribute<? extends T, U> field2, final Attribute<? extends U, V> field3,
                                                 final U value) {
        return this.notEqualsTo(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Same gate as the conditional equalsTo. A Supplier is invoked only once ifCondition holds,
    // and its result becomes the value; any other object goes through unchanged.
    public OperatorJpql<E> notEqualsTo(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            if (value instanceof Supplier) {
                return this.notEqualsTo(field, ((Supplier) value).get());
            }
            return this.notEqualsTo(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Records one DIFFERENT entry. isNotNull writes this same condition type with a null value, so
    // notEqualsTo(field, null) records exactly what isNotNull(field) records.
    public OperatorJpql<E> notEqualsTo(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.DIFFERENT, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional class-alias form. The alias is computed before the gate, then the value passes
    // through the Supplier-aware conditional overload.
    public <T> OperatorJpql<E> notEqualsTo(final boolean ifCondition, Class<? extends IIdentity> classEntity, final T value) {
        return notEqualsTo(ifCondition, JpqlUtils.aliasEntity(classEntity), value);
    }

    // Unconditional class-alias form; the alias from JpqlUtils.aliasEntity is the entire path.
    public <T> OperatorJpql<E> notEqualsTo(Class<? extends IIdentity> classEntity, final T value) {
        return notEqualsTo(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Single attribute, reduced to its name as the path.
    public <T> OperatorJpql<E> notEqualsTo(final Attribute<? super E, T> field, final T value) {
        return this.notEqualsTo(field.getName(), value);
    }

    // Two-hop form; the value is typed by the second attribute.
    public <T, U> OperatorJpql<E> notEqualsTo(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2,
                                              final U value) {
        return this.notEqualsTo(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop form; the value type follows the last attribute.
    public <T, U, V> OperatorJpql<E> notEqualsTo(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2,
                                                 final Attribute<? super U, V> field3, final V value) {
        return this.notEqualsTo(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // The collection is handed on as a single value, just as in the matching equalsTo overload.
    public <T> OperatorJpql<E> notEqualsTo(Attribute<? super E, T> attribute, Collection<T> value) {
        return notEqualsTo(attribute.getName(), value);
    }


    // Conditional greater-than with a deferred value. For example, greaterThan(true, "total",
    // supplier) records whatever the supplier returns at that moment. With false, the supplier is
    // never called.
    public OperatorJpql<E> greaterThan(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            if (value instanceof Supplier) {
                return this.greaterThan(field, ((Supplier) value).get());
            }
            return this.greaterThan(field, value);
        }
        // A skipped filter still yields an OperatorJpql, so the next chained call does not need a
        // null check.
        return new OperatorJpql<>(rootJpql);
    }

    // Path is the attribute's name. A T value that is itself a Supplier would also be unwrapped by
    // the overload above.
    public <T> OperatorJpql<E> greaterThan(final boolean ifCondition, final Attribute<? extends E, T> field, final T value) {
        return this.greaterThan(ifCondition, field.getName(), value);
    }

    // The chained path is held in a local first; the result is the same as the inline form used by
    // the other two-hop overloads.
    public <T, U> OperatorJpql<E> greaterThan(final boolean ifCondition, final Attribute<? extends E, T> field1, final Attribute<? extends T, U> field2, final T value) {
        final String field = JpqlUtils.chainFields(field1, field2);
        return this.greaterThan(ifCondition, field, value);
    }

    // Three-hop conditional greater-than, passing through the same gate after the path is built.
    public <T, U, V> OperatorJpql<E> greaterThan(final boolean ifCondition, final Attribute<? extends E, T> field1,
                                                 final Attribute<? extends T, U> field2,
                                                 final Attribute<? extends U, V> field3, final T value) {
        return this.greaterThan(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Core LARGER entry. Nothing here checks that the value is comparable or matches the field's
    // type; that is left to whatever consumes rootJpql.wheres.
    public OperatorJpql<E> greaterThan(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.LARGER, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // The entity-class alias becomes the path for the LARGER entry.
    public <T> OperatorJpql<E> greaterThan(final Class<? extends IIdentity> classEntity, final T value) {
        return this.greaterThan(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Single-attribute greater-than using only the attribute's name.
    public <T> OperatorJpql<E> greaterThan(final Attribute<? super E, T> field, final T value) {
        return this.greaterThan(field.getName(), value);
    }

    // The collection is passed as one object, as in the other Collection overloads.
    public <T> OperatorJpql<E> greaterThan(final Attribute<? super E, T> field, final Collection<T> value) {
        return this.greaterThan(field.getName(), value);
    }


    // Two-hop path with a Collection value, forwarded as a single value to the LARGER entry.
    public <T, U> OperatorJpql<E> greaterThan(final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2, final Collection<T> value) {
        return this.greaterThan(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop counterpart of the one above, with the same single-value handling of the
    // collection.
    public <T, U, V> OperatorJpql<E> greaterThan(final Attribute<? super E, T> field1,
                                                 final Attribute<? super T, U> field2,
                                                 final Attribute<? super U, V> field3,
                                                 final Collection<T> value) {
        return this.greaterThan(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Conditional greater-or-equal with the same deferred-Supplier handling as greaterThan: the
    // supplier is called only after the gate passes.
    public OperatorJpql<E> greaterOrEqualsThan(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            if (value instanceof Supplier) {
                return this.greaterOrEqualsThan(field, ((Supplier) value).get());
            }
            return this.greaterOrEqualsThan(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Single-attribute conditional form, with the attribute bound ? super E.
    public <T> OperatorJpql<E> greaterOrEqualsThan(final boolean ifCondition, final Attribute<? super E, T> field, final T value) {
        return this.greaterOrEqualsThan(ifCondition, field.getName(), value);
    }

    public <T, U> OperatorJpql<E> greaterOrEqualsThan(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.greaterOrEqualsThan(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop conditional form; the path is built even when the gate is closed.
    public <T, U, V> OperatorJpql<E> greaterOrEqualsThan(final boolean ifCondition, final Attribute<? super E, T> field1,
                                                         final Attribute<? super T, U> field2, final Attribute<? super U, V> field3, final V value) {
        return this.greaterOrEqualsThan(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Core LARGER_EQUAL entry. between writes this same type for its lower bound, so a lone
    // greaterOrEqualsThan records the same kind of entry as the first half of between.
    public OperatorJpql<E> greaterOrEqualsThan(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.LARGER_EQUAL, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // Attribute name as the path; the value is type-checked against T.
    public <T> OperatorJpql<E> greaterOrEqualsThan(final Attribute<? super E, T> field, final T value) {
        return this.greaterOrEqualsThan(field.getName(), value);
    }

    // Two-hop form; the value is typed by the second attribute.
    public <T, U> OperatorJpql<E> greaterOrEqualsThan(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.greaterOrEqualsThan(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop form; the value type follows the last attribute.
    public <T, U, V> OperatorJpql<E> greaterOrEqualsThan(final Attribute<? super E, T> field1,
                                                         final Attribute<? super T, U> field2,
                                                         final Attribute<? super U, V> field3, final V value) {
        return this.greaterOrEqualsThan(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // The class alias stands as the path.
    public <T> OperatorJpql<E> greaterOrEqualsThan(Class<? extends IIdentity> classEntity, final T value) {
        return this.greaterOrEqualsThan(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Collection value kept whole as one object.
    public <T> OperatorJpql<E> greaterOrEqualsThan(final Attribute<? super E, T> field, final Collection<T> value) {
        return this.greaterOrEqualsThan(field.getName(), value);
    }

    // Conditional less-than. A Supplier value is unwrapped only when ifCondition holds, so its
    // work is skipped for an inactive filter.
    public OperatorJpql<E> lessThan(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            if (value instanceof Supplier) {
                return this.lessThan(field, ((Supplier) value).get());
            }
            return this.lessThan(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Single-attribute conditional form delegating to the string gate.
    public <T> OperatorJpql<E> lessThan(final boolean ifCondition, final Attribute<? super E, T> field, final T value) {
        return this.lessThan(ifCondition, field.getName(), value);
    }

    // Two-hop conditional form; chainFields runs before the gate.
    public <T, U> OperatorJpql<E> lessThan(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.lessThan(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop conditional form through the same gate.
    public <T, U, V> OperatorJpql<E> lessThan(final boolean ifCondition, final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2,
                                              final Attribute<? super U, V> field3, final V value) {
        return this.lessThan(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Core LESS entry, written with this instance's operator and prefix.
    public OperatorJpql<E> lessThan(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.LESS, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // The entity-class alias serves as the path.
    public <T> OperatorJpql<E> lessThan(final Class<? extends IIdentity> classEntity, final T value) {
        return this.lessThan(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Single attribute reduced to its name.
    public <T> OperatorJpql<E> lessThan(final Attribute<? super E, T> field, final T value) {
        return this.lessThan(field.getName(), value);
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> lessThan(final Attribute<? super E, T> field1,
                                           final Attribute<? super T, U> field2, final U value) {
        return this.lessThan(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop unconditional form.
    public <T, U, V> OperatorJpql<E> lessThan(final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2,
                                              final Attribute<? super U, V> field3, final V value) {
        return this.lessThan(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // The collection is forwarded whole as the value.
    public <T> OperatorJpql<E> lessThan(final Attribute<? super E, T> field, final Collection<T> value) {
        return this.lessThan(field.getName(), value);
    }

    // Conditional less-or-equal with deferred Supplier evaluation after the gate.
    public OperatorJpql<E> lessOrEqualsThan(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            if (value instanceof Supplier) {
                return this.lessOrEqualsThan(field, ((Supplier) value).get());
            }
            return this.lessOrEqualsThan(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Single-attribute conditional form.
    public <T> OperatorJpql<E> lessOrEqualsThan(final boolean ifCondition, final Attribute<? super E, T> field, final T value) {
        return this.lessOrEqualsThan(ifCondition, field.getName(), value);
    }

    // Two-hop conditional form.
    public <T, U> OperatorJpql<E> lessOrEqualsThan(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.lessOrEqualsThan(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop conditional form.
    public <T, U, V> OperatorJpql<E> lessOrEqualsThan(final boolean ifCondition, final Attribute<? super E, T> field1,
                                                      final Attribute<? super T, U> field2,
                                                      final Attribute<? super U, V> field3, final V value) {
        return this.lessOrEqualsThan(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Core LESS_EQUAL entry. between also writes this type for its upper bound.
    public OperatorJpql<E> lessOrEqualsThan(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.LESS_EQUAL, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // The class alias is the path.
    public <T> OperatorJpql<E> lessOrEqualsThan(final Class<? extends IIdentity> classEntity, final T value) {
        return this.lessOrEqualsThan(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Single attribute reduced to its name.
    public <T> OperatorJpql<E> lessOrEqualsThan(final Attribute<? super E, T> field, final T value) {
        return this.lessOrEqualsThan(field.getName(), value);
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> lessOrEqualsThan(final Attribute<? super E, T> field1,
                                                   final Attribute<? super T, U> field2, final U value) {
        return this.lessOrEqualsThan(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop unconditional form.
    public <T, U, V> OperatorJpql<E> lessOrEqualsThan(final Attribute<? super E, T> field1,
                                                      final Attribute<? super T, U> field2,
                                                      final Attribute<? super U, V> field3, final V value) {
        return this.lessOrEqualsThan(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // The collection is forwarded as one value.
    public <T> OperatorJpql<E> lessOrEqualsThan(Attribute<? super E, T> field, Collection<T> value) {
        return lessOrEqualsThan(field.getName(), value);
    }

    // The value is stored as given; a Supplier is not invoked and a null
    // value does not throw here.
    public OperatorJpql<E> contains(final boolean ifCondition, final String field, final Object value) {
        // Because the value is not deferred, the caller has already evaluated the value expression
        // even when ifCondition is false. Only the Supplier-aware conditions avoid that work.
        if (ifCondition) {
            return this.contains(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Core CONTAINS entry without a case flag. It uses the five-argument add, so case handling is
    // whatever wheres.add applies when no flag is given.
    public OperatorJpql<E> contains(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.CONTAINS, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // Single-attribute conditional contains; the gate is in the string overload.
    public <T> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field, final T value) {
        return this.contains(ifCondition, field.getName(), value);
    }

    // Two-hop conditional contains with a scalar value.
    public <T, U> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.contains(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Two-hop conditional contains with a Collection value, which travels on as a single value.
    public <T, U> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final Collection<U> value) {
        return this.contains(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop conditional contains with a scalar value.
    public <T, U, V> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2,
                                              final Attribute<? super U, V> field3, final V value) {
        return this.contains(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Three-hop conditional contains with a Collection value.
    public <T, U, V> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2,
                                              final Attribute<? super U, V> field3, final Collection<V> value) {
        return this.contains(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Case-aware CONTAINS: the flag goes to the six-argument add along with the usual operator and
    // prefix. Only the overloads that take caseSensitive reach this path.
    public OperatorJpql<E> contains(final String field, final Object value, final boolean caseSensitive) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.CONTAINS, value, startOperatorLogic,
                caseSensitive);
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional case-aware form. When ifCondition is false, nothing is recorded, flag included.
    public <T> OperatorJpql<E> contains(final boolean ifCondition, final String field, final T value, final boolean caseSensitive) {
        if (ifCondition) {
            return this.contains(field, value, caseSensitive);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Single-attribute case-aware conditional form.
    public <T> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field, final T value, final boolean caseSensitive) {
        return this.contains(ifCondition, field.getName(), value, caseSensitive);
    }

    // Two-hop case-aware conditional form.
    public <T, U> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value, final boolean caseSensitive) {
        return this.contains(ifCondition, JpqlUtils.chainFields(field1, field2), value, caseSensitive);
    }

    // Three-hop case-aware conditional form; the path is built before the gate.
    public <T, U, V> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2,
                                              final Attribute<? super U, V> field3, final U value, final boolean caseSensitive) {
        return this.contains(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value, caseSensitive);
    }

    // The class alias is the path; no case flag is passed.
    public <T> OperatorJpql<E> contains(final Class<? extends IIdentity> classEntity, final T value) {
        return this.contains(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Single attribute reduced to its name.
    public <T> OperatorJpql<E> contains(final Attribute<? super E, T> field, final T value) {
        return this.contains(field.getName(), value);
    }

    // Two-hop unconditional contains.
    public <T, U> OperatorJpql<E> contains(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.contains(JpqlUtils.chainFields(field1, field2), value);
    }

    // Two-hop unconditional contains with a collection kept whole.
    public <T, U> OperatorJpql<E> contains(final Attribute<? super E, T> field1,
                                           final Attribute<? super T, U> field2, final Collection<U> value) {
        return this.contains(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop unconditional contains.
    public <T, U, V> OperatorJpql<E> contains(final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2,
                                              final Attribute<? super U, V> field3, final V value) {
        return this.contains(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Three-hop unconditional contains with a collection value.
    public <T, U, V> OperatorJpql<E> contains(final Attribute<? super E, T> field1,
                                              final Attribute<? super T, U> field2,
                                              final Attribute<? super U, V> field3, final Collection<V> value) {
        return this.contains(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Single-attribute contains with a collection value.
    public <T> OperatorJpql<E> contains(final Attribute<? super E, T> field, final Collection<T> value) {
        return this.contains(field.getName(), value);
    }

    // Checks ifCondition itself and calls the unconditional string form directly, instead of
    // delegating to the conditional string overload. The recorded entry is the same either way.
    public <T> OperatorJpql<E> contains(final boolean ifCondition, final Attribute<? super E, T> field, final Collection<T> value) {
        if (ifCondition) {
            return contains(field.getName(), value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional NOT_CONTAINS. Like contains, a Supplier value is stored as is rather than
    // invoked.
    public OperatorJpql<E> notContains(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            return this.notContains(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Single-attribute conditional form.
    public <T> OperatorJpql<E> notContains(final boolean ifCondition, final Attribute<? super E, T> field, final T value) {
        return this.notContains(ifCondition, field.getName(), value);
    }

    // Two-hop conditional form.
    public <T, U> OperatorJpql<E> notContains(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.notContains(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop conditional form.
    public <T, U, V> OperatorJpql<E> notContains(final boolean ifCondition, final Attribute<? super E, T> field1,
                                                 final Attribute<? super T, U> field2, final Attribute<? super U, V> field3, final V value) {
        return this.notContains(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Case-aware NOT_CONTAINS: the flag goes to the six-argument add.
    public OperatorJpql<E> notContains(final String field, final Object value, final boolean caseSensitive) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.NOT_CONTAINS, value, startOperatorLogic,
                caseSensitive);
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional case-aware form; when the gate is false, nothing is recorded.
    public <T> OperatorJpql<E> notContains(final boolean ifCondition, final String field, final T value, final boolean caseSensitive) {
        if (ifCondition) {
            return this.notContains(field, value, caseSensitive);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Single-attribute case-aware conditional form.
    public <T> OperatorJpql<E> notContains(final boolean ifCondition, final Attribute<? super E, T> field, final T value, final boolean caseSensitive) {
        return this.notContains(ifCondition, field.getName(), value, caseSensitive);
    }

    // Core NOT_CONTAINS without a case flag, using the five-argument add.
    public OperatorJpql<E> notContains(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.NOT_CONTAINS, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // The class alias is the path.
    public OperatorJpql<E> notContains(Class<? extends IIdentity> classEntity, final Object value) {
        return this.notContains(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Single attribute reduced to its name.
    public <T> OperatorJpql<E> notContains(final Attribute<? super E, T> field, final T value) {
        return this.notContains(field.getName(), value);
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> notContains(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value) {
        return this.notContains(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop unconditional form.
    public <T, U, V> OperatorJpql<E> notContains(final Attribute<? super E, T> field1,
                                                 final Attribute<? super T, U> field2,
                                                 final Attribute<? super U, V> field3, final V value) {
        return this.notContains(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // The collection is forwarded whole.
    public <T> OperatorJpql<E> notContains(Attribute<? super E, T> field, Collection<T> value) {
        return notContains(field.getName(), value);
    }

    // Builds the path with JpqlUtils.chainFields on the one attribute, where most single-attribute
    // overloads use getName. The path is whatever chainFields returns for one element.
    public <T> OperatorJpql<E> notContains(final boolean ifCondition, final Attribute<? super E, T> field, final Collection<T> value) {
        return notContains(ifCondition, JpqlUtils.chainFields(field), value);
    }

    // Conditional raw clause; this class does not inspect the jpql text.
    public OperatorJpql<E> jpql(final boolean ifCondition, final String jpql) {
        if (ifCondition) {
            return jpql(jpql);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // A clause with no named parameters passes a null map, which the builder below treats as
    // nothing to add.
    public OperatorJpql<E> jpql(final String jpql) {
        return this.jpql(jpql, null);
    }

    // Conditional clause with parameters; the map is only read if the gate passes.
    public OperatorJpql<E> jpql(final boolean ifCondition, final String jpql, final Map<String, Object> mapValue) {
        if (ifCondition) {
            return jpql(jpql, mapValue);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Builds the ParamFieldValue by hand rather than through the five-argument add, because a raw
    // clause needs setClause and a parameter map. No field path is set on this entry.
    public OperatorJpql<E> jpql(final String jpql, final Map<String, Object> mapValue) {
        final ParamFieldValue paramFieldValueConcatWhere = new ParamFieldValue();
        // Same operator and prefix as every other condition, so a raw clause is combined and
        // nested like the rest.
        paramFieldValueConcatWhere.setOperator(operator);
        paramFieldValueConcatWhere.setConditionSearch(ConditionSearchType.JPQL);
        // The clause text is stored verbatim.
        paramFieldValueConcatWhere.setClause(jpql);
        paramFieldValueConcatWhere.setStartOperatorLogic(startOperatorLogic);
        // A null map is allowed and adds no parameters. Each entry is passed to addParamValue as
        // key and value, so an empty map behaves like null.
        if (mapValue != null) {
            mapValue.forEach(paramFieldValueConcatWhere::addParamValue);
        }
        // Uses the single-argument add that takes an already built ParamFieldValue.
        rootJpql.wheres.add(paramFieldValueConcatWhere);
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional EXISTS on a string path.
    public OperatorJpql<E> exists(final boolean ifCondition, final String field) {
        if (ifCondition) {
            return this.exists(field);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Records EXISTS with a null value; notCollectionEmpty routes here too.
    public OperatorJpql<E> exists(final String field) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.EXISTS, null, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional EXISTS on an entity-class alias; the alias is only computed when the gate
    // passes.
    public OperatorJpql<E> exists(final boolean ifCondition, final Class<? extends IIdentity> classEntity) {
        if (ifCondition) {
            return this.exists(classEntity);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // The class alias is the path for EXISTS.
    public OperatorJpql<E> exists(final Class<? extends IIdentity> classEntity) {
        return this.exists(JpqlUtils.aliasEntity(classEntity));
    }

    // Checks the gate itself before taking the attribute's name.
    public <T> OperatorJpql<E> exists(final boolean ifCondition, final Attribute<? super E, T> field) {
        if (ifCondition) {
            return exists(field);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Two-hop conditional form; chainFields runs before the gate.
    public <T, U> OperatorJpql<E> exists(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return this.exists(ifCondition, JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop conditional form.
    public <T, U, V> OperatorJpql<E> exists(final boolean ifCondition, final Attribute<? super E, T> field1,
                                            final Attribute<? super T, U> field2, final Attribute<? super T, U> field3) {
        return this.exists(ifCondition, JpqlUtils.chainFields(field1, field2, field3));
    }

    // Single attribute reduced to its name.
    public <T> OperatorJpql<E> exists(final Attribute<? super E, T> field) {
        return this.exists(field.getName());
    }

    // Two-hop unconditional EXISTS.
    public <T, U> OperatorJpql<E> exists(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return this.exists(JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop unconditional EXISTS.
    public <T, U, V> OperatorJpql<E> exists(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final Attribute<? super U, V> field3) {
        return this.exists(JpqlUtils.chainFields(field1, field2, field3));
    }

    // Conditional NOT_EXISTS on a string path.
    public OperatorJpql<E> notExists(final boolean ifCondition, final String field) {
        if (ifCondition) {
            return this.notExists(field);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Records NOT_EXISTS with a null value; collectionEmpty routes here too.
    public OperatorJpql<E> notExists(final String field) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.NOT_EXISTS, null, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional class-alias form; the alias is computed only after the gate passes.
    public OperatorJpql<E> notExists(final boolean ifCondition, final Class<? extends IIdentity> classEntity) {
        if (ifCondition) {
            return this.notExists(classEntity);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // The class alias is the path.
    public OperatorJpql<E> notExists(final Class<? extends IIdentity> classEntity) {
        return this.notExists(JpqlUtils.aliasEntity(classEntity));
    }

    // Checks the gate itself before building the path.
    public <T> OperatorJpql<E> notExists(final boolean ifCondition, final Attribute<? super E, T> field) {
        if (ifCondition) {
            return notExists(field);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Two-hop conditional form.
    public <T, U> OperatorJpql<E> notExists(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return this.notExists(ifCondition, JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop conditional form.
    public <T, U, V> OperatorJpql<E> notExists(final boolean ifCondition, final Attribute<? super E, T> field1,
                                               final Attribute<? super T, U> field2, final Attribute<? super U, V> field3) {
        return this.notExists(ifCondition, JpqlUtils.chainFields(field1, field2, field3));
    }

    // Uses chainFields on the single attribute rather than getName.
    public <T> OperatorJpql<E> notExists(final Attribute<? super E, T> field) {
        return this.notExists(JpqlUtils.chainFields(field));
    }

    // Two-hop unconditional NOT_EXISTS.
    public <T, U> OperatorJpql<E> notExists(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return this.notExists(JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop unconditional NOT_EXISTS.
    public <T, U, V> OperatorJpql<E> notExists(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final Attribute<? super U, V> field3) {
        return this.notExists(JpqlUtils.chainFields(field1, field2, field3));
    }

    // Conditional null check on a string path.
    public OperatorJpql<E> isNull(final boolean ifCondition, final String field) {
        if (ifCondition) {
            return this.isNull(field);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Recorded as EQUAL with a null value, so isNull("deletedAt") and equalsTo("deletedAt", null)
    // write identical entries.
    public OperatorJpql<E> isNull(final String field) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.EQUAL, null, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // The alias is computed before the gate, then passed to the conditional string form.
    public OperatorJpql<E> isNull(final boolean ifCondition, final Class<? extends IIdentity> classEntity) {
        return this.isNull(ifCondition, JpqlUtils.aliasEntity(classEntity));
    }

    // The class alias is the path.
    public OperatorJpql<E> isNull(final Class<? extends IIdentity> classEntity) {
        return this.isNull(JpqlUtils.aliasEntity(classEntity));
    }

    // Single-attribute conditional form built with chainFields.
    public <T> OperatorJpql<E> isNull(final boolean ifCondition, final Attribute<? super E, T> field) {
        return this.isNull(ifCondition, JpqlUtils.chainFields(field));
    }

    // Two-hop conditional form.
    public <T, U> OperatorJpql<E> isNull(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return this.isNull(ifCondition, JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop conditional form.
    public <T, U, V> OperatorJpql<E> isNull(final boolean ifCondition, final Attribute<? super E, T> field1,
                                            final Attribute<? super T, U> field2, final Attribute<? super U, V> field3) {
        return this.isNull(ifCondition, JpqlUtils.chainFields(field1, field2, field3));
    }

    // Single attribute, path from chainFields.
    public <T> OperatorJpql<E> isNull(final Attribute<? super E, T> field) {
        return this.isNull(JpqlUtils.chainFields(field));
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> isNull(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return this.isNull(JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop unconditional form.
    public <T, U, V> OperatorJpql<E> isNull(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final Attribute<? super U, V> field3) {
        return this.isNull(JpqlUtils.chainFields(field1, field2, field3));
    }

    // Conditional not-null check on a string path.
    public OperatorJpql<E> isNotNull(final boolean ifCondition, final String field) {
        if (ifCondition) {
            return isNotNull(field);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Recorded as DIFFERENT with a null value, matching notEqualsTo(field, null).
    public OperatorJpql<E> isNotNull(final String field) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.DIFFERENT, null, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // The alias is computed before the gate.
    public OperatorJpql<E> isNotNull(final boolean ifCondition, final Class<? extends IIdentity> classEntity) {
        return this.isNotNull(ifCondition, JpqlUtils.aliasEntity(classEntity));
    }

    // The class alias is the path.
    public OperatorJpql<E> isNotNull(final Class<? extends IIdentity> classEntity) {
        return this.isNotNull(JpqlUtils.aliasEntity(classEntity));
    }

    // Single-attribute conditional form built with chainFields.
    public <T> OperatorJpql<E> isNotNull(final boolean ifCondition, final Attribute<? super E, T> field) {
        return this.isNotNull(ifCondition, JpqlUtils.chainFields(field));
    }

    // Two-hop conditional form.
    public <T, U> OperatorJpql<E> isNotNull(final boolean ifCondition, final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return this.isNotNull(ifCondition, JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop conditional form.
    public <T, U, V> OperatorJpql<E> isNotNull(final boolean ifCondition, final Attribute<? super E, T> field1,
                                               final Attribute<? super T, U> field2, final Attribute<? super U, V> field3) {
        return this.isNotNull(ifCondition, JpqlUtils.chainFields(field1, field2, field3));
    }

    // Single attribute, path from chainFields.
    public <T> OperatorJpql<E> isNotNull(final Attribute<? super E, T> field) {
        return this.isNotNull(JpqlUtils.chainFields(field));
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> isNotNull(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return this.isNotNull(JpqlUtils.chainFields(field1, field2));
    }

    // Conditional empty-collection check on a string path.
    public OperatorJpql<E> collectionEmpty(final boolean ifCondition, final String field) {
        if (ifCondition) {
            return this.collectionEmpty(field);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Recorded as NOT_EXISTS, so wheres holds no separate empty-collection condition type.
    public OperatorJpql<E> collectionEmpty(final String field) {
        return this.notExists(field);
    }

    // The alias is computed before the gate.
    public OperatorJpql<E> collectionEmpty(final boolean ifCondition, final Class<? extends IIdentity> classEntity) {
        return this.collectionEmpty(ifCondition, JpqlUtils.aliasEntity(classEntity));
    }

    // The class alias is the path.
    public OperatorJpql<E> collectionEmpty(final Class<? extends IIdentity> classEntity) {
        return this.collectionEmpty(JpqlUtils.aliasEntity(classEntity));
    }

    // Takes SetAttribute<E, T> with exact type arguments, so the set must be declared on E itself,
    // not on a supertype. The chained overloads likewise need exact types at each hop.
    public <T> OperatorJpql<E> collectionEmpty(final boolean ifCondition, final SetAttribute<E, T> setAttribute) {
        return this.collectionEmpty(ifCondition, JpqlUtils.chainFields(setAttribute));
    }

    // Two-hop conditional form ending in a set.
    public <T, U> OperatorJpql<E> collectionEmpty(final boolean ifCondition, final Attribute<E, T> field1, final SetAttribute<T, U> field2) {
        return this.collectionEmpty(ifCondition, JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop conditional form ending in a set.
    public <T, U, V> OperatorJpql<E> collectionEmpty(final boolean ifCondition,
                                                     final Attribute<E, T> field1,
                                                     final Attribute<T, U> field2,
                                                     final SetAttribute<U, V> field3) {
        return this.collectionEmpty(ifCondition, JpqlUtils.chainFields(field1, field2, field3));
    }

    // Set attribute reduced to its name.
    public <T> OperatorJpql<E> collectionEmpty(final SetAttribute<E, T> setAttribute) {
        return this.collectionEmpty(setAttribute.getName());
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> collectionEmpty(final Attribute<E, T> field1, final SetAttribute<T, U> field2) {
        return this.collectionEmpty(JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop unconditional form.
    public <T, U, V> OperatorJpql<E> collectionEmpty(final Attribute<E, T> field1,
                                                     final Attribute<T, U> field2,
                                                     final SetAttribute<U, V> field3) {
        return this.collectionEmpty(JpqlUtils.chainFields(field1, field2, field3));
    }

    // Conditional non-empty check on a string path.
    public OperatorJpql<E> notCollectionEmpty(final boolean ifCondition, final String field) {
        if (ifCondition) {
            return this.notCollectionEmpty(field);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Recorded as EXISTS, mirroring how collectionEmpty maps to NOT_EXISTS.
    public OperatorJpql<E> notCollectionEmpty(final String field) {
        return this.exists(field);
    }

    // The alias is computed before the gate.
    public OperatorJpql<E> notCollectionEmpty(final boolean ifCondition, final Class<? extends IIdentity> classEntity) {
        return this.notCollectionEmpty(ifCondition, JpqlUtils.aliasEntity(classEntity));
    }

    // The class alias is the path.
    public OperatorJpql<E> notCollectionEmpty(final Class<? extends IIdentity> classEntity) {
        return this.notCollectionEmpty(JpqlUtils.aliasEntity(classEntity));
    }

    // Set attribute turned into a path by chainFields under the gate.
    public <T> OperatorJpql<E> notCollectionEmpty(final boolean ifCondition, final SetAttribute<E, T> pluralAttribute) {
        return this.notCollectionEmpty(ifCondition, JpqlUtils.chainFields(pluralAttribute));
    }

    // Two-hop conditional form ending in a set.
    public <T, U> OperatorJpql<E> notCollectionEmpty(final boolean ifCondition, final Attribute<E, T> field1, final SetAttribute<T, U> field2) {
        return this.notCollectionEmpty(ifCondition, JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop conditional form ending in a set.
    public <T, U, V> OperatorJpql<E> notCollectionEmpty(final boolean ifCondition,
                                                        final Attribute<E, T> field1, final Attribute<T, U> field2,
                                                        final SetAttribute<U, V> field3) {
        return this.notCollectionEmpty(ifCondition, JpqlUtils.chainFields(field1, field2, field3));
    }

    // Set attribute reduced to its name.
    public <T> OperatorJpql<E> notCollectionEmpty(final SetAttribute<E, T> setAttribute) {
        return this.notCollectionEmpty(setAttribute.getName());
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> notCollectionEmpty(final Attribute<E, T> field1, final SetAttribute<T, U> field2) {
        return this.notCollectionEmpty(JpqlUtils.chainFields(field1, field2));
    }

    // Three-hop unconditional form.
    public <T, U, V> OperatorJpql<E> notCollectionEmpty(final Attribute<E, T> field1, final Attribute<T, U> field2,
                                                        final SetAttribute<U, V> field3) {
        return this.notCollectionEmpty(JpqlUtils.chainFields(field1, field2, field3));
    }

    // Conditional MEMBER_OF. The value is stored as given, without Supplier unwrapping.
    public OperatorJpql<E> memberOf(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            return this.memberOf(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Records MEMBER_OF, where value is the candidate element and field is the path of the
    // collection; the SetAttribute overloads type the value as the set's element type.
    public OperatorJpql<E> memberOf(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.MEMBER_OF, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional class-alias form.
    public <T> OperatorJpql<E>
    memberOf(final boolean ifCondition, final Class<? extends IIdentity> classEntity, final T value) {
        return this.memberOf(ifCondition, JpqlUtils.aliasEntity(classEntity), value);
    }

    // The class alias is the path.
    public <T> OperatorJpql<E> memberOf(final Class<? extends IIdentity> classEntity, final T value) {
        return this.memberOf(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Set attribute turned into a path by chainFields under the gate.
    public <T> OperatorJpql<E> memberOf(final boolean ifCondition, final SetAttribute<E, T> setAttribute, final T value) {
        return this.memberOf(ifCondition, JpqlUtils.chainFields(setAttribute), value);
    }

    // Two-hop conditional form ending in a set.
    public <T, U> OperatorJpql<E> memberOf(final boolean ifCondition, final Attribute<E, T> field1, final SetAttribute<T, U> field2, final U value) {
        return this.memberOf(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop conditional form ending in a set.
    public <T, U, V> OperatorJpql<E> memberOf(final boolean ifCondition,
                                              final Attribute<E, T> field1, final Attribute<T, U> field2,
                                              final SetAttribute<U, V> field3, final V value) {
        return this.memberOf(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Set attribute reduced to its name.
    public <T> OperatorJpql<E> memberOf(final SetAttribute<E, T> setAttribute, final T value) {
        return this.memberOf(setAttribute.getName(), value);
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> memberOf(final Attribute<E, T> field1, final SetAttribute<T, U> field2, final U value) {
        return this.memberOf(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop unconditional form.
    public <T, U, V> OperatorJpql<E> memberOf(final Attribute<E, T> field1, final Attribute<T, U> field2,
                                              final SetAttribute<U, V> field3, final V value) {
        return this.memberOf(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Conditional NOT_MEMBER_OF, with the value stored as given.
    public OperatorJpql<E> notMemberOf(final boolean ifCondition, final String field, final Object value) {
        if (ifCondition) {
            return this.notMemberOf(field, value);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Records NOT_MEMBER_OF with the element as value and the collection path as field.
    public OperatorJpql<E> notMemberOf(final String field, final Object value) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.NOT_MEMBER_OF, value, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // Conditional class-alias form.
    public <T> OperatorJpql<E> notMemberOf(final boolean ifCondition, final Class<? extends IIdentity> classEntity, final T value) {
        return this.notMemberOf(ifCondition, JpqlUtils.aliasEntity(classEntity), value);
    }

    // The class alias is the path.
    public <T> OperatorJpql<E> notMemberOf(final Class<? extends IIdentity> classEntity, final T value) {
        return this.notMemberOf(JpqlUtils.aliasEntity(classEntity), value);
    }

    // Set attribute turned into a path by chainFields under the gate.
    public <T> OperatorJpql<E> notMemberOf(final boolean ifCondition, final SetAttribute<E, T> setAttribute, final T value) {
        return this.notMemberOf(ifCondition, JpqlUtils.chainFields(setAttribute), value);
    }

    // Two-hop conditional form.
    public <T, U> OperatorJpql<E> notMemberOf(final boolean ifCondition, final Attribute<E, T> field1, final SetAttribute<T, U> field2, final U value) {
        return this.notMemberOf(ifCondition, JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop conditional form.
    public <T, U, V> OperatorJpql<E> notMemberOf(final boolean ifCondition,
                                                 final Attribute<E, T> field1, final Attribute<T, U> field2,
                                                 final SetAttribute<U, V> field3, final V value) {
        return this.notMemberOf(ifCondition, JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Set attribute reduced to its name.
    public <T> OperatorJpql<E> notMemberOf(final SetAttribute<E, T> setAttribute, final T value) {
        return this.notMemberOf(setAttribute.getName(), value);
    }

    // Two-hop unconditional form.
    public <T, U> OperatorJpql<E> notMemberOf(final Attribute<E, T> field1, final SetAttribute<T, U> field2, final U value) {
        return this.notMemberOf(JpqlUtils.chainFields(field1, field2), value);
    }

    // Three-hop unconditional form.
    public <T, U, V> OperatorJpql<E> notMemberOf(final Attribute<E, T> field1, final Attribute<T, U> field2,
                                                 final SetAttribute<U, V> field3, final V value) {
        return this.notMemberOf(JpqlUtils.chainFields(field1, field2, field3), value);
    }

    // Appends an opening parenthesis to this instance's prefix and returns a new WhereJpql with
    // the same root, operator and prefix. From an empty prefix, one call gives "(" and a second
    // call on the result gives "((". The field here is also updated, so later conditions recorded
    // through this original instance carry "(" too.
    public WhereJpql<E> openParenthesis() {
        startOperatorLogic = startOperatorLogic + "(";
        return new WhereJpql<>(rootJpql, operator, startOperatorLogic);
    }

    // With ifCondition false, the prefix is untouched, but a new WhereJpql is still returned so
    // the chain reads the same either way.
    public WhereJpql<E> openParenthesis(final boolean ifCondition) {
        if (ifCondition) {
            startOperatorLogic = startOperatorLogic + "(";
        }
        return new WhereJpql<>(rootJpql, operator, startOperatorLogic);
    }

    // Conditional range. Both bounds are forwarded unchanged, and a Supplier is not unwrapped.
    public OperatorJpql<E> between(final boolean ifCondition, final String field, final Object value, final Object value2) {
        if (ifCondition) {
            return this.between(field, value, value2);
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Single-attribute conditional range with both bounds typed T.
    public <T> OperatorJpql<E> between(final boolean ifCondition, final Attribute<? extends E, T> field, final T value, final T value2) {
        return this.between(ifCondition, field.getName(), value, value2);
    }

    // Writes two entries for one call. For example, between("price", 10, 20) records price with
    // LARGER_EQUAL and 10, then price with LESS_EQUAL and 20. Both entries carry the same operator
    // and prefix.
    public OperatorJpql<E> between(final String field, final Object value, final Object value2) {
        rootJpql.wheres.add(operator, field, ConditionSearchType.LARGER_EQUAL, value, startOperatorLogic);
        rootJpql.wheres.add(operator, field, ConditionSearchType.LESS_EQUAL, value2, startOperatorLogic);
        return new OperatorJpql<>(rootJpql);
    }

    // The class alias is the path for both entries.
    public <T> OperatorJpql<E> between(final Class<? extends IIdentity> classEntity, final T value, final T value2) {
        return this.between(JpqlUtils.aliasEntity(classEntity), value, value2);
    }

    // value2 is typed Object, so the compiler checks only the lower bound against the attribute
    // type T.
    public <T> OperatorJpql<E> between(final Attribute<? super E, T> field, final T value, final Object value2) {
        return this.between(field.getName(), value, value2);
    }

    // Two-hop range; both bounds are typed by the second attribute.
    public <T, U> OperatorJpql<E> between(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final U value, final U value2) {
        return this.between(JpqlUtils.chainFields(field1, field2), value, value2);
    }

    // Three-hop range; both bounds are typed by the last attribute.
    public <T, U, V> OperatorJpql<E> between(final Attribute<? super E, T> field1,
                                             final Attribute<? super T, U> field2,
                                             final Attribute<? super U, V> field3,
                                             final V value, final V value2) {
        return this.between(JpqlUtils.chainFields(field1, field2, field3), value, value2);
    }

    // Passes the order fields to rootJpql and returns the root itself rather than an OperatorJpql,
    // which moves the chain back to RootJpql.
    public RootJpql<E> orderBy(final FieldOrder... fieldOrders) {
        rootJpql.orderBy(fieldOrders);
        return rootJpql;
    }

    // Reads the condition, field and value from the IfJpql holder. Only getField().getName() is
    // used, so the path is a single name, and a Supplier value is not unwrapped.
    public OperatorJpql<E> equalsTo(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.equalsTo(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Same holder pattern, recording DIFFERENT.
    public OperatorJpql<E> notEqualsTo(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.notEqualsTo(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Same holder pattern, recording LARGER.
    public OperatorJpql<E> greaterThan(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.greaterThan(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Same holder pattern, recording LARGER_EQUAL.
    public OperatorJpql<E> greaterOrEqualsThan(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.greaterOrEqualsThan(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Same holder pattern, recording LESS.
    public OperatorJpql<E> lessThan(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.lessThan(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Same holder pattern, recording LESS_EQUAL.
    public OperatorJpql<E> lessOrEqualsThan(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.lessOrEqualsThan(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Same holder pattern, recording CONTAINS without a case flag.
    public OperatorJpql<E> contains(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.contains(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Same holder pattern, recording NOT_CONTAINS without a case flag.
    public OperatorJpql<E> notContains(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.notContains(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Uses the holder's getJpql text as the clause and casts its value to Map<String, Object>. A
    // null value passes the cast and adds no parameters; a value of another type throws
    // ClassCastException here.
    public OperatorJpql<E> jpql(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.jpql(ifJpql.getJpql(), ((Map<String, Object>) ifJpql.getValue()));
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Only the holder's field is read; any value it holds is ignored.
    public OperatorJpql<E> exists(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.exists(ifJpql.getField().getName());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Only the field is read, and it is recorded as NOT_EXISTS.
    public OperatorJpql<E> notExists(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.notExists(ifJpql.getField().getName());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Only the field is read; it is recorded as EQUAL with null.
    public OperatorJpql<E> isNull(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.isNull(ifJpql.getField().getName());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Only the field is read; it is recorded as DIFFERENT with null.
    public OperatorJpql<E> isNotNull(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.isNotNull(ifJpql.getField().getName());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Routes through collectionEmpty, ending as NOT_EXISTS.
    public OperatorJpql<E> collectionEmpty(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.collectionEmpty(ifJpql.getField().getName());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Routes through notCollectionEmpty, ending as EXISTS.
    public OperatorJpql<E> notCollectionEmpty(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.notCollectionEmpty(ifJpql.getField().getName());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // The holder's value becomes the candidate element for MEMBER_OF.
    public OperatorJpql<E> memberOf(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.memberOf(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // The holder's value becomes the candidate element for NOT_MEMBER_OF.
    public OperatorJpql<E> notMemberOf(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.notMemberOf(ifJpql.getField().getName(), ifJpql.getValue());
        }
        return new OperatorJpql<>(rootJpql);
    }

    // Reads both bounds from the holder, getValue as the lower and getValue2 as the upper, and
    // records them as the string between does.
    public OperatorJpql<E> between(final IfJpql ifJpql) {
        if (ifJpql.isCondition()) {
            return this.between(ifJpql.getField().getName(), ifJpql.getValue(), ifJpql.getValue2());
        }
        return new OperatorJpql<>(rootJpql);
    }

}
