package br.com.pelveria.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Utilitários de reflexão.
 * <p>
 * All methods throw only unchecked exceptions, except executeMethod, which declares
 * InvocationTargetException and IllegalAccessException. Private members are always reached by
 * making them accessible first. Lookups by name return null when the member does not exist.
 * <p>
 * The class of an enum constant is taken as its declaring enum class, so constants with a body
 * still see the fields of the enum.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
        super();
    }

    // ------------------------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------------------------

    /**
     * Atributos (fields) da classe do objeto.
     *
     * @param object       objeto
     * @param superclasses inclui os atributos das superclasses (até Object)
     * @param accessible   torna os atributos acessíveis (setAccessible)
     * @return lista de atributos; static and synthetic fields are left out
     */
    public static List<Field> getListFields(Object object, boolean superclasses, boolean accessible) {
        if (object == null) {
            return new ArrayList<>();
        }
        return getListFields(classOf(object), superclasses, accessible);
    }

    /**
     * Atributos (fields) da classe. Fields of the class come first, then those of each superclass
     * going up.
     *
     * @param clazz        classe
     * @param superclasses inclui os atributos das superclasses (até Object)
     * @param accessible   torna os atributos acessíveis (setAccessible)
     * @return lista de atributos; static and synthetic fields are left out
     */
    public static List<Field> getListFields(Class<?> clazz, boolean superclasses, boolean accessible) {
        final List<Field> fields = new ArrayList<>();
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            for (Field field : current.getDeclaredFields()) {
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (accessible) {
                    field.trySetAccessible();
                }
                fields.add(field);
            }
            if (!superclasses) {
                break;
            }
            current = current.getSuperclass();
        }
        return fields;
    }

    /**
     * Same as {@link #getListFields(Object, boolean, boolean)}, as an array.
     */
    public static Field[] getArrayFields(Object object, boolean superclasses, boolean accessible) {
        return getListFields(object, superclasses, accessible).toArray(new Field[0]);
    }

    /**
     * Same as {@link #getListFields(Class, boolean, boolean)}, as an array.
     */
    public static Field[] getArrayFields(Class<?> clazz, boolean superclasses, boolean accessible) {
        return getListFields(clazz, superclasses, accessible).toArray(new Field[0]);
    }

    /**
     * Atributo pelo nome, procurando também nas superclasses.
     *
     * @return o atributo (acessível) ou null quando não existe
     */
    public static Field getField(Class<?> clazz, String name) {
        return getField(clazz, name, true);
    }

    /**
     * Atributo pelo nome.
     *
     * @param clazz        classe
     * @param name         nome do atributo
     * @param superclasses procura também nas superclasses
     * @return o atributo (acessível) ou null quando não existe
     */
    public static Field getField(Class<?> clazz, String name, boolean superclasses) {
        if (clazz == null || name == null) {
            return null;
        }
        Class<?> current = clazz;
        while (current != null) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.trySetAccessible();
                    return field;
                }
            }
            if (!superclasses) {
                break;
            }
            current = current.getSuperclass();
        }
        return null;
    }

    /**
     * Primeiro atributo de owner (ou das superclasses) cujo tipo aceita fieldType, for example the
     * back-reference of a detail to its master. A field of exactly that type wins over a field of a
     * supertype.
     *
     * @return o atributo (acessível) ou null quando não existe
     */
    public static Field getField(Class<?> owner, Class<?> fieldType) {
        if (owner == null || fieldType == null) {
            return null;
        }
        final List<Field> fields = getListFields(owner, true, true);
        return fields.stream()
                .filter(f -> f.getType().equals(fieldType))
                .findFirst()
                .orElseGet(() -> fields.stream()
                        .filter(f -> f.getType() != Object.class && f.getType().isAssignableFrom(fieldType))
                        .findFirst()
                        .orElse(null));
    }

    /**
     * Primeiro atributo coleção de master cujo tipo genérico aceita detail.
     *
     * @return o atributo (acessível) ou null quando não existe
     */
    public static Field getFieldCollection(Class<?> master, Class<?> detail) {
        if (master == null || detail == null) {
            return null;
        }
        final List<Field> fields = getListFields(master, true, true).stream()
                .filter(ReflectionUtils::isCollection)
                .toList();
        return fields.stream()
                .filter(f -> detail.equals(getGenericClass(f)))
                .findFirst()
                .orElseGet(() -> fields.stream()
                        .filter(f -> {
                            Class<?> generic = getGenericClass(f);
                            return generic != null && generic != Object.class && generic.isAssignableFrom(detail);
                        })
                        .findFirst()
                        .orElse(null));
    }

    /**
     * Verifica se existe o atributo. A dotted path ("a.b") is followed through the declared types
     * of the fields.
     *
     * @param object       objeto
     * @param name         nome do atributo
     * @param superclasses procura também nas superclasses
     */
    public static boolean isAttribute(Object object, String name, boolean superclasses) {
        if (object == null) {
            return false;
        }
        return isAttribute(classOf(object), name, superclasses);
    }

    /**
     * Verifica se existe o atributo na classe. A dotted path ("a.b") is followed through the
     * declared types of the fields.
     */
    public static boolean isAttribute(Class<?> clazz, String name, boolean superclasses) {
        if (clazz == null || name == null || name.isEmpty()) {
            return false;
        }
        Class<?> current = clazz;
        for (String part : name.split("\\.")) {
            final Field field = getField(current, part, superclasses);
            if (field == null) {
                return false;
            }
            current = isCollection(field) ? getGenericClass(field) : field.getType();
        }
        return true;
    }

    /**
     * Torna o atributo acessível.
     */
    public static void setAttributesAcessible(Field field) {
        if (field != null) {
            field.setAccessible(true);
        }
    }

    /**
     * O atributo é uma coleção ({@link Collection})?
     */
    public static boolean isCollection(Field field) {
        return field != null && Collection.class.isAssignableFrom(field.getType());
    }

    // ------------------------------------------------------------------------------------------
    // Values
    // ------------------------------------------------------------------------------------------

    /**
     * Valor do atributo no objeto.
     *
     * @return o valor, ou null quando o objeto é null
     */
    public static Object getValueByField(Object object, Field field) {
        if (object == null || field == null) {
            return null;
        }
        try {
            field.trySetAccessible();
            return field.get(object);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Atributo " + field.getName() + " inacessível em "
                    + object.getClass().getName(), ex);
        }
    }

    /**
     * Valor do atributo no objeto, convertido (cast) para type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValueByField(Object object, Field field, Class<T> type) {
        final Object value = getValueByField(object, field);
        if (value == null || type == null) {
            return (T) value;
        }
        return type.isPrimitive() ? (T) value : type.cast(value);
    }

    /**
     * Valor do atributo pelo nome. A dotted path ("a.b") is followed link by link and gives null as
     * soon as a link is null. Each name is read from the field (searched up the hierarchy); when no
     * field has that name a getter (getX / isX) is used. A Map link is read by key.
     *
     * @throws IllegalArgumentException when a name matches neither a field nor a getter
     */
    public static Object getValueByName(Object object, String name) {
        if (object == null || name == null) {
            return null;
        }
        Object current = object;
        for (String part : name.split("\\.")) {
            if (current == null) {
                return null;
            }
            current = getValueSingleName(current, part);
        }
        return current;
    }

    /**
     * Same as {@link #getValueByName(Object, String)}, but empty when the value is null or the
     * attribute does not exist.
     */
    public static Optional<Object> getOptionalValueByName(Object object, String name) {
        try {
            return Optional.ofNullable(getValueByName(object, name));
        } catch (IllegalArgumentException | IllegalStateException ex) {
            LogUtils.generateSilent(ex);
            return Optional.empty();
        }
    }

    private static Object getValueSingleName(Object object, String name) {
        if (object instanceof Map<?, ?> map) {
            return map.get(name);
        }
        final Field field = getField(classOf(object), name, true);
        if (field != null && !Modifier.isStatic(field.getModifiers())) {
            return getValueByField(object, field);
        }
        final Method getter = getGetter(object, name);
        if (getter != null) {
            try {
                return executeMethod(object, getter);
            } catch (InvocationTargetException ex) {
                final Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                if (cause instanceof RuntimeException runtimeException) {
                    throw runtimeException;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalArgumentException("Atributo " + name + " não encontrado em " + object.getClass().getName());
    }

    /**
     * Atribui o valor ao atributo do objeto.
     *
     * @param target objeto
     * @param field  atributo
     * @param value  valor
     */
    public static void setValue(Object target, Field field, Object value) {
        if (target == null || field == null) {
            return;
        }
        try {
            field.trySetAccessible();
            field.set(target, value);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Atributo " + field.getName() + " inacessível em "
                    + target.getClass().getName(), ex);
        }
    }

    /**
     * Atribui o valor ao atributo do objeto (ordem de parâmetros antiga: atributo, objeto, valor).
     */
    public static void setValue(Field field, Object target, Object value) {
        setValue(target, field, value);
    }

    /**
     * Atribui o valor ao atributo do objeto. A value that is not already of type is converted with
     * {@link #createInstance(Class, Object...)} (for example a String into a Long).
     */
    public static void setValue(Field field, Object target, Class<?> type, Object value) {
        Object newValue = value;
        if (value != null && type != null && !wrapper(type).isInstance(value)) {
            newValue = createInstance(type, value);
        }
        setValue(target, field, newValue);
    }

    // ------------------------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------------------------

    /**
     * Getter do atributo: "get" + nome (ou "is" + nome) sem parâmetros, procurado na classe e nas
     * superclasses.
     *
     * @return o método ou null quando não existe
     */
    public static Method getGetter(Object object, String attribute) {
        if (object == null || attribute == null || attribute.isEmpty()) {
            return null;
        }
        final Class<?> clazz = object instanceof Class<?> c ? c : classOf(object);
        final String suffix = attribute.substring(0, 1).toUpperCase() + attribute.substring(1);
        final Method getter = getGetter(clazz, "get" + suffix, true);
        return getter != null ? getter : getGetter(clazz, "is" + suffix, true);
    }

    /**
     * Método sem parâmetros com o nome informado.
     *
     * @param clazz        classe
     * @param getterName   nome do método, por exemplo "getNome"
     * @param superclasses procura também nas superclasses
     * @return o método ou null quando não existe
     */
    public static Method getGetter(Class<?> clazz, String getterName, boolean superclasses) {
        if (clazz == null || getterName == null) {
            return null;
        }
        Class<?> current = clazz;
        while (current != null) {
            try {
                final Method method = current.getDeclaredMethod(getterName);
                method.trySetAccessible();
                return method;
            } catch (NoSuchMethodException ex) {
                if (!superclasses) {
                    break;
                }
                current = current.getSuperclass();
            }
        }
        if (superclasses) {
            // Default methods of interfaces.
            try {
                return clazz.getMethod(getterName);
            } catch (NoSuchMethodException ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Método pelo nome e tipos exatos dos parâmetros: public methods (including inherited and
     * interface defaults) first, then declared ones of any visibility up the hierarchy.
     *
     * @return o método (acessível) ou null quando não existe
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null || name == null) {
            return null;
        }
        try {
            final Method method = clazz.getMethod(name, parameterTypes);
            method.trySetAccessible();
            return method;
        } catch (NoSuchMethodException ex) {
            // procura nos métodos declarados
        }
        Class<?> current = clazz;
        while (current != null) {
            try {
                final Method method = current.getDeclaredMethod(name, parameterTypes);
                method.trySetAccessible();
                return method;
            } catch (NoSuchMethodException ex) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Executa o método no objeto (também métodos privados).
     *
     * @param instance objeto; ignored for a static method
     * @param method   método
     * @param params   parâmetros
     * @return o retorno do método
     * @throws InvocationTargetException quando o método lança exceção (ver getCause())
     * @throws IllegalAccessException    quando o método não pode ser acessado
     */
    public static Object executeMethod(Object instance, Method method, Object... params)
            throws InvocationTargetException, IllegalAccessException {
        method.trySetAccessible();
        return method.invoke(instance, params == null ? new Object[0] : params);
    }

    /**
     * Executa o método pelo nome. The method is chosen by name and by parameters that accept the
     * given values (null fits any object type, primitives accept their wrappers).
     *
     * @throws IllegalArgumentException when no such method exists
     */
    public static Object executeMethod(Object instance, String methodName, Object... params)
            throws InvocationTargetException, IllegalAccessException {
        final Object[] args = params == null ? new Object[0] : params;
        final Method method = findMethod(classOf(instance), methodName, args);
        if (method == null) {
            throw new IllegalArgumentException("Método " + methodName + " com " + args.length
                    + " parâmetro(s) não encontrado em " + classOf(instance).getName());
        }
        return executeMethod(instance, method, args);
    }

    private static Method findMethod(Class<?> clazz, String name, Object[] args) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        Class<?> current = clazz;
        while (current != null) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && !method.isBridge() && accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Generics
    // ------------------------------------------------------------------------------------------

    /**
     * Classe do argumento genérico index da primeira superclasse parametrizada. Subclasses in
     * between (CDI/Weld proxies, plain subclasses) are skipped, so
     * {@code FooRepository extends BaseJpaRepository<Foo>} gives Foo for FooRepository and for its
     * proxy. A parameterized argument gives its raw class ({@code List<Long>} gives List).
     *
     * @return a classe, ou null quando nenhuma superclasse é parametrizada
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Class<?> clazz, int index) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            final Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType parameterizedType) {
                final Type[] arguments = parameterizedType.getActualTypeArguments();
                if (index < 0 || index >= arguments.length) {
                    return null;
                }
                return (Class<T>) toClass(arguments[index]);
            }
            current = current.getSuperclass();
        }
        return null;
    }

    /**
     * Classe do primeiro argumento genérico do atributo ({@code List<Foo>} gives Foo). When the
     * field is not parameterized the field type itself is returned (a OneToOne {@code Foo foo}
     * gives Foo).
     */
    public static Class<?> getGenericClass(Field field) {
        return getGenericClass(field, 0);
    }

    /**
     * Classe do argumento genérico index do atributo; the field type itself when the field is not
     * parameterized, null when index is out of range.
     */
    public static Class<?> getGenericClass(Field field, int index) {
        if (field == null) {
            return null;
        }
        final Type type = field.getGenericType();
        if (type instanceof ParameterizedType parameterizedType) {
            final Type[] arguments = parameterizedType.getActualTypeArguments();
            if (index < 0 || index >= arguments.length) {
                return null;
            }
            return toClass(arguments[index]);
        }
        return field.getType();
    }

    private static Class<?> toClass(Type type) {
        if (type instanceof Class<?> clazz) {
            return clazz;
        }
        if (type instanceof ParameterizedType parameterizedType) {
            return toClass(parameterizedType.getRawType());
        }
        if (type instanceof WildcardType wildcardType) {
            final Type[] upper = wildcardType.getUpperBounds();
            return upper.length == 0 ? Object.class : toClass(upper[0]);
        }
        if (type instanceof TypeVariable<?> typeVariable) {
            final Type[] bounds = typeVariable.getBounds();
            return bounds.length == 0 ? Object.class : toClass(bounds[0]);
        }
        if (type instanceof GenericArrayType arrayType) {
            final Class<?> component = toClass(arrayType.getGenericComponentType());
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        return Object.class;
    }

    // ------------------------------------------------------------------------------------------
    // Instances
    // ------------------------------------------------------------------------------------------

    /**
     * Cria uma instância da classe. The constructor is chosen by the number and types of params
     * (primitives accept their wrappers, private constructors are used too). When none fits and
     * one param is given, the static valueOf(String) of the class is tried with its text, for
     * example an enum constant or {@code Long.valueOf("12")}, then a static parse(CharSequence)
     * (java.time types). A primitive class gives its wrapper.
     * A collection class without a usable no-arg constructor (unmodifiable or Hibernate
     * collections) gives a plain ArrayList, LinkedHashSet, TreeSet or LinkedList by its kind.
     *
     * @throws IllegalArgumentException when no constructor or valueOf fits, or it fails
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(Class<T> clazz, Object... params) {
        if (clazz == null) {
            throw new IllegalArgumentException("Classe não informada");
        }
        final Object[] args = params == null ? new Object[0] : params;
        final Class<?> type = wrapper(clazz);

        if (args.length == 0 && Collection.class.isAssignableFrom(type) && isReplaceableCollection(type)) {
            return (T) newCollection(type);
        }

        // Enum constants cannot be created by constructor; they are found by valueOf below.
        final Constructor<?>[] constructors = type.isEnum() ? new Constructor<?>[0] : type.getDeclaredConstructors();
        for (Constructor<?> constructor : constructors) {
            if (accepts(constructor.getParameterTypes(), args)) {
                try {
                    if (!constructor.trySetAccessible()) {
                        continue;
                    }
                    return (T) constructor.newInstance(args);
                } catch (InvocationTargetException ex) {
                    final Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                    throw new IllegalArgumentException("Erro ao criar " + type.getName() + ": " + cause.getMessage(), cause);
                } catch (InstantiationException | IllegalAccessException ex) {
                    throw new IllegalArgumentException("Erro ao criar " + type.getName(), ex);
                }
            }
        }

        if (args.length == 1 && args[0] != null) {
            if (type.isInstance(args[0])) {
                return (T) args[0];
            }
            try {
                final Method factory = getFactoryMethod(type);
                if (factory != null) {
                    factory.trySetAccessible();
                    return (T) factory.invoke(null, args[0].toString());
                }
            } catch (InvocationTargetException ex) {
                final Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                throw new IllegalArgumentException("Erro ao converter '" + args[0] + "' em " + type.getName()
                        + ": " + cause.getMessage(), cause);
            } catch (IllegalAccessException ex) {
                throw new IllegalArgumentException("Erro ao converter '" + args[0] + "' em " + type.getName(), ex);
            }
        }

        if (args.length == 0 && Collection.class.isAssignableFrom(type)) {
            return (T) newCollection(type);
        }
        throw new IllegalArgumentException("Construtor não encontrado em " + type.getName() + " para "
                + Arrays.toString(args));
    }

    // static valueOf(String), else static parse(CharSequence), returning the type itself
    private static Method getFactoryMethod(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getName().equals("valueOf")
                    && Arrays.equals(method.getParameterTypes(), new Class<?>[] {String.class})
                    && type.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        }
        for (Method method : type.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getName().equals("parse")
                    && Arrays.equals(method.getParameterTypes(), new Class<?>[] {CharSequence.class})
                    && type.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        }
        return null;
    }

    private static boolean isReplaceableCollection(Class<?> type) {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return true;
        }
        if (type.getName().startsWith("org.hibernate.")) {
            return true;
        }
        try {
            return !type.getDeclaredConstructor().trySetAccessible() || !Modifier.isPublic(type.getModifiers());
        } catch (NoSuchMethodException ex) {
            return true;
        }
    }

    private static Collection<Object> newCollection(Class<?> type) {
        if (SortedSet.class.isAssignableFrom(type)) {
            return new TreeSet<>();
        }
        if (Set.class.isAssignableFrom(type)) {
            return new LinkedHashSet<>();
        }
        if (Queue.class.isAssignableFrom(type) && !List.class.isAssignableFrom(type)) {
            return new LinkedList<>();
        }
        return new ArrayList<>();
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    private static Class<?> classOf(Object object) {
        if (object instanceof Enum<?> enumValue) {
            return enumValue.getDeclaringClass();
        }
        return object.getClass();
    }

    private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < parameterTypes.length; i++) {
            if (args[i] == null) {
                if (parameterTypes[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrapper(parameterTypes[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrapper(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }
}
