package br.com.pelveria.core.util;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.DateUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityManager;
import jakarta.persistence.FetchType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Query;
import jakarta.persistence.Table;
import jakarta.persistence.TypedQuery;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;

/**
 * JPA utils - Utilitarios para JPA
 *
 */
public final class JpaUtils {

    /**
     * The private constructor keeps this class to static helpers only.
     */
    private JpaUtils() {
        super();
    }
    
    /**
     * Se a entidade está com cached
     * @param clazz Class
     * @return boolean
     */
    public static boolean cached(Class<?> clazz) {
        // A bare @Cacheable has value() true by default, so it counts as cached. @Cacheable(false)
        // and no annotation both count as not cached.
        final Cacheable cacheable = clazz.getAnnotation(Cacheable.class);
        return cacheable != null && cacheable.value();
    }
    
    public static <T> TypedQuery<T> createQueryCache(Class<?> clazz, TypedQuery<T> query) {
        if (!cached(clazz)) {
            return query;
        }
        return query.setHint("org.hibernate.cacheable", true);
    }
    
    /**
     * Sets the cache hint whatever the entity class says.
     */
    public static <T> TypedQuery<T> forceCache(TypedQuery<T> query) {
        return query.setHint("org.hibernate.cacheable", true);
    }

    /**
     * Verifica se coleçao tem relaçao one to many, e ira causar a exception
     * LazyInitializeException (mesmo se for transient vai lançar a LazyInitializeException)
     * Ex colecao -> representantes = é do LazyCollectio -> colecao representantes.size() - trava caso seja one to many
     * e lazy
     *
     * @param atributo Field
     * @return boolean
     */
    public static boolean isCollectioOneToManyWithLazy(Field atributo) {

        // A lazy collection whose size is read outside an open session throws
        // LazyInitializationException, so this check looks only at the mapping and never touches
        // the value.
        if (!ReflectionUtils.isCollection(atributo)) {
            return false;
        }

        if (!atributo.isAnnotationPresent(OneToMany.class)) {
            return false;
        }

        final OneToMany oneToMany = atributo.getAnnotation(OneToMany.class);
        return oneToMany.fetch() == FetchType.LAZY;

    }

    /**
     * Uses the non-short-circuit &=, so all three checks run even after one fails. A lazy
     * collection that is not yet loaded yields false, and the cascade checks then treat it as
     * having no cascade.
     */
    public static boolean isCollectionOneToMany(Object entidade, Field atributo) {

        // É COLEÇÃO?
        boolean result =
                ReflectionUtils.isCollection(atributo);

        // COLEÇÂO explodir o LazyCollection quando tem tamnho -> ::representantes::size()
        result &= isObjectInitialize(entidade, atributo);

        // É ONE TO MANY ?
        result &= atributo.isAnnotationPresent(OneToMany.class);

        return result;
    }

    /**
     * Coleçao ONE TO MANY possui CASCADE??
     *
     * @param entidade Object
     * @param atributo Field
     * @return boolean
     */
    public static boolean isCollectionOneToManyWithCascade(Object entidade, Field atributo, CascadeType cascadeAcao) {
        if (!isCollectionOneToMany(entidade, atributo)) {
            return false;
        }

        final OneToMany oneToMany = atributo.getAnnotation(OneToMany.class);

        // POSSUI CASCADE ALL OU O CASCADE INFORMADO
        boolean cascade = false;
        for (CascadeType cascadeType : oneToMany.cascade()) {
            // CascadeType.ALL satisfies any requested action.
            if (cascadeType.equals(CascadeType.ALL) || cascadeType.equals(cascadeAcao)) {
                cascade = true;
                break;
            }
        }

        return cascade;
    }

    /**
     * Coleçao ONE TO MANY possui CASADA ALL OU CASCADA MERGE??
     *
     * @param entidade Object
     * @param atributo Field
     * @return boolean
     */
    public static boolean isCollectionOneToManyWithCascadeAllOrCascadeMerge(Object entidade, Field atributo) {
        return isCollectionOneToManyWithCascade(entidade, atributo, CascadeType.MERGE);
    }

    /**
     * Coleçao ONE TO MANY possui CASADA ALL OU CASCADA REMOVE??
     *
     * @param entidade Object
     * @param atributo Field
     * @return boolean
     */
    public static boolean isCollectionOneToManyWithCascadeAllOrCascadeRemove(Object entidade, Field atributo) {
        return isCollectionOneToManyWithCascade(entidade, atributo, CascadeType.REMOVE);
    }
    
	/**
	 * Verifica se o atributo é one to many (e tem cascade remove) para entao fazer
	 * o delete dos objetos filhos
	 *
	 * @param classDelete   {@link Class<?>}
	 * @param classRelation {@link Class<?>}
	 * @return {@link Boolean}
	 */
	@SuppressWarnings("unchecked")
	public static boolean isOneToManyAndCascadeRemove(Class<?> classDelete, Class<?> classRelation) {
		// Matches on exact equality of the element class, so a subclass of classRelation does not
		// match. The first matching collection field that carries @OneToMany decides the result,
		// and later fields are not checked. A matching field without the annotation is skipped.
		final List<Field> atributos = ReflectionUtils.getListFields((Class<Object>) classDelete, true, true);
		for (Field atributo : atributos) {
			if (Collection.class.isAssignableFrom(atributo.getType())
					&& ReflectionUtils.getGenericClass(atributo).equals(classRelation)) {
				final OneToMany atributoAnnotation = atributo.getAnnotation(OneToMany.class);
				if (atributoAnnotation != null)
					return Arrays.stream(atributoAnnotation.cascade())
							.anyMatch(c -> CascadeType.ALL.equals(c) || CascadeType.REMOVE.equals(c));
			}
		}
		return false;
	}
	
	/**
	 * Verifica se o atributo é one to one (e tem cascade remove) para entao fazer o
	 * delete dos objetos filhos
	 *
	 * @param classDelete   {@link Class<?>}
	 * @param classRelation {@link Class<?>}
	 * @return {@link Boolean}
	 */
	@SuppressWarnings("unchecked")
	public static boolean isOneToOneAndCascadeRemove(Class<?> classDelete, Class<?> classRelation) {
		final List<Field> atributos = ReflectionUtils.getListFields((Class<Object>) classDelete, true, true);
		for (Field atributo : atributos) {
			// The first field of classDelete whose generic class equals classRelation and that
			// carries @OneToOne decides the result. Fields without @OneToOne are skipped.
			if (ReflectionUtils.getGenericClass(atributo).equals(classRelation)) {
				final OneToOne atributoAnnotation = atributo.getAnnotation(OneToOne.class);
				if (atributoAnnotation != null)
					return Arrays.stream(atributoAnnotation.cascade())
							.anyMatch(c -> CascadeType.ALL.equals(c) || CascadeType.REMOVE.equals(c));

			}
		}
		return false;
	}

	/**
	 * Verificar se o OneToOne possui mappedBy
	 * 
	 * @param classMaster {@link Class<?>}
	 * @param entiyType   {@link Class<?>}
	 * @return {@link Boolean}
	 */
	@SuppressWarnings("unchecked")
	public static boolean isOneToOneAndMappedBy(Class<?> classMaster, Class<?> entiyType) {
		// The roles are reversed compared with the cascade checks. This scans the fields of
		// entiyType for a reference to classMaster. A non-empty mappedBy means that side does not
		// own the relationship.
		final List<Field> atributos = ReflectionUtils.getListFields((Class<Object>) entiyType, true, true);
		for (Field atributo : atributos) {
			if (ReflectionUtils.getGenericClass(atributo).equals(classMaster)) {
				final OneToOne atributoAnnotation = atributo.getAnnotation(OneToOne.class);
				if (atributoAnnotation != null)
					return !atributoAnnotation.mappedBy().isEmpty();

			}
		}
		return false;
	}

	/**
	 * OneToOne tem orphanRemoval
	 * 
	 * @param classMaster {@link Class<?>}
	 * @param entiyType   {@link Class<?>}
	 * @return {@link Boolean}
	 */
	@SuppressWarnings("unchecked")
	public static boolean isOneToOneAndOrphanRemoval(Class<?> classMaster, Class<?> entiyType) {
		// Scans entiyType for its @OneToOne reference to classMaster. The first such field decides
		// the result.
		final List<Field> atributos = ReflectionUtils.getListFields((Class<Object>) entiyType, true, true);
		for (Field atributo : atributos) {
			if (ReflectionUtils.getGenericClass(atributo).equals(classMaster)) {
				final OneToOne atributoAnnotation = atributo.getAnnotation(OneToOne.class);
				if (atributoAnnotation != null)
					return atributoAnnotation.orphanRemoval();
			}
		}
		return false;
	}

    /**
     * Retorna o nome da Entidade, para ser usado em JPQL
     *
     * @param clazz Class
     * @return String
     */
    public static String nameEntity(Class<?> clazz) {

        final Entity annotation = clazz.getAnnotation(Entity.class);

        // Falls back to the fully qualified class name, unlike JpqlUtils.aliasEntity, which falls
        // back to the simple name. For example, class a.b.Pessoa gives "a.b.Pessoa" here and
        // "Pessoa" as its alias.
        return annotation != null &&
               annotation.name() != null &&
               !annotation.name().isEmpty()
                       ? annotation.name()
                       : clazz.getName();
    }

    /**
     * Set parameter jpa
     *
     * @param query          - query
     * @param nameParameter-
     *                       nome do parâmetro
     * @param valueParameter-
     *                       valor do parâmetro
     */
    public static void setParameter(Query query, String nameParameter, Object valueParameter) {
        // The value is logged before it is bound, so the log shows the value even if binding then
        // fails.
        showLogParam(nameParameter, valueParameter);
        query.setParameter(nameParameter, valueParameter);
    }

    private static void showLogParam(String nameParameter, Object valueParameter) {
        if (isNotShowParamLog()) {
            return;
        }
        final String value = getValueParam(valueParameter);

        LogUtils.generate("PARAMETER: " + nameParameter + " VALUE: " + value);
    }

    private static String getValueParam(Object valueParameter) {
        // LocalDateTime, enum, array and List/Set are checked in that order. Any other Collection
        // type falls through to toString().
        String value = "";
        if (valueParameter == null) {
            value = "NULL";
        } else if (isLocalDateTime(valueParameter)) {
            value = DateUtils.formatddMMyyyyHHmmssSSS((LocalDateTime) valueParameter);
        } else if (isEnum(valueParameter)) {
            value = ajustValueWhenEnum(valueParameter);
        } else if (valueParameter instanceof Object[]) {
            value = ajustValueWhenArray((Object[]) valueParameter);
        } else if (isCollection(valueParameter)) {
            value = ajustValueWhenCollection((Collection<?>) valueParameter);
        } else {
            value = valueParameter.toString();
        }
        return value;
    }

    private static boolean isLocalDateTime(Object valueParameter) {
        return LocalDateTime.class.isAssignableFrom(valueParameter.getClass());
    }

    private static boolean isEnum(Object valueParameter) {
        return Enum.class.isAssignableFrom(valueParameter.getClass());
    }

    private static boolean isNotEnum(Object valueParameter) {
        return !isEnum(valueParameter);
    }

    /**
     * Only List and Set get the per-element formatting. Other collections are printed with
     * toString().
     */
    private static boolean isCollection(Object valueParameter) {
        return List.class.isAssignableFrom(valueParameter.getClass())
               || Set.class.isAssignableFrom(valueParameter.getClass());
    }

    private static String ajustValueWhenCollection(Collection<?> valueParameter) {
        final Collection<?> c = valueParameter;
        final StringBuilder sb = new StringBuilder("[");
        int i = 0;
        for (Object obj : c) {
            // Each element goes through the enum formatting. Null elements print as "NULL" and
            // non-enum elements use toString().
            sb.append(ajustValueWhenEnum(obj));
            if (i < c.size() - 1) {
                sb.append(", ");
            }
            i++;
        }
        sb.append("]");
        final String value = sb.toString();
        return value;
    }

    private static String ajustValueWhenArray(Object[] valueParameter) {
        final Object[] array = valueParameter;
        final StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < array.length; i++) {
            Object obj = array[i];
            sb.append(ajustValueWhenEnum(obj));
            if (i < array.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        final String value = sb.toString();
        return value;
    }

    private static String ajustValueWhenEnum(Object valueParameter) {
        if (valueParameter == null) {
            return "NULL";
        }
        String value = valueParameter.toString();
        if (isNotEnum(valueParameter)) {
            return value;
        }
        
        // An enum is logged by its first present attribute, in this order: "sigla", then
        // "abbreviation", then "codigo". If none is present, its toString() is used.
        if (ReflectionUtils.isAttribute(valueParameter, "sigla", false)) {
        	value = ReflectionUtils.getValueByName(valueParameter, "sigla").toString();
        	
        } else if (ReflectionUtils.isAttribute(valueParameter, "abbreviation", false)) {
        	value = ReflectionUtils.getValueByName(valueParameter, "abbreviation").toString();        	
			
        } else if (ReflectionUtils.isAttribute(valueParameter, "codigo", false)) {
        	value = ReflectionUtils.getValueByName(valueParameter, "codigo").toString();
        }
        return value;
    }

    public static boolean isShowParamLog() {
        // Reads the system property PELVERIA.LOG.JPA_PARAM. It defaults to "S" in development and "N"
        // elsewhere. Only the exact value "S" turns logging on.
        return System.getProperty("PELVERIA.LOG.JPA_PARAM", EnvironmentUtils.isDevelopment() ? "S" : "N")
                      .equals("S");
    }

    public static boolean isNotShowParamLog() {
        return !isShowParamLog();
    }

    /**
     * @param query          - query
     * @param nameParameter-
     *                       nome do parâmetro
     * @param valueParameter-
     *                       valor do parâmetro
     */
    public static void setParameterLike(Query query, String nameParameter, Object valueParameter) {
        final Object valueLike = getValueLike(valueParameter);
        setParameter(query, nameParameter, valueLike);
    }

    private static Object getValueLike(Object value) {
        if (!(value instanceof String)) {
            return value;
        }
        // A string that already starts or ends with % is kept as given. Example: "abc" becomes
        // "%abc%", while "abc%" stays "abc%". Values that are not strings are bound unchanged.
        if (value.toString().startsWith("%") || value.toString().endsWith("%")) {
            return value;
        }
        return "%" + value + "%";
    }

    public static void initialize(Object value) {
        Hibernate.initialize(value);
    }
    
    /**
     * Utilizado para inicializar as coleções lazy do objeto e recursivamente as coleções dos seus itens
     * 
     * @param entidade Object
     */
    public static void initializeCollectionLazy(Object entidade) {
        initializeCollectionLazy(entidade, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private static void initializeCollectionLazy(Object entidade, Set<Object> visitados) {
        if (entidade == null || !visitados.add(entidade)) {
            return;
        }
        // Walks each collection field, loads it if needed, then recurses into its elements.
        // Elements of an @Embeddable type are not recursed into.
        ReflectionUtils.getListFields(entidade, true, false).stream()
                       .filter(a -> Collection.class.isAssignableFrom(a.getType()))
                       .forEach(atributo -> {
                           if (!isObjectInitialize(entidade, atributo)) {
                               objectInitialize(entidade, atributo);
                           }
                           // objectInitialize only logs its failures, so this check runs again to
                           // skip a collection that is still not loaded.
                           if (!isObjectInitialize(entidade, atributo) ||
                               !Collection.class.isAssignableFrom(atributo.getType())) {
                               return;
                           }
                           try {
                               @SuppressWarnings("unchecked")
                               final Collection<Object> colecaoE = (Collection<Object>) atributo.get(entidade);
                               if (colecaoE != null &&
                                   !ReflectionUtils.getGenericClass(atributo).isAnnotationPresent(Embeddable.class)) {
                                   colecaoE.forEach(item -> initializeCollectionLazy(item, visitados));
                               }
                           } catch (final IllegalArgumentException | IllegalAccessException ex) {
                               LogUtils.generate(ex);
                           }
                       });
    }
    
    public static <E extends IIdentity> void initializeAllFields(E entity) {
    	// Each field is loaded through objectInitialize, so a failing field is logged and the loop
    	// moves on to the rest.
    	for (Field field : ReflectionUtils.getArrayFields(entity, true, false)) {
        	objectInitialize(entity, field);
        }
    }

    /**
     * @param collection {@link Collection<?>}
     * @return {@link Boolean}
     */
    public static boolean isCollectionInitialized(Collection<?> collection) {
        return Hibernate.isInitialized(collection);
    }
    
    /**
     * @param value {@link Object}
     * @return {@link Boolean}
     */
    public static boolean isObjectInitialize(Object value) {
    	return Hibernate.isInitialized(value);
    }

    /**
     * Objeto esta inicializado?
     *
     * @param entidade Object
     * @param atributo Field
     * @return boolean
     */
    public static boolean isObjectInitialize(Object entidade, Field atributo) {
        try {
            // setAccessible is needed to read private fields. A reflection failure is logged and
            // reported as not initialized.
            atributo.setAccessible(true);
            return Hibernate.isInitialized(atributo.get(entidade));

        } catch (SecurityException | IllegalAccessException ex) {
            LogUtils.generate(ex);
            return false;
        }
    }
    
    /**
     * Inicializar um lazy object
     * 
     * @param entidade {@link Object}
     * @param atributo {@link Field}
     */
    public static void objectInitialize(Object entidade, Field atributo) {
        try {
            if (isObjectInitialize(entidade, atributo)) {
                return;
            }
            atributo.setAccessible(true);
            Hibernate.initialize(atributo.get(entidade));
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }
    
    public static String ownerEntity(BaseRepository<? extends IIdentity> repository) {
		// The entity class must carry @Table. A non-empty schema on it takes precedence over the
		// persistence unit's hibernate.default_schema.
		String owner = repository.getClassEntity().getAnnotation(Table.class).schema();
		if (StringUtils.isNotEmpty(owner)) {
			return owner;
		}
		
		EntityManager entityManager = CDI.current().select(EntityManager.class).get();
		EntityManagerFilterUtils.addFilters(entityManager);
		// Throws RuntimeException when the entity declares no schema and the factory properties
		// have no hibernate.default_schema.
		return entityManager.getEntityManagerFactory().getProperties()
				.entrySet().stream()
				.filter(es -> es.getKey().equals("hibernate.default_schema"))
				.map(Map.Entry::getValue)
				.map(Object::toString)
				.findFirst().orElseThrow(() -> new RuntimeException("Default SCHEMA not found in database connection"));
	}
	
	public static String tableName(BaseRepository<? extends IIdentity> repository) {
		return repository.getClassEntity().getAnnotation(Table.class).name();
	}
	
	/**
	 * Example: schema "vendas" and table "pedido" give "vendas.pedido".
	 */
	public static String tableFullName(BaseRepository<? extends IIdentity> repository) {
		String owner = ownerEntity(repository);
		String table = tableName(repository);
		return owner + "." + table;
	}
}
