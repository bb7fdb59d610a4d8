/*
 * Enforces uniqueness rules declared with PelveRiaValidExclusive on fields and
 * PelveRiaValidExclusives on the class. For each enabled rule, it queries with a pessimistic write
 * lock for other rows of the same entity class that hold the same values. The entity's own id is
 * left out when it has one. On the first match it throws ExclusiveException with a bundle message.
 * Field rules are checked before class rules, and auto flush is off for the session while both
 * run.
 */
package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.annotation.PelveRiaValidExclusive;
import br.com.pelveria.core.annotation.PelveRiaValidExclusives;
import br.com.pelveria.core.exception.ExclusiveException;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;
import br.com.pelveria.core.jpa.api.OperatorJpql;
import br.com.pelveria.core.jpa.api.RootJpql;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.persistence.LockModeType;
import jakarta.transaction.Transactional;

import org.hibernate.FlushMode;
import org.hibernate.Session;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Class to check the exclusivity.
 */
@ApplicationScoped
public class VerifyExclusive {

    /**
     * Runs in the caller's transaction, so rows it wrote before (earlier entities of a batch) are
     * seen. The pessimistic locks taken by the lookups last until that transaction ends.
     */
    @Transactional
    public <E extends ICrudEntity> void verify(E entityOrigin) {
        // Entities flagged to ignore exclusivity return before the session's flush mode is
        // touched.
        if (entityOrigin.isIgnoreExclusive()) {
            return;
        }

        // The lookups may run inside the caller's flush (PreUpdate): without auto flush, or the
        // flush would call this check again.
        Session session = ClientJpqlBuilder.newInstance(entityOrigin.getClass()).getEntityManager().unwrap(Session.class);
        FlushMode flushMode = session.getHibernateFlushMode();
        session.setHibernateFlushMode(FlushMode.MANUAL);
        try {
            verifyFields(entityOrigin);
            verifyClass(entityOrigin);
        } finally {
            session.setHibernateFlushMode(flushMode);
        }
    }

    /**
     * Each field rule is one query: the field equals the entity's value and, only for an entity
     * that has an id, the id differs from it. Example: id 7 with email "a" finds rows with email
     * "a" and id not 7, while a new entity matches any row with email "a". The stream stops at the
     * first field with a match, so only one field is reported.
     */
    private <E extends ICrudEntity> void verifyFields(E entityOrigin) {
        ReflectionUtils.getListFields(entityOrigin, true, true).stream()
                .filter(f -> f.isAnnotationPresent(PelveRiaValidExclusive.class))
                .filter(f -> enable(f.getAnnotation(PelveRiaValidExclusive.class).enable(), entityOrigin))
                .filter(f -> !f.getAnnotation(PelveRiaValidExclusive.class).ignoreNull()
                        || ReflectionUtils.getValueByField(entityOrigin, f) != null)
                .filter(f -> !getRootJpql(entityOrigin).where()
                        .equalsTo(f.getName(), ReflectionUtils.getValueByField(entityOrigin, f))
                        .and(entityOrigin.getId() != null)
                        .notEqualsTo(entityOrigin.getId() != null, "id", entityOrigin.getId()).collect().list().isEmpty()
                )
                .findAny().ifPresent(f -> messageErroExclusive(entityOrigin, f));
    }

    private void verifyClass(ICrudEntity entity) {
        // When the annotation is repeatable, getAnnotationsByType also returns occurrences held
        // inside a container annotation, so the loop can see several combined rules.
        PelveRiaValidExclusives[] exclusivess = entity.getClass().getAnnotationsByType(PelveRiaValidExclusives.class);

        for (PelveRiaValidExclusives exclusives : exclusivess) {
            if (!enable(exclusives.enable(), entity)) {
                continue;
            }
            if (ignoreNull(exclusives, entity)) {
                continue;
            }
            // A rule whose fields are all null is skipped even when ignoreNull is off, since there
            // is nothing to compare.
            if (Arrays.stream(exclusives.fields()).allMatch(f -> ReflectionUtils.getValueByName(entity, f) == null)) {
                continue;
            }

            // The query starts with the id exclusion for a stored entity and with null for a new
            // one; configureFilters then adds one equality per non-null field. Example: id 3 with
            // name="X", company=null and ignoreNull off gives id not 3 and name = "X".
            OperatorJpql<? extends ICrudEntity> operatorJpql = configuraFiltroId(entity);
            operatorJpql = configureFilters(entity, exclusives, operatorJpql);

            // A null query means no filter could be built, so the rule passes.
            if (operatorJpql != null && !operatorJpql.collect().list().isEmpty()) {
                messageErroExclusives(entity, exclusives);
            }
        }
    }

    private boolean ignoreNull(PelveRiaValidExclusives exclusives, ICrudEntity entity) {
        return exclusives.ignoreNull()
                && Arrays.stream(exclusives.fields()).anyMatch(f -> ReflectionUtils.getValueByName(entity, f) == null);
    }

    private OperatorJpql<? extends ICrudEntity> configureFilters(ICrudEntity entity,
            PelveRiaValidExclusives exclusives,
            OperatorJpql<? extends ICrudEntity> operatorJpql) {
        String[] fields = exclusives.fields();

        for (String field : fields) {
            Object object = ReflectionUtils.getValueByName(entity, field);
            if (object == null) {
                continue;
            }

            // While there is no query yet, a value that is an ICrudEntity with a null id does not
            // start one, but a later non-null field can. Once a query exists, every non-null value
            // is added.
            if (operatorJpql == null) {
                if (!ICrudEntity.class.isAssignableFrom(object.getClass())
                        || ((ICrudEntity) object).getId() != null) {
                    operatorJpql = getRootJpql(entity).where().equalsTo(field, object);
                }
            } else {
                operatorJpql = operatorJpql.and().equalsTo(field, object);
            }
        }
        return operatorJpql;
    }

    private OperatorJpql<? extends ICrudEntity> configuraFiltroId(ICrudEntity entity) {
        if (entity.getId() != null) {
            return getRootJpql(entity).where().notEqualsTo("id", entity.getId());
        }
        return null;
    }

    private static void messageErroExclusives(ICrudEntity crudEntity, PelveRiaValidExclusives annotation) {
        // A custom message key is thrown translated, without field labels and without the log
        // line.
        if (!"message.validExclusives".equals(annotation.message())) {
            throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
        }
        // The default message gets the translated "label.<field>" texts joined by commas; for
        // example, fields name and company give the texts of label.name and label.company.
        String fields = Arrays.stream(annotation.fields())
                .map(s -> BundleUtils.messageBundle("label.".concat(s)))
                .collect(Collectors.joining(", "));

        String messageExclusives = BundleUtils.messageBundleParam("message.validExclusives", fields);
        LogUtils.generate("Entity: " + crudEntity.getClass().getName() + " Fields: "
                + Arrays.stream(annotation.fields()).collect(Collectors.joining(", ")));
        throw new ExclusiveException(messageExclusives);
    }

    /**
     * Throws the exclusivity error configured in {@link br.com.pelveria.core.annotation.PelveRiaValidExclusive}
     * of fieldAtributo
     *
     * @param crudEntity    Entity whose field violated the exclusivity
     * @param fieldAtributo field whose value already exists in another record
     */
    private static void messageErroExclusive(ICrudEntity crudEntity, Field fieldAtributo) {
        PelveRiaValidExclusive annotation = fieldAtributo.getAnnotation(PelveRiaValidExclusive.class);
        if (!annotation.message().equals("message.validExclusive")) {
            throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
        }

        // A non-empty label in the annotation replaces the default key, which is "label." plus the
        // field name, as the message parameter.
        String labelField = "label." + fieldAtributo.getName();
        if (annotation.label() != null && !annotation.label().isEmpty()) {
            labelField = annotation.label();
        }

        String messageExclusive = BundleUtils.messageBundleParam("message.validExclusive", labelField);

        LogUtils.generate("Entity: " + crudEntity.getClass().getName()
                + " Field: " + fieldAtributo.getName());
        throw new ExclusiveException(messageExclusive);
    }

    private RootJpql<? extends ICrudEntity> getRootJpql(ICrudEntity entity) {
        return ClientJpqlBuilder.newInstance(entity.getClass()).lockMode(LockModeType.PESSIMISTIC_WRITE);
    }

    @SuppressWarnings("unchecked")
    private boolean enable(Class<? extends Predicate> predicateClass, Object entity) {
        // An interface as the predicate class means no condition. Otherwise the class needs a
        // no-arg constructor; if creating or testing the predicate throws, the error is logged and
        // the rule stays enabled.
        if (!predicateClass.isInterface()) {
            try {
                Predicate predicate = predicateClass.getDeclaredConstructor().newInstance();
                return predicate.test(entity);
            } catch (Exception ex) {
                LogUtils.generate(ex);
                return true;
            }
        }
        return true;
    }

}
