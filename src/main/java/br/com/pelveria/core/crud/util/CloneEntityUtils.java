package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.annotation.PelveRiaNoClone;
import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import jakarta.persistence.Embeddable;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MapKeyColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;

/**
 * Classe para clonar uma entidade
 */
public final class CloneEntityUtils {

   private CloneEntityUtils() {
      //constructor
   }

   /**
    * Realiza o clone de uma entidade
    *
    * @param entity entidade a ser clonada
    * @param <E> tipo da entidade
    * @return entidade clonada
    */
   public static <E> E clone(E entity) {
      // Defaults to true, so @Id fields keep whatever value the new instance starts with, and the
      // copy is not tied to the original's identity.
      return clone(entity, new HashMap<>(), true);
   }

   /**
    * Realiza o clone de uma entidade
    *
    * @param entity entidade a ser clonada
    * @param noCloneId true para não clonar os atributos @Id
    * @param <E> tipo da entidade
    * @return entidade clonada
    */
   public static <E> E clone(E entity, boolean noCloneId) {
      return clone(entity, new HashMap<>(), noCloneId);
   }

   /**
    * Realiza o clone de uma entidade
    *
    * @param entity entidade a ser clonada
    * @param entityCache cache se a entidade existe, não faz o clone
    * @param noCloneId true para não clonar os atributos @Id
    * @param <E> tipo da entidade
    * @return entidade clonada
    */
   private static <E> E clone(E entity, Map<Object, Object> entityCache, boolean noCloneId) {
      // entityCache maps each original object to its copy. Cycles and shared references therefore
      // resolve to one copy instead of recursing again.
      E cacheCopy = (E) entityCache.get(entity);
      if (cacheCopy != null) {
         return cacheCopy;
      }
      E entityCopy = (E) ReflectionUtils.createInstance(entity.getClass());
      // Registered before the fields are copied, so a back-reference to this entity met during
      // recursion gets this same copy.
      entityCache.put(entity, entityCopy);
      // Pegar o super entity
      final Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);
      for (Field entityField : fields) {
         // Final fields and fields marked PelveRiaNoClone keep the new instance's default value.
         if (Modifier.isFinal(entityField.getModifiers()) || entityField.isAnnotationPresent(PelveRiaNoClone.class)) {
            continue;
         }
         if (entityField.isAnnotationPresent(Id.class) && noCloneId) {
            continue;
         }
         // Fields that are not initialized are skipped rather than loaded. The copy keeps its
         // default for them.
         if (!InitializeUtils.isObjectInitialize(entity, entityField)) {
            continue;
         }
         try {
            // Recupera e seta o valor do campo da entidade original para a entidade clone
            ReflectionUtils.setAttributesAcessible(entityField);
            Object fieldValue = entityField.get(entity);
            // não faz loop nos many to one
            if (!entityField.isAnnotationPresent(ManyToOne.class) && isEntity(fieldValue)) {
               E fieldValueCopy = (E) clone(fieldValue, entityCache, entityField.isAnnotationPresent(PelveRiaNoCloneId.class));
               entityCache.put(fieldValue, fieldValueCopy);
               // If the cloned child has a OneToOne field typed as this entity's class, it is
               // pointed back at the copy.
               Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue, OneToOne.class);
               if (oneToOneBack != null) {
                  ReflectionUtils.setValue(oneToOneBack, fieldValueCopy, entityCopy);
               }
               fieldValue = fieldValueCopy;
            } else if (fieldValue instanceof Collection) {
               boolean oneToManyRelationship = entityField.isAnnotationPresent(OneToMany.class);
               // Only OneToMany collections get cloned elements. Any other collection becomes a
               // new instance holding the same element references.
               fieldValue = geraCloneColecao(entityCopy, (Collection) fieldValue, oneToManyRelationship, entityCache, entityField.isAnnotationPresent(PelveRiaNoCloneId.class));
            } else if (fieldValue instanceof Map && entityField.isAnnotationPresent(MapKeyColumn.class)) {
               // A MapKeyColumn named "nm_column" is not copied and starts empty in the clone.
               // Other maps are shallow-copied.
               boolean dynamicColumn = entityField.getAnnotation(MapKeyColumn.class).name().equals("nm_column");
               if (dynamicColumn) {
                  fieldValue = new HashMap<>();
               } else {
                  fieldValue = new HashMap((Map) fieldValue);
               }
            } else if (fieldValue instanceof Map) {
               fieldValue = new HashMap((Map) fieldValue);
            }
            entityField.set(entityCopy, fieldValue);
         } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
         }
      }
      return entityCopy;
   }

   /**
    * The copy is created from the original collection's class, which must be instantiable by
    * ReflectionUtils. In a one-to-many collection, items that are not entities or embeddables are
    * dropped.
    */
   private static <E extends IIdentity> Collection<E> geraCloneColecao(Object entityCopy, Collection collection, boolean oneToManyRelationship, Map<Object, Object> entityCache,
         boolean limpaId) throws IllegalArgumentException, IllegalAccessException {
      final Collection collectionCopy = (Collection) ReflectionUtils.createInstance(collection.getClass());
      if (oneToManyRelationship) {
         for (Object item : collection) {
            if (isEntity(item)) {
               Object itemCopy = clone((IIdentity) item, entityCache, limpaId);
               // Atualiza a entidade no campo de relacionamento do item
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
    * Returns the first field carrying the annotation whose declared type equals the copy's exact
    * class, or null. Fields declared as a supertype never match.
    */
   private static Field getCampoRelacionamento(Object entityCopy, Object entity, Class<? extends Annotation> relationshipType) {
      final Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);
      for (Field field : fields) {
         if (field.isAnnotationPresent(relationshipType) && entityCopy.getClass().equals(field.getType())) {
            return field;
         }
      }
      return null;
   }

   /**
    * Buscar se é uma entidade
    *
    * @param bean a ser verificado se é uma entidade
    * @return true se for entidade, caso contrário false
    */
   private static boolean isEntity(Object bean) {
      // Embeddables count as entities, so they are deep-cloned too.
      return bean != null && (bean.getClass().isAnnotationPresent(Entity.class) || bean.getClass().isAnnotationPresent(Embeddable.class));
   }
}
