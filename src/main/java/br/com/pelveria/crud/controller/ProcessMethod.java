/*
 * Calls a named method on an instance by reflection, trying a fixed sequence of parameter types
 * until ReflectionUtils.getMethod returns one. Callers can therefore pass an entity or an id
 * without knowing the declared signature. The one-argument execute tries Long, ICrudEntity,
 * IBaseEntity, IIdentity and then the argument's runtime class, before falling back to a
 * no-argument method; the two-argument version varies only the first parameter type.
 * generateStreamedContent also moves on when a found method returns null, and throws
 * ValidationException if nothing yields a value.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.primefaces.model.StreamedContent;

/**
 * Métodos auxiliares em relação ao controller do model -> Não passar a entidade para fora.
 */
final class ProcessMethod {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ProcessMethod() {
    }
    
    @SuppressWarnings("unchecked")
    public static <T, T2> void execute(T instance, String nameMethod, T2 param) throws InvocationTargetException, IllegalAccessException {
        
        // Long is tried first, so a method taking an id wins over a same-named method taking an
        // entity.
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, Long.class);
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, ICrudEntity.class);
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IBaseEntity.class);
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IIdentity.class);
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        // Looking up by the runtime class dereferences param, so this step needs a non-null
        // argument.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, param.getClass());
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        // The last fallback calls a no-argument method and drops param.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod);
        method.invoke(instance);
    }

    @SuppressWarnings("unchecked")
    public static <T, T2, T3> void execute(T instance, String nameMethod, T2 param, T3 param2) throws InvocationTargetException, IllegalAccessException {

        // First tries the exact runtime classes of both arguments; the next steps keep the second
        // argument's class and widen only the first to the entity interfaces.
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, param.getClass(), param2.getClass());
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, ICrudEntity.class, param2.getClass());
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IBaseEntity.class, param2.getClass());
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IIdentity.class, param2.getClass());
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        // Same no-argument fallback, dropping both arguments.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod);
        method.invoke(instance);
    }

    public static <T, T2> StreamedContent generateStreamedContent(T instance, String nameMethod, T2 param) throws InvocationTargetException, IllegalAccessException{
        Object value = null;
        // obj, param1
        Method method = param == null ? null : ReflectionUtils.getMethod(instance.getClass(), nameMethod, param.getClass());
        if (method != null) {
            value = method.invoke(instance, param);
        }
        // A method that is found but returns null counts as a miss, so lookup continues with the
        // next signature.
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, ICrudEntity.class);
            if (method != null) {
                value = method.invoke(instance, param);
            }
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IBaseEntity.class);
            if (method != null) {
                value = method.invoke(instance, param);
            }
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IIdentity.class);
            if (method != null) {
                value = method.invoke(instance, param);
            }
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod);
            if (method != null) {
                value = method.invoke(instance);
            }
        }
        if (value == null) {
            // The message names the method, the argument's simple class name or "null", and the
            // instance's class.
            throw new ValidationException("N\u00e3o foi poss\u00edvel localizar o m\u00e9todo " + nameMethod + " com assinatura de " + (param == null ? "null" : param.getClass().getSimpleName()) + " na class " + instance.getClass().getSimpleName());
        } else {
            return (StreamedContent) value;
        }
    }
    
    public static <T> boolean evaluation(T instance, String metodo, Object linhaTabela) throws InvocationTargetException, IllegalAccessException {
        
        // Only the row's runtime class is tried as the parameter type; a null result is read as
        // false.
        Object value = ReflectionUtils.getMethod(instance.getClass(), metodo, linhaTabela.getClass()).invoke(instance, linhaTabela);
        
        if (value != null) {
            return (Boolean) value;
        }
        return false;
    }
}
