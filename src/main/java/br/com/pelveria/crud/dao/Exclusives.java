/*
 * Enforces composite uniqueness. byField first recurses into cascaded child collections, then
 * handles each PelveRiaValidExclusives on the entity's class: it maps the named fields to their
 * values, counts matching siblings in memory and queries the repository with the whole map. A root
 * call passes an empty set, so its memory count stays zero and nothing is filtered from the query
 * result. Each conflict throws ExclusiveException from messageErro.
 */
package br.com.pelveria.crud.dao;

import br.com.pelveria.annotation.PelveRiaValidCnpj;
import br.com.pelveria.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.annotation.PelveRiaValidExclusives;
import br.com.pelveria.crud.repository.BaseRepository;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Enforces composite uniqueness declared by class-level PelveRiaValidExclusives. Each annotation
 * names a set of fields whose combined values must be unique.
 */
final class Exclusives
{
    private Exclusives()
    {
    }

    public static <E extends IIdentity, R extends BaseRepository<E>> void byField(final R repository, final E entity)
    {
        // Set.of() means no siblings: verifyMemory counts zero and the removeIf in
        // verifyExistsDataBase drops nothing.
        byField(repository, entity, Set.of());
    }

    private static <E extends IIdentity, R extends BaseRepository<E>> void byField(final R repository, final E entity,
            final Collection<E> listaMemoria)
    {
        // Children are checked before the entity's own annotations, so a child conflict is
        // reported first.
        recursive(repository, entity);

        /*
         * Definição de validações
         */
        Arrays.stream(entity.getClass().getAnnotationsByType(PelveRiaValidExclusives.class)).forEach(exclusives -> {

            /*
             * Busca os atributos e traz seus respectivos valores
             */
            Map<String, Object> mapParamValue = getMapFieldAndValue(entity, exclusives);

            /*
             * Consulta a lista de memória
             */
            verifyMemory(entity, listaMemoria, exclusives, mapParamValue);

            /*
             * Consulta na base de dados
             */
            verifyExistsDataBase(repository, entity, exclusives, mapParamValue, listaMemoria);
        });
    }

    /**
     * A related entity whose id is null is stored as null, and CPF/CNPJ masks are stripped, so the
     * map holds the values that are compared and queried.
     */
    private static <E extends IIdentity> Map<String, Object> getMapFieldAndValue(final E entity,
            final PelveRiaValidExclusives exclusivesAnnotation)
    {
        Map<String, Object> result = new HashMap<>();
        String[] fields = exclusivesAnnotation.fields();
        for (String fieldName : fields) {
            Object value = ReflectionUtils.getValueByName(entity, fieldName);
            if (value instanceof IIdentity && ((IIdentity) value).getId() == null) {
                value = null;
            }
            value = removeMasks(entity, fieldName, value);
            result.put(fieldName, value);
        }
        return result;
    }

    private static <E extends IIdentity, R extends BaseRepository<E>> void verifyExistsDataBase(final R repository,
            final E entity, final PelveRiaValidExclusives exclusiveAnnotation, final Map<String, Object> mapParamValue,
            final Collection<E> memoryList)
    {
        // The whole map is the query criterion; unlike the single-field check, no case-sensitivity
        // flag is passed.
        var lista = repository.searchAllBy(mapParamValue);
        // Rows equal to an in-memory sibling are dropped, so siblings are judged only by the
        // memory count.
        lista.removeIf(i -> memoryList.stream().anyMatch(lm -> lm.equals(i)));
        for (E item : lista) {
            // Same self-exclusion as the single-field check: a null entity id conflicts with any
            // remaining row.
            if (item != null && (entity.getId() == null || item.getId().longValue() != entity.getId().longValue())) {
                messageErro(exclusiveAnnotation, entity);
            }
        }
    }

    private static void verifyMemory(final IIdentity entity, final Collection<?> memoryList,
            final PelveRiaValidExclusives annotation, final Map<String, Object> mapParamValue)
    {
        /*
         * Consulta lista de memória
         */
        if (memoryList == null) {
            return;
        }
        // The entity is in its own sibling list and matches itself, so only a count above one
        // means another sibling shares the combination.
        int occurrence = 0;
        for (Object item : memoryList) {
            if (isDuplicity(entity, mapParamValue, item)) {
                occurrence++;
            }
        }
        if (occurrence > 1) {
            messageErro(annotation, entity);
        }
    }

    private static boolean isDuplicity(final IIdentity entity, final Map<String, Object> keyValues, final Object item)
    {
        // An empty field list never counts as a duplicate; otherwise the result starts true and
        // any mismatch clears it.
        var duplicity = keyValues.size() > 0;
        for (String fieldName : keyValues.keySet()) {
            // The item's value is unmasked by the item's own field annotations before comparing.
            var conteudoAtributoItem = removeMasks(item, fieldName, ReflectionUtils.getValueByName(item, fieldName));

            /*
             * Se na lista o valor for IIdentity e o conteúdo vier nulo ignora
             */
            if (keyValues.get(fieldName) == null) {
                var field = ReflectionUtils.getField(entity.getClass(), fieldName, true);
                if (IIdentity.class.isAssignableFrom(field.getType())) {
                    // A null value on a relation field is skipped rather than compared: with
                    // fields {cpf, company} and company unsaved, an item matching cpf alone
                    // counts.
                    continue;
                }
            }

            /*
             * Compara se o valor é igual
             */
            if (keyValues.get(fieldName) == null || !keyValues.get(fieldName).equals(conteudoAtributoItem)) {
                // Any other null or unequal value means no duplicate and stops the loop.
                duplicity = false;
                break;
            }
        }
        return duplicity;
    }

    private static <E extends IIdentity, R extends BaseRepository<E>> void recursive(final R repository, final E entity)
    {
        // Only fields declared on the entity's own class are scanned.
        for (var field : entity.getClass().getDeclaredFields()) {
            if (JpaUtils.isCollectionOneToManyWithCascadeAllOrCascadeMerge(entity, field)) {
                @SuppressWarnings("unchecked")
                var listDetail = ((Collection<E>) ReflectionUtils.getValueByField(entity, field));
                if (listDetail != null) {
                    for (E item : listDetail) {
                        // Each child is validated with its siblings as the memory list.
                        byField(repository, item, listDetail);
                    }
                }
            }
        }
    }

    /**
     * Always throws. A non-default message key is resolved and used alone; otherwise the text is
     * the entity label, then the field labels joined by ", ", then the default text.
     */
    private static void messageErro(final PelveRiaValidExclusives annotation, final IIdentity entity)
    {
        if (!"message.validacaoExclusivos".equals(annotation.message())) {
            throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
        }
        final var mensagemExclusivos = BundleUtils.messageBundle("label."
                + JpaUtils.aliasEntity(entity.getClass())) + ": " + (String) Arrays
                .stream(annotation.fields())
                .map(s -> BundleUtils.messageBundle("label.".concat(s)))
                .collect(Collectors.joining(", ")).concat(": ")
                        .concat(BundleUtils.messageBundle("message.validacaoExclusivos"));
        String mensagem = mensagemExclusivos;
        // When both markers appear, every occurrence of each is removed from the message.
        if (mensagem.contains("???label.") && mensagem.contains("Entity???")) {
            mensagem = mensagem.replace("???label.", "").replace("Entity???", "");
        }
        throw new ExclusiveException(mensagem);
    }

    /**
     * The field is resolved on the object passed in, so an item's own annotations decide
     * unmasking.
     */
    private static Object removeMasks(final Object entity, final String fieldName, final Object value)
    {
        var newValue = value;
        if (newValue == null) {
            return newValue;
        }
        var field = ReflectionUtils.getField(entity, fieldName, true);
        if (field.getAnnotation(PelveRiaValidCnpj.class) != null || field.getAnnotation(PelveRiaValidCpf.class) != null
                || field.getAnnotation(PelveRiaValidCnpjBase.class) != null
                || field.getAnnotation(PelveRiaValidCpfCnpj.class) != null) {
            newValue = CharacterUtils.onlyNumber(newValue.toString());
        }
        return newValue;
    }
}
