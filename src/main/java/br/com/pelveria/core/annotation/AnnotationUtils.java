package br.com.pelveria.core.annotation;

import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.core.exception.ReflectionException;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Classe utilitária para manipulação de anotações em tempo de execução.
 */
public final class AnnotationUtils {

    /// constantes privadas

    /**
     * Constante com o nome do campo annotationData.
     */
    private static final String ANNOTATION_DATA = "annotationData";
    /**
     * Constante com o nome do campo declaredAnnotations.
     */
    private static final String ANNOTATION_DECLARED = "declaredAnnotations";
    /**
     * Constante com o nome do campo annotations.
     */
    private static final String ANNOTATIONS = "annotations";

    /**
     * Construtor da classe sem parametros.
     */
    private AnnotationUtils() {
    }

    /**
     * Método para adicionar uma annotation em uma classe em tempo de execução.
     *
     * @param targetClass      classe que sera aplicado a annotation.
     * @param targetAnnotation annotation que desejas aplicar a classe.
     * @param targetValue      instancia da annotation com os parametros desejados.
     * @throws NoSuchFieldException      exceção
     * @throws NoSuchMethodException     exceção
     * @throws InvocationTargetException exceção
     * @throws IllegalAccessException    exceção
     */
    public static void addAnnotationClass(Class<?> targetClass, Class<? extends Annotation> targetAnnotation, Annotation targetValue) throws NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Passes declared=false, so the value lands in the class's "annotations" map, which also
        // holds inherited annotations.
        addAnnotationClass(targetClass, targetAnnotation, targetValue, false);
    }

    /**
     * Método para adicionar uma annotation em uma classe em tempo de execução.
     *
     * @param targetClass      classe que sera aplicado a annotation.
     * @param targetAnnotation annotation que desejas aplicar a classe.
     * @param targetValue      instancia da annotation com os parametros desejados.
     * @throws NoSuchFieldException      exceção
     * @throws NoSuchMethodException     exceção
     * @throws InvocationTargetException exceção
     * @throws IllegalAccessException    exceção
     */
    public static void addDeclarationAnnotationClass(Class<?> targetClass, Class<? extends Annotation> targetAnnotation, Annotation targetValue) throws NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Passes declared=true, so the value lands in the "declaredAnnotations" map, the one
        // behind getDeclaredAnnotation(s) lookups.
        addAnnotationClass(targetClass, targetAnnotation, targetValue, true);
    }

    /**
     * Chama todos os metodos anotados na annotation #{classAnnotation}
     *
     * @param classAnnotation classe da annotation.
     * @param instance        objeto que sera processado os metodos.
     * @param <A>             A extends Annotation
     */
    public static <A extends Annotation> void processMethodAnnotedIntoInstance(Class<A> classAnnotation, Object instance) {
        // getMethods gives public methods, inherited ones included; getDeclaredMethods adds this
        // class's non-public ones. Public methods declared here are in both lists, and distinct()
        // keeps each to one call. Non-public methods of superclasses are never found, and the call
        // order is not fixed.
        List<Method> methods = Arrays.stream(instance.getClass().getMethods()).collect(Collectors.toList());
        methods.addAll(Arrays.stream(instance.getClass().getDeclaredMethods()).collect(Collectors.toList()));
        methods.stream()
                .filter(method -> method.getAnnotation(classAnnotation) != null)
                .distinct()
                .forEach(method -> callMethod(instance, method));
    }

    /**
     * Chama todos os metodos anotados na annotation #{classAnnotation}
     *
     * @param classAnnotation classe da annotation.
     * @param instance        objeto que sera processado os metodos.
     * @param params          parametros do método.
     * @param <A>             A extends Annotation
     */
    public static <A extends Annotation> void processMethodAnnotedIntoInstance(Class<A> classAnnotation, Object instance, Object... params) {
        // Each annotated method found gets the same params array, so all of them must accept that
        // argument list.
        List<Method> methods = Arrays.stream(instance.getClass().getMethods()).collect(Collectors.toList());
        methods.addAll(Arrays.stream(instance.getClass().getDeclaredMethods()).collect(Collectors.toList()));
        methods.stream()
                .filter(method -> method.getAnnotation(classAnnotation) != null)
                .distinct()
                .forEach(method -> callMethodParams(instance, method, params));
    }

    /**
     * Método para adicionar uma annotation em uma classe em tempo de execução.
     *
     * @param targetClass      classe que sera aplicado a annotation.
     * @param targetAnnotation annotation que desejas aplicar a classe.
     * @param targetValue      instancia da annotation com os parametros desejados.
     * @throws NoSuchFieldException      exceção
     * @throws NoSuchMethodException     exceção
     * @throws InvocationTargetException exceção
     * @throws IllegalAccessException    exceção
     */
    private static void addAnnotationClass(Class<?> targetClass, Class<? extends Annotation> targetAnnotation, Annotation targetValue, boolean declared) throws NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        /// annotationData do targetClass
        Method method = Class.class.getDeclaredMethod(ANNOTATION_DATA);
        // annotationData is a private method of java.lang.Class, so it must be made accessible
        // first; this depends on JDK internals and on the runtime allowing that access.
        method.setAccessible(true);
        // Invoking it returns the class's annotation cache, so the map changed below is the same
        // one later annotation lookups read.
        Object annotationData = method.invoke(targetClass);

        /// declaredAnnotations ou annotations
        Field annotations = annotationData.getClass().getDeclaredField(declared ? ANNOTATION_DECLARED : ANNOTATIONS);
        // Which field is read depends on declared: "declaredAnnotations" or "annotations".
        annotations.setAccessible(true);

        /// map de annotations
        @SuppressWarnings("unchecked") Map<Class<? extends Annotation>, Annotation> map =
                (Map<Class<? extends Annotation>, Annotation>) annotations.get(annotationData);

        // Replaces any annotation of the same type already there. The change lives only in memory
        // and affects every later reflective read of targetClass in this JVM.
        map.put(targetAnnotation, targetValue);
    }

    /**
     * Método que executa o metodo method com o objeto instance.
     *
     * @param instance objeto que será executado o metodo.
     * @param method   metodo que será executado.
     */
    private static void callMethod(Object instance, Method method) {
        try {
            // An empty argument array means only methods without parameters can be called here.
            ReflectionUtils.executeMethod(instance, method, new Object[0]);
        } catch (InvocationTargetException | IllegalAccessException ex) {
            // A BaseException thrown by the invoked method is rethrown wrapped directly, so
            // callers see the framework error rather than the reflective wrapper; other failures
            // are wrapped as they are.
            if (ex.getCause() != null && BaseException.class.isAssignableFrom(ex.getCause().getClass())) {
                throw new ReflectionException((BaseException) ex.getCause());
            } else {
                throw new ReflectionException(ex);
            }
        }
    }

    /**
     * Método que executa o metodo method com o objeto instance.
     *
     * @param instance objeto que sera executado o metodo.
     * @param method   metodo que sera executado.
     * @param params   parâmetros do método.
     */
    private static void callMethodParams(Object instance, Method method, Object[] params) {
        try {
            ReflectionUtils.executeMethod(instance, method, params);
        } catch (InvocationTargetException | IllegalAccessException ex) {
            // Same unwrapping rule as callMethod, for calls made with parameters.
            if (ex.getCause() != null && BaseException.class.isAssignableFrom(ex.getCause().getClass())) {
                throw new ReflectionException((BaseException) ex.getCause());
            } else {
                throw new ReflectionException(ex);
            }
        }
    }
}
