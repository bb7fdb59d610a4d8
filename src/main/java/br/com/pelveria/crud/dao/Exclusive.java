/*
 * Enforces single-field uniqueness. validationUniqueField walks the entity's fields through
 * reflection, descends into cascaded one-to-many child collections, and checks each field marked
 * PelveRiaValidExclusive twice: first against sibling objects in memory, then against the
 * repository. The sibling check compares raw values, while the repository check first strips
 * CPF/CNPJ masks. A root call carries no sibling list, so only children reached through
 * verifyRecursive get the in-memory check. Every conflict goes through messageErro, which always
 * throws ExclusiveException.
 */
package br.com.pelveria.crud.dao;

import br.com.pelveria.annotation.PelveRiaValidCnpj;
import br.com.pelveria.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.crud.repository.BaseRepository;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Enforces per-field uniqueness for fields marked PelveRiaValidExclusive, first among sibling
 * entities held in memory and then against the repository. Any conflict ends in an
 * ExclusiveException.
 */
final class Exclusive
{
    private Exclusive()
    {
    }

    /**
     * Entry point for a root entity: the null memory list makes verifyMemory a no-op for the
     * entity's own fields.
     */
    public static <E extends IIdentity, R extends BaseRepository<E>> void validationUniqueField(final R repository,
            final E entity)
    {
        validationUniqueField(repository, entity, null);
    }

    private static <E extends IIdentity, R extends BaseRepository<E>> void validationUniqueField(final R repository,
            final E entity, final Collection<?> memoryList)
    {
        try {
            for (var field : ReflectionUtils.getListFields(entity, true, true)) {
                // Cascaded child collections are validated before the annotation check, so this
                // also happens for collection fields without PelveRiaValidExclusive.
                if (Collection.class.isAssignableFrom(field.getType())) {
                    // The boolean result is ignored, so a null child collection simply moves on to
                    // the annotation check.
                    verifyRecursive(repository, entity, field);
                }
                PelveRiaValidExclusive exclusiveAnnotation = field.getAnnotation(PelveRiaValidExclusive.class);
                if (exclusiveAnnotation == null) {
                    continue;
                }
                Object value = ReflectionUtils.getValueByField(entity, field);

                // Memory runs before the database, so a duplicate between unsaved siblings is
                // reported before any stored conflict.
                verifyMemory(entity, memoryList, field, exclusiveAnnotation, value);
                validExistsDataBase(repository, entity, field, exclusiveAnnotation, value);
            }
        } catch (SecurityException ex) {
            throw new ExclusiveException("ERRO VALIDAÇÃO CAMPO: " + ex.getMessage());
        }
    }

    /**
     * Always throws. A message key other than the default is resolved and used alone; otherwise
     * the text is built as "<entity label>: <field label> <default text>", where the field label
     * key defaults to "label." plus the field name (field email gives "label.email") unless the
     * annotation supplies a label.
     */
    private static <E extends IIdentity> void messageErro(final PelveRiaValidExclusive annotationExclusive, final E entity,
            final Field field)
    {
        if (!annotationExclusive.message().equals("message.validacaoExclusivo")) {
            throw new ExclusiveException(BundleUtils.messageBundle(annotationExclusive.message()));
        }
        String labelEntity = "label." + JpaUtils.aliasEntity(entity.getClass());
        String labelField = "label." + field.getName();
        if (annotationExclusive.label() != null && !annotationExclusive.label().isEmpty()) {
            labelField = annotationExclusive.label();
        }
        String messageError = BundleUtils.messageBundle(labelEntity) + ": " + BundleUtils.messageBundle(labelField)
                + " " + BundleUtils.messageBundle("message.validacaoExclusivo");
        throw new ExclusiveException(messageError);
    }

    /**
     * The field is resolved on the object's class; values of CPF/CNPJ-annotated fields are
     * replaced by CharacterUtils.onlyNumber of their string form, and other values pass through.
     */
    private static Object removeMasks(final Object entity, final String fieldName, Object value)
    {
        if (value == null) {
            return value;
        }
        Field field = ReflectionUtils.getField(entity, fieldName, true);
        if (field.getAnnotation(PelveRiaValidCnpj.class) != null || field.getAnnotation(PelveRiaValidCpf.class) != null
                || field.getAnnotation(PelveRiaValidCnpjBase.class) != null
                || field.getAnnotation(PelveRiaValidCpfCnpj.class) != null) {
            value = CharacterUtils.onlyNumber(value.toString());
        }
        return value;
    }

    private static <E extends IIdentity, R extends BaseRepository<E>> void validExistsDataBase(final R repository,
            final E entity, final Field field, final PelveRiaValidExclusive annotationExclusive, Object value)
    {
        value = removeMasks(entity, field.getName(), value);
        // A null value skips the query, so any number of rows may share a null.
        if (value == null) {
            return;
        }
        // Single-criterion query on the field name, honouring the annotation's case-sensitivity
        // flag.
        Collection<E> list = repository.searchAllBy(Map.of(field.getName(), value),
                annotationExclusive.caseSensitive());
        for (Object item : list) {
            // The id property is read by name and cast to Long.
            var id = (Long) ReflectionUtils.getValueByName(item, "id");
            // A row conflicts unless it is the entity itself: with a null id any match throws;
            // with id 7, row 7 is skipped and row 9 throws.
            if (item != null && (entity.getId() == null || id.longValue() != entity.getId().longValue())) {
                messageErro(annotationExclusive, entity, field);
            }
        }
    }

    /**
     * The list includes the entity itself, hence the threshold above one: for siblings with emails
     * a, a, b, checking the first counts 2 and throws.
     */
    private static <E extends IIdentity> void verifyMemory(final E entity, final Collection<?> listMemory,
            final Field field, final PelveRiaValidExclusive annotationExclusive, final Object value)
    {
        if (listMemory != null) {
            int found = 0;
            for (Object item : listMemory) {
                var valueItem = ReflectionUtils.getValueByField(item, field);
                // Null values are never counted, so siblings may share a null.
                if (valueItem != null && valueItem.equals(value)) {
                    found++;
                }
            }
            if (found > 1) {
                messageErro(annotationExclusive, entity, field);
            }
        }
    }

    /**
     * Returns true only when the collection is null; every other path returns false.
     */
    private static <E extends IIdentity, R extends BaseRepository<E>> boolean verifyRecursive(final R repository,
            final E entity, final Field field)
    {
        // Only one-to-many collections cascading ALL or MERGE are descended into.
        if (JpaUtils.isCollectionOneToManyWithCascadeAllOrCascadeMerge(entity, field)) {
            @SuppressWarnings("unchecked")
            var listDetail = ((Collection<E>) ReflectionUtils.getValueByField(entity, field));
            if (listDetail == null) {
                return true;
            }
            for (E item : listDetail) {
                // Each child is validated against its siblings as memory list, which in turn
                // recurses into its own children.
                validationUniqueField(repository, item, listDetail);
            }
        }
        return false;
    }
}
