package br.com.pelveria.crud.action;

import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.primefaces.model.StreamedContent;

/**
 * Processamento para pesquisar um metodo e executa o mesmo.
 *
 */
final class ProcessMethod {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ProcessMethod() { }

    /**
     * Procura um metodo na camada pai e chama o mesmo.<br>
     * Sequencia de aplicacao: buscarPorId(Long), tarefa(ICrudEntity), tarefa(IBaseEntity), tarefa(paramClass), tarefa()<br>
     * Se nenhum dos metodos forem encontrados, vai cair do lanche.<br>
     * Se no parametro tiver uma entidade, devera ser uma implementacao de IBaseEntity.
     *
     * @param <T>
     * @param instance classe base para procurar o metodo
     * @param nameMethod nome do metodo
     * @param param o parametro compativel com o parametro que o metodo esta esperando
     * @throws InvocationTargetException erro
     * @throws IllegalAccessException erro
     */
    public static <T, T2> void execute(T instance, String nameMethod, T2 param) throws InvocationTargetException, IllegalAccessException {
        // A Long overload is tried first whatever the param's real type is. A param that doesn't
        // fit the found signature makes invoke throw IllegalArgumentException.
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
        // A null param reaches this line only if no earlier overload was found, and then throws
        // NullPointerException.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, param.getClass());
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        // The last fallback drops the param. If no no-arg method exists either, the call fails
        // here.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod);
        method.invoke(instance);
    }

    /**
     * Procura um metodo na camada pai e chama o mesmo.<br>
     * Sequencia de aplicacao: tarefa(param1Class, param2Class), tarefa(ICrudEntity, param2Class), tarefa(IBaseEntity, param2Class), tarefa()<br>
     * Se nenhum dos metodos forem encontrados, vai cair do lanche.<br>
     * Se no parametro tiver uma entidade, devera ser uma implementacao de IBaseEntity.
     *
     * @param <T>
     * @param instance classe base para procurar o metodo
     * @param nameMethod nome do metodo
     * @param param1 o parametro compativel com o parametro que o metodo esta esperando
     * @param param2 o parametro compativel com o parametro que o metodo esta esperando
     * @throws InvocationTargetException erro
     * @throws IllegalAccessException erro
     */
    public static <T, T2, T3> void execute(T instance, String nameMethod, T2 param1, T3 param2) throws InvocationTargetException, IllegalAccessException {
        // Both params are matched by exact runtime class, so a null param throws
        // NullPointerException.
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, param1.getClass(), param2.getClass());
        if (method != null) {
            method.invoke(instance, param1, param2);
            return;
        }
        // param2 is always matched by its runtime class; only param1 gets the interface fallbacks.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, ICrudEntity.class, param2.getClass());
        if (method != null) {
            method.invoke(instance, param1, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IBaseEntity.class, param2.getClass());
        if (method != null) {
            method.invoke(instance, param1, param2);
            return;
        }
        // The last fallback ignores both params and fails if no no-arg method exists.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod);
        method.invoke(instance);
    }

    /**
     * Procura um metodo na classe base e chama um metodo que precisa de um parametro pode pudendo ser o seu conteudo nulo.<br>
     * Possiveis assinaturas:<br>
     * <ul>
     *  <li>metodo(Anexo anexo);</li>
     *  <li>metodo(String chave);</li>
     *  <li>metodo(ICrudEntity entity);</li>
     *  <li>metodo(IBaseEntity entity);</li>
     *  <li>metodo(IIdentity entity);</li>
     *  <li>metodo();</li>
     * </ul>
     * @param <T>
     * @param instance classe base para procurar o metodo
     * @param nameMethod nome do metodo
     * @param param o parametro compativel com o parametro que o metodo esta esperando
     * @return o conteudo retornado pelo metodo
     * @throws InvocationTargetException erro
     * @throws IllegalAccessException erro
     */
    public static <T, T2> StreamedContent generateStreamedContent(T instance, String nameMethod, T2 param) throws InvocationTargetException, IllegalAccessException {
        // Each later signature is tried only while the value is still null. A method that is found
        // but returns null lets the next candidate be invoked as well, so more than one method can
        // run.
        Object value = null;
        Method method = param == null ? null : ReflectionUtils.getMethod(instance.getClass(), nameMethod, param.getClass());
        if (method != null) {
            value = method.invoke(instance, param);
        }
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
        // If no candidate was found, or every one returned null, a ValidationException reports the
        // method name, the param type and the class.
        if (value == null) {
            throw new ValidationException("Não foi possível localizar o método " + nameMethod + " com assinatura de " + (param == null ? "null" : param.getClass().getSimpleName())
                + " na class " + instance.getClass().getSimpleName());
        }
        return value == null ? null : (StreamedContent) value;
    }

    /**
     * Associa e verifica o le metodo que retorna um boolean.
     *
     * @param <T> tipo
     * @param instance tipo do objeto
     * @param metodo metodo
     * @param linhaTabela linha da tabela em uso
     * @return true se pode ser aplicado, false caso contrario
     * @throws InvocationTargetException erro
     * @throws IllegalAccessException erro
     */
    public static <T> boolean evaluation(T instance, String metodo, Object linhaTabela) throws InvocationTargetException, IllegalAccessException {
        // The method must take exactly the row's runtime class, with no fallback. A null result
        // counts as false, and a non-Boolean result throws ClassCastException.
        Object value = ReflectionUtils.getMethod(instance.getClass(), metodo, linhaTabela.getClass()).invoke(instance, linhaTabela);
        if (value != null) {
            return ((Boolean) value).booleanValue();
        } else {
            return false;
        }
    }
}
