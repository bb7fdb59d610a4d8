package br.com.pelveria.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
*   @param created              - Indicates if the Class in this package already exists in disk
*   @param nameSubPackage       - name of the folder sub-package.
*   @param secret               - use secret identify in your action.
*   @param exclusionLogic       - created exclusion logic in database to this entity.
*   @param entity               - will create this class: entity
*   @param service              - will create this class: service
*   @param repository           - will create this class: repository
*   @param dao                  - will create this class: dao
*   @param observer             - will create this class: observer
*   @param rest                 - will create this class: rest
*   @param packageInfo          - will create this class: packageInfo
*   @param controller           - will create this class: controller
*   @param xhtml                - will create this class: xhtml
*   @param updateBundle         - if false the message of entity do not are copied to all bundle of any language of project
*   @param allowInsert          - Allow insert data in this entity
*   @param allowClone           - Allow clone data in this entity
*   @param allowChange          - Allow that change entity data
*   @param allowDelete          - Allow that delete data in this entity
*   @param systemTest           - Will create the service test for this feature
*   @param master               - level of the entity master
*   @param details              - level of the entity details
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
@Repeatable(PelveRiaGenerateLogicMasterDetail.List.class)
@Documented
public @interface PelveRiaGenerateLogicMasterDetail {

    // The flags follow the same defaults as PelveRiaGenerateLogicCrud: created off, every artifact
    // and allow flag on.
    boolean created() default false;

    String nameSubPackage();

    boolean secret() default false;

    boolean exclusionLogic() default false;

    boolean entity() default true;

    boolean service() default true;

    boolean repository() default true;

    boolean dao() default true;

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

    PelveRiaGenerateMaster master();

    // Holds PelveRiaGenerateDetail, which has no subDetails member. Nested levels need
    // PelveRiaGenerateLogicMasterSubDetail.
    PelveRiaGenerateDetail[] details();

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PACKAGE})
    @Documented
    public @interface List {
        // Needs a target within PACKAGE and @Documented kept to remain a valid container.
        PelveRiaGenerateLogicMasterDetail[] value();
    }
}
