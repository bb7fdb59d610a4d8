package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.annotation.IAutoIncrementSize;
import br.com.pelveria.core.annotation.IAutoIncrementStart;
import br.com.pelveria.core.annotation.PelveRiaAutoIncrement;
import br.com.pelveria.core.exception.AutoIncrementException;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.JpqlUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;
import jakarta.persistence.TypedQuery;

/**
 * Classe para gerar auto incremento nas entidades
 */
public final class AutoIncrementUtils {

   private AutoIncrementUtils() {
      //não faz nada
   }

   /**
    * Gera o auto incremento dos campos na inclusão.
    *
    * @param entity entidade a ser gerado um auto incremento
    */
   public static void generateInsert(ICrudEntity entity) {
      // Insert pass: only annotations with inserted() true apply. The change pass below uses
      // changed() instead.
      ReflectionUtils.getListFields(entity, true, true).forEach(f -> saveFromEntity(entity, f, true, false));
   }

   public static void generateChange(ICrudEntity entity) {
      ReflectionUtils.getListFields(entity, true, true).forEach(f -> saveFromEntity(entity, f, false, true));
   }

   /**
    * A field may carry several PelveRiaAutoIncrement annotations. They run in ascending priority, and
    * the first one that fills the field makes the rest skip it, since the value is no longer
    * blank.
    */
   private static void saveFromEntity(ICrudEntity entity, Field f, boolean inserted, boolean changed) {
      List<AutoIncrementInternal> list = new ArrayList<>();
      for (PelveRiaAutoIncrement annotation : f.getAnnotationsByType(PelveRiaAutoIncrement.class)) {
         if (inserted && !annotation.inserted()) {
            continue;
         }
         if (changed && !annotation.changed()) {
            continue;
         }
         AutoIncrementInternal autoIncrementInternal = new AutoIncrementInternal();
         autoIncrementInternal.setCondition(annotation.condition());
         autoIncrementInternal.setPriority(annotation.priority());
         autoIncrementInternal.setFieldGroups(annotation.fieldGroups());
         autoIncrementInternal.setSize(annotation.size());
         autoIncrementInternal.setStart(annotation.start());
         list.add(autoIncrementInternal);
      }

      for (AutoIncrementInternal autoIncrementInternal : list.stream().sorted(Comparator.comparing(AutoIncrementInternal::getPriority)).collect(Collectors.toUnmodifiableList())) {
         try {
            // Cria a função para validar de deve ser feito o auto incremento
            Predicate conditionAutoIncrement = autoIncrementInternal.getCondition().getDeclaredConstructor().newInstance();
            // Condition, start and size classes each need a no-argument constructor. A new
            // instance is created every time one is used.
            if (!conditionAutoIncrement.test(entity)) {
               continue;
            }

            // Valida se o campo já está preenchido
            Object value = ReflectionUtils.getValueByField(entity, f);
            // A non-blank value is kept, so values set by the caller or by an earlier annotation
            // are never overwritten.
            if (value != null && !value.toString().isBlank()) {
               continue;
            }

            // Busca o último dado da sequencia
            EntityManager entityManager = CDI.current().select(EntityManager.class).get();
            // Each fieldGroups name goes into the JPQL as an attribute and as a named parameter of
            // the same name. It is bound to the current entity's value for that name.
            String jpql = "SELECT x FROM " + JpqlUtils.aliasEntity(entity.getClass()) + " x " +
                  "WHERE " + f.getName() + " IS NOT NULL ";
            if (autoIncrementInternal.getFieldGroups().length > 0) {
               for (String field : autoIncrementInternal.getFieldGroups()) {
                  jpql += "AND x." + field + " = :" + field + " ";
               }
            }
            // For a String field this orders text, not numbers.
            jpql += "ORDER BY x." + f.getName() + " DESC";
            TypedQuery<ICrudEntity> query = entityManager.createQuery(jpql, ICrudEntity.class);
            if (autoIncrementInternal.getFieldGroups().length > 0) {
               for (String field : autoIncrementInternal.getFieldGroups()) {
                  query.setParameter(field, ReflectionUtils.getValueByName(entity, field));
               }
            }
            query.setMaxResults(1);
            // Locks the row holding the highest value (no version increment: that row is not
            // changed). This does not serialize inserts: the first insert into an empty table or
            // group locks nothing, and an insert that waited on the lock may still read the same
            // last number once the other commits. A lock failure lands in the catch below.
            query.setLockMode(LockModeType.PESSIMISTIC_WRITE);
            List<ICrudEntity> listEntity = query.getResultList();
            Object valueField = listEntity.isEmpty() ? null : ReflectionUtils.getValueByField(listEntity.get(0), f);

            // Gera o próximo número da sequencia
            Number nextDataBase = new BigInteger(valueField == null ? "0" : valueField.toString());
            // From here nextDataBase holds a Long. BigInteger.longValue keeps only the low 64
            // bits.
            nextDataBase = nextDataBase.longValue() + 1;

            // Nunca poderá ser menor que o valor inicial
            IAutoIncrementStart autoIncrementStart = autoIncrementInternal.getStart().getDeclaredConstructor().newInstance();
            long start = autoIncrementStart.start();
            // Example: start() returns 1000 and the last value was 42, so 1000 is used instead of
            // 43.
            if (nextDataBase.longValue() < start) {
               nextDataBase = start;
            }

            IAutoIncrementSize autoIncrementSize = autoIncrementInternal.getSize().getDeclaredConstructor().newInstance();
            int size = autoIncrementSize.size();
            // A String field goes through formatZeroLeft only when size is positive. With size 0
            // it falls to the last branch.
            if (size > 0 && f.getType().isAssignableFrom(String.class)) {
               ReflectionUtils.setValue(f, entity, f.getType(), NumberUtils.formatZeroLeft(nextDataBase, size));
            } else if (f.getType().isAssignableFrom(BigInteger.class)) {
               ReflectionUtils.setValue(f, entity, f.getType(), new BigInteger(nextDataBase.toString()));
            } else if (f.getType().isAssignableFrom(BigDecimal.class)) {
               ReflectionUtils.setValue(f, entity, f.getType(), new BigDecimal(nextDataBase.toString()));
            } else if (f.getType().isAssignableFrom(Integer.class)) {
               // intValue drops the high bits of values above Integer.MAX_VALUE.
               ReflectionUtils.setValue(f, entity, f.getType(), nextDataBase.intValue());
            } else if (f.getType().isAssignableFrom(Long.class)) {
               ReflectionUtils.setValue(f, entity, f.getType(), nextDataBase.longValue());
            } else {
               ReflectionUtils.setValue(f, entity, f.getType(), nextDataBase);
            }
         } catch (Exception e) {
            e.printStackTrace();
            AutoIncrementException autoIncrementException = new AutoIncrementException(BundleUtils.messageBundle("message.erroConcorrencia"));
            autoIncrementException.initCause(e);
            throw autoIncrementException;
         }
      }
   }
}
