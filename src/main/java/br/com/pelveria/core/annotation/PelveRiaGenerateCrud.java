/*
 * Holds, on a package, a tree of table descriptions: a Master with Fields and optional Details,
 * each Detail with optional SubDetails, every Field carrying Search and Xhtml grid positions, plus
 * boolean switches, most defaulting to true.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PACKAGE})
@Retention(RetentionPolicy.SOURCE)
@Repeatable(PelveRiaGenerateCrud.List.class)
@Documented
public @interface PelveRiaGenerateCrud {
	
	// Container for repeated PelveRiaGenerateCrud. Its target and retention must stay compatible with
	// the repeated annotation.
	@Retention(RetentionPolicy.SOURCE)
	@Target({ElementType.PACKAGE})
	@Documented
	public @interface List {
		
		PelveRiaGenerateCrud[] value();
		
	}
	
	public @interface Search {
		
		int row();
		
		int column();
		
		int span();
		
	}
	
	public @interface Xhtml {
		
		int rowDataXhtml();
		
		int columnDataXhtml();

		boolean showDataTableList();
		
		int width() default 0;
		
	}
	
	public @interface Field {
		
		String fieldName();
		
		String fieldTable();
		
		String description();
		
		FieldType type();
		
		/**
		 * search and xhtml have no defaults, so each Field must list them, even as empty arrays.
		 */
		Search[] search();
		
		Xhtml[] xhtml();
		
		boolean required() default false;
		
		boolean exclusive() default false;
		
		boolean codeLookup() default false;
		
		boolean descriptionLookup() default false;
		
	}
	
	public @interface SubDetail {
		
		String name();
		
		String tableName();
		
		Field[] fields();
		
	}
	
	public @interface Detail {
		
		String name();
		
		String tableName();
		
		Field[] fields();
		
		SubDetail[] subDetails() default {};
		
	}
	
	// Master holds Details and Detail holds SubDetails, but SubDetail has only Fields, so nesting
	// stops at three levels; details and subDetails default to empty.
	public @interface Master {
		
		String name();
		
		String tableName();
		
		Field[] fields();
		
		Detail[] details() default {};
		
	}
	
	// nameSubPackage and master have no defaults and must be set on every use.
	String nameSubPackage();
	
	boolean created() default false;
	
	boolean secret() default false;
	
	boolean exclusionLogic() default false;
	
	boolean entity() default true;
	
	boolean service() default true;
	
	boolean repository() default true;
	
	boolean jpaRepository() default true;
	
	boolean observer() default true;
	
	boolean rest() default true;
	
	boolean packageInfo() default true;
	
	boolean controller() default true;
	
	boolean xhtml() default true;
	
	boolean updateBundle() default true;
	
	boolean allowInsert() default true;
	
	boolean allowClone() default true;
	
	boolean allowChange() default true;
	
	boolean allowDelete() default true;
	
	boolean systemTest() default true;
	
	Master master();

}
