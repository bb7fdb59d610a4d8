/*
 * Holds the five settings copied from one annotation so they can be sorted as plain objects.
 * AutoIncrementUtils.saveFromEntity fills one instance per matching annotation through the
 * setters, sorts the list by getPriority, and then reads condition, fieldGroups, start and size
 * while building and applying the next number.
 */
package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.annotation.IAutoIncrementSize;
import br.com.pelveria.core.annotation.IAutoIncrementStart;

import java.util.function.Predicate;

/**
 * Mutable copy of one PelveRiaAutoIncrement annotation, so a field's annotations can be filtered and
 * sorted by priority before being applied.
 */
class AutoIncrementInternal {

   /**
    * The list is sorted ascending on this value, so a lower priority runs first.
    */
   private int priority;
   /**
    * Instantiated through its no-argument constructor on each run; the number is generated only
    * when its test on the entity returns true.
    */
   private Class<? extends Predicate> condition;
   /**
    * Each name adds an equality filter on that entity attribute to the JPQL query, so numbering
    * restarts per group; an empty array numbers across the whole entity.
    */
   private String[] fieldGroups;
   /**
    * Zero-padding width, applied only when the field is a String and the size is above zero.
    */
   private Class<? extends IAutoIncrementSize> size;
   /**
    * Supplies the lower bound for the generated number.
    */
   private Class<? extends IAutoIncrementStart> start;

   public int getPriority() {
      return priority;
   }

   public void setPriority(int priority) {
      this.priority = priority;
   }

   public Class<? extends Predicate> getCondition() {
      return condition;
   }

   public void setCondition(Class<? extends Predicate> condition) {
      this.condition = condition;
   }

   public String[] getFieldGroups() {
      return fieldGroups;
   }

   public void setFieldGroups(String[] fieldGroups) {
      this.fieldGroups = fieldGroups;
   }

   public Class<? extends IAutoIncrementSize> getSize() {
      return size;
   }

   public void setSize(Class<? extends IAutoIncrementSize> size) {
      this.size = size;
   }

   public Class<? extends IAutoIncrementStart> getStart() {
      return start;
   }

   public void setStart(Class<? extends IAutoIncrementStart> start) {
      this.start = start;
   }
}
