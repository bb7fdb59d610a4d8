/*
 * Runs the fluent query builders against H2 through the EntityManager that TestPersistence
 * produces. They are queried by entity class and by generated metamodel attributes. Under tenant 7
 * the fixture holds batches B1–B3, a B9 of tenant 8, three executions and two logs. The executions
 * are days 1 and 2 on B1 and day 3 on B2; only day 1 has ended, and success is true, null and
 * false. The PER_CLASS lifecycle lets the non-static @BeforeAll persist this data once and keep e1
 * for every test. Results are compared as code sets when order is free and as day lists when it is
 * not. One test builds JPQL from a LogSearch instead of the builder.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.BatchEntity_;
import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.core.crud.batch.ExecutionEntity_;
import br.com.pelveria.core.crud.batch.ExecutionJpqlBuilder;
import br.com.pelveria.core.crud.batch.LogEntity;
import br.com.pelveria.core.crud.batch.LogSearch;
import br.com.pelveria.core.jpa.TestPersistence;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.JpqlUtils;
import br.com.pelveria.core.wrapper.LongWrapper;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import org.hibernate.Hibernate;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The fluent query API on the batch entities (H2), reached as the program reaches it:
 * ClientJpqlBuilder / ExecutionJpqlBuilder look the EntityManager up through CDI and switch on
 * the tenant filter (tenant 7; one batch of tenant 8 must never show).
 */
@EnableWeld
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ClientJpqlTest {

    /**
     * TestPersistence is among the beans so the builders' EntityManager lookups resolve to its
     * proxy.
     */
    @WeldSetup
    WeldInitiator weld = WeldInitiator.of(GlobalInformation.class, MultiTenantProduces.class,
            UserInformationProduces.class, TestPersistence.class);

    /**
     * e1 is the day-1 execution, the only one with an end time; the memberOf checks and the log
     * filter use it.
     */
    private ExecutionEntity e1;

    @BeforeAll
    void data() {
        // The context is opened before the first persist. B9 is the only entity given its tenant
        // by hand.
        GlobalInformation.getInstance().startContext(7L, 1L);
        EntityManager em = TestPersistence.EM;
        em.getTransaction().begin();
        BatchEntity b1 = batch("B1", "Nightly import");
        BatchEntity b2 = batch("B2", "Weekly report");
        batch("B3", "Alpha cleanup");
        // B9's name contains "import", so any name-contains-import query would return it if the
        // tenant filter did not hide it.
        BatchEntity other = new BatchEntity(null, "B9", "Other tenant import");
        other.setMultiTenantId(8L);
        em.persist(other);
        e1 = execution(b1, 1, true);
        // The end time is set on the managed entity inside the open transaction, so the commit
        // writes it. isNotNull then finds day 1 only, and isNull counts 2.
        e1.setEndTime(e1.getStartTime().plusMinutes(30));
        execution(b1, 2, null);
        execution(b2, 3, false);
        for (String info : List.of("started", "finished")) {
            LogEntity log = new LogEntity(null, e1.getStartTime(), info);
            log.setExecution(e1);
            em.persist(log);
        }
        em.getTransaction().commit();
        // clear detaches everything, so each later query builds new instances. Without it, the
        // isInitialized check would see the batch already loaded here rather than the fetch join's
        // effect.
        em.clear();
    }

    @AfterAll
    void end() {
        // The context is class-wide, opened in data() and closed once after all tests.
        GlobalInformation.getInstance().endContext();
    }

    /**
     * Only called inside data()'s open transaction.
     */
    private static BatchEntity batch(String code, String name) {
        BatchEntity batch = new BatchEntity(null, code, name);
        TestPersistence.EM.persist(batch);
        return batch;
    }

    private static ExecutionEntity execution(BatchEntity batch, int day, Boolean success) {
        // Every execution starts at 10:00 on 2024-01-<day>, so the day of month identifies it in
        // the assertions; its end time starts null.
        ExecutionEntity execution = new ExecutionEntity(null, LocalDateTime.of(2024, 1, day, 10, 0), null, success);
        execution.setBatch(batch);
        TestPersistence.EM.persist(execution);
        return execution;
    }

    /**
     * A Set makes the comparison order-free for queries without ORDER BY.
     */
    private static Set<String> codes(List<BatchEntity> batches) {
        return batches.stream().map(BatchEntity::getCode).collect(Collectors.toSet());
    }

    /**
     * The list keeps result order, so ordering can be checked.
     */
    private static List<Integer> days(List<ExecutionEntity> executions) {
        return executions.stream().map(e -> e.getStartTime().getDayOfMonth()).collect(Collectors.toList());
    }

    /**
     * The first query is (name contains "import" OR code = B3) AND code <> B2. B1 and B3 match; B9
     * also matches the name but is filtered out by its tenant.
     */
    @Test
    void fluentQueries() {
        // where / or / and / parentheses, LIKE, IN
        assertEquals(Set.of("B1", "B3"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class).where()
                .openParenthesis().contains("name", "import").or().equalsTo("code", "B3").closeParenthesis()
                .and().notEqualsTo("code", "B2").collect().list()));
        // Given a list, contains becomes a membership test over the codes.
        assertEquals(Set.of("B1", "B2"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class).where()
                .contains(BatchEntity_.code, List.of("B1", "B2")).collect().list()));
        // The false flag makes the match ignore case, which is the only way "WEEK" matches "Weekly
        // report".
        assertEquals(Set.of("B2"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class).where()
                .contains("name", "WEEK", false).collect().list()));
        // null checks, between, collection empty
        assertEquals(List.of(1), days(ExecutionJpqlBuilder.newInstance().where().isNotNull(ExecutionEntity_.endTime).collect().list()));
        // Days 2 and 3 have no end time, giving the count of 2.
        assertEquals(2L, ExecutionJpqlBuilder.newInstance().where().isNull(ExecutionEntity_.endTime).collect().count());
        // Both executions at 10:00 on days 1 and 2 fall inside the range; day 3 falls outside.
        assertEquals(List.of(1, 2), days(ExecutionJpqlBuilder.newInstance().where()
                .between(ExecutionEntity_.startTime, LocalDateTime.of(2024, 1, 1, 0, 0), LocalDateTime.of(2024, 1, 2, 23, 0))
                .orderByAsc(ExecutionEntity_.startTime).collect().list()));
        // B3 is the only tenant-7 batch without executions; B9 has none either but is hidden.
        assertEquals(Set.of("B3"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class).where()
                .collectionEmpty(BatchEntity_.listaExecution).collect().list()));
        // order and paging
        assertEquals("Nightly import", ClientJpqlBuilder.newInstance(BatchEntity.class).orderByDesc(BatchEntity_.name)
                .setFirstResults(1).setMaxResults(1).collect().single().getName());
        // fetch join with an alias used in the where, member of
        List<ExecutionEntity> ofB1 = ExecutionJpqlBuilder.newInstance().fetchJoin(ExecutionEntity_.batch, AliasJpql.of("b"))
                .where().equalsTo("b.code", "B1").collect().list();
        // The alias "b" names the joined batch so the where clause can filter on b.code; B1 has
        // the executions of days 1 and 2.
        assertEquals(2, ofB1.size());
        // The batch was loaded by the fetch join, not left as a lazy reference.
        assertTrue(Hibernate.isInitialized(ofB1.get(0).getBatch()));
        // Only B1's execution collection holds e1.
        assertEquals(Set.of("B1"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class).where()
                .memberOf(BatchEntity_.listaExecution, e1).collect().list()));
        // count, exists
        assertEquals(1L, ExecutionJpqlBuilder.newInstance().where().equalsTo(ExecutionEntity_.success, true).collect().count());
        // The count stays 3 despite setFirstResults(2): counting ignores the paging offset.
        assertEquals(3L, ExecutionJpqlBuilder.newInstance().setFirstResults(2).collect().count());
        // The where clause goes through the execution association by the path "execution.id".
        assertTrue(ClientJpqlBuilder.newInstance(LogEntity.class).where().equalsTo("execution.id", e1.getId()).collect().exists());
        // aggregates, group by / having, DTO and entity-constructor results
        Object[] minMaxCount = ExecutionJpqlBuilder.newInstance()
                .select(AggregateJpql.min("startTime"), AggregateJpql.max("startTime"), AggregateJpql.count("id")).collect().arrayObject();
        // One row holds min, max and count; the count comes back as a Long.
        assertArrayEquals(new Object[]{LocalDateTime.of(2024, 1, 1, 10, 0), LocalDateTime.of(2024, 1, 3, 10, 0), 3L}, minMaxCount);
        // Grouped by batch code, B1 counts 2 and B2 counts 1, and HAVING > 1 keeps only 2.
        // LongWrapper takes the single count column of each row.
        assertEquals(List.of(2L), ExecutionJpqlBuilder.newInstance().select(AggregateJpql.count("id")).groupBy("batch.code")
                .having().greaterThan(AggregateJpql.count("id"), 1L).collect().list(LongWrapper.class)
                .stream().map(LongWrapper::getLongValue).collect(Collectors.toList()));
        // Three batches are counted because tenant 8's B9 is not visible.
        assertEquals(3L, ClientJpqlBuilder.newInstance(BatchEntity.class).select(AggregateJpql.count("id")).collect()
                .any(LongWrapper.class).orElseThrow().getLongValue());
        // Selecting id, code and name yields BatchEntity objects built from those columns, so the
        // name is filled.
        BatchEntity b3 = ClientJpqlBuilder.newInstance(BatchEntity.class).select("id", "code", "name")
                .where().equalsTo("code", "B3").collect().single();
        assertEquals("Alpha cleanup", b3.getName());
        // Each row is an Object[] in select order, so index 0 is the code.
        assertEquals(List.of("B1", "B2", "B3"), ClientJpqlBuilder.newInstance(BatchEntity.class).select("code", "name")
                .orderByAsc("code").collect().listArrayObject().stream().map(r -> (String) r[0]).collect(Collectors.toList()));
    }

    /**
     * With no active filter the WHERE part is empty, leaving the double space before the default
     * ORDER BY log.id DESC.
     */
    @Test
    void searchBuildsWhereAndOrderFromItsFilters() {
        LogSearch search = new LogSearch();
        search.createFields(LogEntity.class);
        String jpql = JpqlUtils.from(LogEntity.class) + search.generateClauseWhere() + " " + search.generateClauseOrderBy();
        assertEquals("FROM log log  ORDER BY log.id DESC", jpql);
        // The named filter binds idExecution to e1, narrowing to its two logs. The "fin"
        // contains-field then leaves only "finished" of "started" and "finished".
        search.activeAndAddParamWhereJpa(LogEntity.FILTER_LAST_EXECUTION_BY_CODE, "idExecution", e1.getId());
        search.newSearchField(FieldType.DESCRIPTION, "information", "fin")
                .setCondition(ConditionSearchType.CONTAINS);
        TypedQuery<LogEntity> query = TestPersistence.EM.createQuery(JpqlUtils.from(LogEntity.class)
                + search.generateClauseWhere() + " " + search.generateClauseOrderBy(), LogEntity.class);
        // Parameters can only be bound once the query exists, so this comes after createQuery and
        // before getResultList.
        search.addValueFilterAndParam(query);
        assertEquals(List.of("finished"), query.getResultList().stream().map(LogEntity::getInformation).collect(Collectors.toList()));
    }

    /**
     * B1 has two executions, so the left fetch join yields four joined rows (B1 twice, B2, B3).
     * Yet list returns three batches and count returns 3.
     */
    @Test
    void selectListAndCountAgreeWithDistinctPathsAndFetchJoins() {
        // DISTINCT with an entity-constructor select; a select already on the alias
        assertEquals(Set.of("B1", "B2", "B3"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class).distinct()
                .select("id", "code", "name").collect().list()));
        // The same three columns are selected as attributes named on the root class.
        assertEquals(Set.of("B1", "B2", "B3"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class)
                .select(AttributeJpql.of(BatchEntity.class, BatchEntity_.id), AttributeJpql.of(BatchEntity.class, BatchEntity_.code),
                        AttributeJpql.of(BatchEntity.class, BatchEntity_.name)).collect().list()));
        // a collection fetch join must not count the joined rows
        RootJpql<BatchEntity> withExecutions = ClientJpqlBuilder.newInstance(BatchEntity.class).fetchLeftJoin(BatchEntity_.listaExecution);
        assertEquals(3, withExecutions.collect().list().size());
        assertEquals(3L, withExecutions.collect().count());
    }

    @Test
    void negatedAndConditionalConditions() {
        // NOT LIKE gets its %...%; NOT MEMBER OF; a conditional null is IS NULL
        assertEquals(Set.of("B2", "B3"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class).where()
                .notContains("name", "import").collect().list()));
        // Only B1 holds e1, so B2 and B3 remain.
        assertEquals(Set.of("B2", "B3"), codes(ClientJpqlBuilder.newInstance(BatchEntity.class).where()
                .notMemberOf(BatchEntity_.listaExecution, e1).collect().list()));
        // Two executions have a null end time.
        assertEquals(2L, ExecutionJpqlBuilder.newInstance().where().equalsTo(true, "endTime", null).collect().count());
    }

    /**
     * Within the parentheses, B1's count of 2 passes > 1. B2's count of 1 is neither > 1 nor < 1,
     * so the result is 2 alone.
     */
    @Test
    void havingParenthesesAndOrderByTheEntity() {
        // a HAVING group closes on the HAVING; order by the entity itself
        assertEquals(List.of(2L), ExecutionJpqlBuilder.newInstance().select(AggregateJpql.count("id")).groupBy("batch.code")
                .having().openParenthesis().greaterThan(AggregateJpql.count("id"), 1L).or().lessThan(AggregateJpql.count("id"), 1L)
                .closeParenthesis().collect().list(LongWrapper.class).stream().map(LongWrapper::getLongValue).collect(Collectors.toList()));
        // Ordering by the entity gives days 3, 2, 1, the reverse of the order in which the
        // executions were persisted.
        assertEquals(List.of(3, 2, 1), days(ExecutionJpqlBuilder.newInstance().orderByDesc(ExecutionEntity.class).collect().list()));
    }
}
