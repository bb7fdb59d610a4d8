/*
 * Copies a graph of JPA entities into new instances for a target tenant, and either inserts each
 * copy or reuses the id of an existing record that the unique-field checks find. The public entry
 * starts an identity cache that the whole recursion shares, so each source object is copied once
 * and reference cycles end. Each entity is filled in two passes over its fields. The first copies
 * plain values and referenced entities, so the copy can be saved or matched. The second runs after
 * the copy has an id, and sets references again and rebuilds collections whose items point back at
 * the new parent. Fields named multiTenantId always receive the target tenant, and fields named id
 * are never copied.
 */
package br.com.pelveria.core.migration;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CloneMigratedEntity {

	private CloneMigratedEntity() {}

	public static <E extends ICrudEntity, S extends ICrudService<E>, D extends CrudRepository<E>> E clone(Long idMultiTenant, S facade,
			D manager, E entity) {
		return clone(idMultiTenant, facade, manager, entity, new HashMap<>(), true);
	}

	private static <E extends ICrudEntity, S extends ICrudService<E>, D extends CrudRepository<E>> E clone(Long idMultiTenant, S facade,
			D manager, E entity, Map<Object, Object> entityCache, boolean noCloneId) {
		// The cache is a HashMap keyed by source objects, so matching uses their equals and
		// hashCode. A hit can be a copy that is still being filled, and returning it is what stops
		// cycles.
		E cacheCopy = (E) entityCache.get(entity);
		if (cacheCopy != null) {
			return cacheCopy;
		}
		E entityCopy = (E) ReflectionUtils.createInstance(entity.getClass());
		// The copy is registered before any field is read, so a nested reference back to this
		// entity resolves to the same copy and does not recurse again.
		entityCache.put(entity, entityCopy);
		Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);
		for (Field entityField : fields) {
			if (Modifier.isFinal(entityField.getModifiers())) {
				continue;
			}
			if (entityField.isAnnotationPresent(Id.class) && noCloneId) {
				continue;
			}
			// Fields that JpaUtils reports as not initialized are skipped in both passes, so their
			// values are never read or copied.
			if (!JpaUtils.isObjectInitialize(entity, entityField)) {
				continue;
			}
			try {
				ReflectionUtils.setAttributesAcessible(entityField);
				Object fieldValue = entityField.get(entity);
				// A referenced entity is cloned through its own service and repository, which
				// Migrated finds for its class. Because this happens before the parent is saved,
				// the parent copy refers to a copy that is already saved or matched.
				if (isEntity(fieldValue)) {
					Migrated migrated = new Migrated((ICrudEntity) fieldValue);
					E fieldValueCopy = (E) clone(idMultiTenant, migrated.getService(), migrated.getRepository(), (ICrudEntity) fieldValue,
							entityCache, true);
					entityCache.put(fieldValue, fieldValueCopy);
					// If the referenced copy has a @OneToOne field declared with exactly this
					// copy's class, it is pointed back at the new copy.
					Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue, OneToOne.class);
					if (oneToOneBack != null) {
						ReflectionUtils.setValue(fieldValueCopy, oneToOneBack, entityCopy);
					}
					fieldValue = fieldValueCopy;
				}
				// Collections are left for the second pass, because their items may need the
				// parent copy to have its id first.
				if (!(fieldValue instanceof Collection)) {
					if (entityField.getName().equals("multiTenantId")) {
						entityField.set(entityCopy, idMultiTenant);
					} else if (!entityField.getName().equals("id")) {
						entityField.set(entityCopy, fieldValue);
					}
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		try {
			Migrated migrated = new Migrated(entityCopy);
			// A record matching on a single unique field is tried first, then one matching on
			// several fields. With a match, the copy takes that record's id and nothing is
			// inserted. Without one, the copy is inserted through the facade.
			E entityValid = (E) ExclusiveMigrated.validationUniqueField(migrated.getRepository(), entityCopy);
			if (Objects.isNull(entityValid)) {
				entityValid = (E) ExclusivesMigrated.validationMultipleFields(migrated.getRepository(), entityCopy);
			}
			if (Objects.nonNull(entityValid)) {
				entityCopy.setId(entityValid.getId());
			} else {
				facade.insert(entityCopy);
			}
			EntityManager entityManager = CDI.current().select(EntityManager.class).get();
			entityManager.find(entityCopy.getClass(), entityCopy.getId());
		} catch (Exception ex) {
			LogUtils.generate(ex);
			throw new RuntimeException(ex);
		}
		// The second pass uses the same filters as the first, so it visits the same fields.
		for (Field entityField : fields) {
			if (Modifier.isFinal(entityField.getModifiers())) {
				continue;
			}
			if (entityField.isAnnotationPresent(Id.class) && noCloneId) {
				continue;
			}
			if (!JpaUtils.isObjectInitialize(entity, entityField)) {
				continue;
			}
			try {
				ReflectionUtils.setAttributesAcessible(entityField);
				Object fieldValue = entityField.get(entity);
				// Every entity reached here was cached during the first pass, so this clone call
				// returns the existing copy at once and does not insert again.
				if (isEntity(fieldValue)) {
					E fieldValueCopy = clone(idMultiTenant, facade, manager, (E) fieldValue, entityCache, true);
					entityCache.put(fieldValue, fieldValueCopy);
					Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue, OneToOne.class);
					if (oneToOneBack != null) {
						ReflectionUtils.setValue(fieldValueCopy, oneToOneBack, entityCopy);
					}
					fieldValue = fieldValueCopy;
				} else if (fieldValue instanceof Collection) {
					boolean oneToManyRelationship = entityField.isAnnotationPresent(OneToMany.class);
					fieldValue = geraCloneColecao(idMultiTenant, entityCopy, (Collection) fieldValue, oneToManyRelationship, entityCache,
							true);
				}
				// Unlike the first pass, this assignment also covers collection fields.
				if (entityField.getName().equals("multiTenantId")) {
					entityField.set(entityCopy, idMultiTenant);
				} else if (!entityField.getName().equals("id")) {
					entityField.set(entityCopy, fieldValue);
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return entityCopy;
	}

	private static <E extends ICrudEntity, S extends ICrudService<E>, D extends CrudRepository<E>> Collection<E> geraCloneColecao(
			Long idMultiTenant, Object entityCopy, Collection collection, boolean oneToManyRelationship,
			Map<Object, Object> entityCache, boolean limpaId) throws IllegalArgumentException, IllegalAccessException {
		Collection collectionCopy = ReflectionUtils.createInstance(collection.getClass());
		if (oneToManyRelationship) {
			for (Object item : collection) {
				if (isEntity(item)) {
					Migrated migrated = new Migrated((ICrudEntity) item);
					Object itemCopy = clone(idMultiTenant, migrated.getService(), migrated.getRepository(), (ICrudEntity) item, entityCache,
							limpaId);
					// The back reference is looked up as @ManyToOne first and then as @OneToOne.
					// Either way the item field must be declared with exactly the parent copy's
					// class.
					Field relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, ManyToOne.class);
					if (relationshipBackField == null) {
						relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, OneToOne.class);
					}
					if (relationshipBackField != null) {
						ReflectionUtils.setAttributesAcessible(relationshipBackField);
						relationshipBackField.set(itemCopy, entityCopy);
					}
					collectionCopy.add(itemCopy);
				}
			}
		} else {
			collectionCopy.addAll(collection);
		}
		return collectionCopy;
	}

	/**
	 * Returns the first field of entity that carries the given annotation and whose declared type
	 * equals entityCopy's runtime class, or null. A field declared with a supertype does not
	 * match.
	 */
	private static Field getCampoRelacionamento(Object entityCopy, Object entity, Class<? extends Annotation> relationshipType) {
		Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);
		for (Field field : fields) {
			if (field.isAnnotationPresent(relationshipType) && entityCopy.getClass().equals(field.getType())) {
				return field;
			}
		}
		return null;
	}

	private static boolean isEntity(Object bean) {
		// The annotation is checked on the object's runtime class, so null and non-entity values
		// give false.
		return bean != null && bean.getClass().isAnnotationPresent(Entity.class);
	}
}
