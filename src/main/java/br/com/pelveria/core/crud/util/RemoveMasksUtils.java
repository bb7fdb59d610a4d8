/*
 * Walks the entity's fields by reflection and rewrites, in place, each String field annotated with
 * a CPF, CNPJ or CPF/CNPJ validation so it holds only its digits.
 */
package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.annotation.PelveRiaValidCnpj;
import br.com.pelveria.core.annotation.PelveRiaValidCpf;
import br.com.pelveria.core.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;

/**
 * Keeps only the digits of the CPF/CNPJ fields of an entity, so masked and unmasked documents are
 * stored and compared alike.
 */
public final class RemoveMasksUtils {

    private RemoveMasksUtils() {
    }

    public static void removeMaskAllFields(ICrudEntity entity) {
        for (Field field : ReflectionUtils.getListFields(entity, true, true)) {
            // Only String fields qualify; a field of another type with these annotations is left
            // alone.
            if (field.getType() == String.class
                && (field.isAnnotationPresent(PelveRiaValidCpf.class) || field.isAnnotationPresent(PelveRiaValidCnpj.class)
                    || field.isAnnotationPresent(PelveRiaValidCpfCnpj.class))) {
                final Object value = ReflectionUtils.getValueByField(entity, field);
                // Null values stay null; a value such as 111.222.333-44 becomes 11122233344.
                if (value != null) {
                    ReflectionUtils.setValue(entity, field, CharacterUtils.onlyNumber(value.toString()));
                }
            }
        }
    }
}
