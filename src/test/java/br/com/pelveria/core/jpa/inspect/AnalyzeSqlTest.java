/*
 * Passes SQL strings to AnalyzeSql.analyzeSelectWithoutFilter. It throws ValidationException when
 * a select reads the repository's table without a WHERE condition on a required column. The
 * repository is a proxy that answers every call with BatchEntity.class. Selects on other tables,
 * updates, and conditions only in joins, ORDER BY, GROUP BY or HAVING cover both sides of that
 * rule.
 */
package br.com.pelveria.core.jpa.inspect;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.BatchEntity_;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.TestPersistence;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The SQL guard on SQL as Hibernate writes it for the batch table (schema PUBLIC from the
 * unit's hibernate.default_schema), with cd_batch as the required filter column.
 */
@EnableWeld
class AnalyzeSqlTest {

    @WeldSetup
    WeldInitiator weld = WeldInitiator.of(GlobalInformation.class, MultiTenantProduces.class,
            UserInformationProduces.class, TestPersistence.class);

    /** The repository of BatchEntity as the guard sees it: only its entity class is read. */
    private static final BaseRepository<?> REPOSITORY = (BaseRepository<?>) Proxy.newProxyInstance(
            AnalyzeSqlTest.class.getClassLoader(), new Class<?>[]{BaseRepository.class}, (p, m, a) -> BatchEntity.class);

    private static void analyze(String sql) {
        TestPersistence.EM.getMetamodel();
        // The required filter is the code attribute, which the guard must match as cd_batch in the
        // SQL.
        AnalyzeSql.analyzeSelectWithoutFilter(AnalyzeSqlRequest.builder().repository(REPOSITORY).sql(sql)
                .addColumnsRequiredFilter(BatchEntity_.code).build());
    }

    @Test
    void selectOnTheTableNeedsAWhereOnARequiredColumn() {
        assertDoesNotThrow(() -> analyze("select b1_0.id_batch,b1_0.nm_batch from PUBLIC.tb_batch b1_0 where b1_0.cd_batch=?"));
        // The execution table is not the repository's, so a select with no WHERE passes.
        assertDoesNotThrow(() -> analyze("select e1_0.id_batchexecution from PUBLIC.tb_batch_execution e1_0"));
        // An update is not a select and is not checked.
        assertDoesNotThrow(() -> analyze("update PUBLIC.tb_batch set nm_batch=?"));
        assertThrows(ValidationException.class, () -> analyze("select b1_0.id_batch from PUBLIC.tb_batch b1_0"));
        assertThrows(ValidationException.class, () -> analyze("select b1_0.id_batch from PUBLIC.tb_batch b1_0 where b1_0.nm_batch=?"));
        // Conditions in the join, a WHERE on id columns only and ORDER BY cd_batch do not count as
        // a filter on cd_batch.
        assertThrows(ValidationException.class, () -> analyze("select b1_0.id_batch from PUBLIC.tb_batch b1_0 join PUBLIC.tb_batch_execution e1_0"
                + " on e1_0.id_batch=b1_0.id_batch where e1_0.id_batch=b1_0.id_batch order by b1_0.cd_batch"));
    }

    @Test
    void groupByOrHavingColumnsAreNoFilter() {
        // The WHERE uses only nm_batch; cd_batch appearing in GROUP BY does not satisfy the rule.
        assertThrows(ValidationException.class, () -> analyze("select count(*) from PUBLIC.tb_batch b1_0 where b1_0.nm_batch=?"
                + " group by b1_0.cd_batch"));
    }
}
