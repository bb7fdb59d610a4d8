/*
 * Exercises a round trip through MigrationService. Rows chosen in tenant 31 are written by
 * migraDados as a zip stream, export copies that stream to a temp file, and restauraDados reads
 * the file back while another tenant is current. Every insert, export and restore acts on
 * whichever tenant was last set through MultiTenant.getInstance(), so the order of the set calls
 * decides where rows come from and where they land. The tests check results with JPQL on
 * TestPersistence.EM, filtered by multiTenantId. The per-class lifecycle lets the non-static
 * @BeforeAll and @AfterAll methods open and close one context around both tests.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.annotation.PelveRiaIgnoreMigrate;
import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.annotation.PelveRiaValidExclusive;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.audit.RegistryAuditDao;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.BatchJpaRepository;
import br.com.pelveria.core.crud.batch.BatchService;
import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.core.crud.batch.ExecutionJpaRepository;
import br.com.pelveria.core.crud.batch.ExecutionService;
import br.com.pelveria.core.crud.batch.LogDao;
import br.com.pelveria.core.crud.batch.LogEntity;
import br.com.pelveria.core.crud.batch.LogService;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;
import br.com.pelveria.core.crud.listener.VerifyExclusive;
import br.com.pelveria.core.crud.listener.VerifyRelationship;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.TestPersistence;
import br.com.pelveria.core.migration.Migrated;
import br.com.pelveria.core.migration.MigrationService;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;

import jakarta.inject.Inject;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The migration service: chosen rows exported to a zip by MigrationService and restored into the current
 * tenant by CloneMigratedEntity (export from tenant 31, restore into 32 and 33).
 */
@EnableWeld
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class MigrationServiceTest {

    /**
     * Fixed timestamp used for both ends of the execution and for the log, so the restored rows
     * hold known values.
     */
    private static final LocalDateTime NOW = LocalDateTime.of(2024, 5, 1, 8, 0);

    /**
     * Only these classes become beans. TagJpaRepository and TagService are the nested types below,
     * and the TestCrud interceptors provide resource-local transactions.
     */
    @WeldSetup
    WeldInitiator weld = WeldInitiator.from(GlobalInformation.class, MultiTenantProduces.class, UserInformationProduces.class,
            TestPersistence.class, TestCrud.Tx.class, TestCrud.TxNew.class, TestCrud.TxNone.class, VerifyExclusive.class,
            VerifyRelationship.class, RegistryAuditDao.class, BatchJpaRepository.class, BatchService.class,
            ExecutionJpaRepository.class, ExecutionService.class, LogDao.class, LogService.class,
            TagJpaRepository.class, TagService.class, MigrationService.class).build();

    @Inject
    MigrationService migration;
    @Inject
    BatchService batches;
    @Inject
    TagService tags;

    @BeforeAll
    void context() {
        // Opens the context once for the whole class with tenant 31; the tests then switch tenants
        // themselves.
        GlobalInformation.getInstance().startContext(31L, 7L);
    }

    @AfterAll
    void end() {
        GlobalInformation.getInstance().endContext();
    }

    @Test
    void exportChosenRowsAndRestoreThemIntoAnotherTenant() throws IOException {
        // Tenant 31 is the source that the export reads from.
        MultiTenant.getInstance().set(31L);
        // Both sides of each relation are set so the execution and its log travel with the batch,
        // which is the only object inserted.
        BatchEntity batch = new BatchEntity(null, "MIG", "Migração");
        ExecutionEntity execution = new ExecutionEntity(null, NOW, NOW, true);
        LogEntity log = new LogEntity(null, NOW, "started");
        log.setExecution(execution);
        execution.addListaLog(log);
        execution.setBatch(batch);
        batch.addListaExecution(execution);
        batches.insert(batch);
        // A second batch that is never selected; the single batch id found in tenant 32 later
        // shows it was not migrated.
        batches.insert(new BatchEntity(null, "STAY", "Not chosen"));

        // The empty BatchEntity gives the Migrated its entity type and repository. Only what is
        // added to getListSelected is exported.
        Migrated chosen = new Migrated(new BatchEntity());
        // The row is reloaded by id through that repository, so the exported object is the stored
        // batch with its collections; the restored log row depends on this.
        chosen.getListSelected().add((BatchEntity) chosen.getRepository().searchOneAndInitializeCollectionsBy(batch.getId()));
        File zip = export(chosen);
        // One selected row gives one entry, named after the entity's migration folder with a
        // counter starting at 1.
        assertEquals(List.of("lote/lote_1.dat"), entries(zip));

        // Tenant 32 becomes the restore target. The Migrated passed to restauraDados chooses which
        // entity's folder is read.
        MultiTenant.getInstance().set(32L);
        migration.restauraDados(List.of(new Migrated(new BatchEntity())), zip);
        // The query walks from each log up to its batch, so one query checks the whole restored
        // chain together with the batch's tenant.
        List<?> rows = TestPersistence.EM.createQuery("SELECT l.execution.batch.name, l.execution.batch.multiTenantId, "
                        + "l.execution.batch.id, l.information FROM log l WHERE l.multiTenantId = 32").getResultList();
        assertEquals(1, rows.size());
        Object[] row = (Object[]) rows.get(0);
        // The name and the log text survive, while the tenant becomes the current one, 32, not the
        // exported 31.
        assertEquals(List.of("Migração", 32L, "started"), List.of(row[0], row[1], row[3]));
        // The restored batch gets a new id rather than the one it was exported with.
        assertNotEquals(batch.getId(), row[2]);
        // restored again, the batch is matched by its exclusive code and name: the execution joins it
        migration.restauraDados(List.of(new Migrated(new BatchEntity())), zip);
        // Tenant 32 still holds a single batch, the one created by the first restore.
        assertEquals(List.of(row[2]), TestPersistence.EM.createQuery("SELECT b.id FROM batch b WHERE b.multiTenantId = 32").getResultList());
        // There are two logs now, one per restore, and both hang under that first batch id.
        assertEquals(List.of(row[2], row[2]), TestPersistence.EM.createQuery(
                "SELECT l.execution.batch.id FROM log l WHERE l.multiTenantId = 32").getResultList());
    }

    @Test
    void restoreRules() throws IOException {
        // pesquisaEntidades returns the entity classes offered for migration; the assertions below
        // check which ones appear.
        List<Class> listed = migration.pesquisaEntidades();
        // the rows of an entity with a many-to-one come with their owner; the tag is marked not to migrate
        assertTrue(listed.containsAll(List.of(BatchEntity.class, CustomerEntity.class)));
        assertTrue(List.of(ExecutionEntity.class, LogEntity.class, CustomerOrderEntity.class, TagEntity.class).stream()
                .noneMatch(listed::contains));

        // T1 already exists in tenant 33 before any restore, so the restore has an existing row to
        // match.
        MultiTenant.getInstance().set(33L);
        tags.insert(new TagEntity("T1", null));
        // The exports run in tenant 31, and chosenTags inserts its tags there too.
        MultiTenant.getInstance().set(31L);
        // T3 is exported alone into a separate zip before the pair is exported.
        File zipT3 = export(chosenTags("T3"));
        // T2 is inserted with T1 as its parent, so this zip carries a many-to-one between two
        // exported rows.
        File zip = export(chosenTags("T1", "T2"));
        // Two rows give files numbered 1 and 2 inside one folder named after the tag's migration
        // name.
        assertEquals(List.of("???label.tag???/???label.tag???_1.dat", "???label.tag???/???label.tag???_2.dat"), entries(zip));
        MultiTenant.getInstance().set(33L);
        // only the zip's rows, not those of the export before
        migration.restauraDados(List.of(new Migrated(new TagEntity())), zipT3);
        // T1 is the row that already existed; T3 comes from zipT3 and has no parent.
        assertEquals(List.of("T1", "T3"), tagNames());
        migration.restauraDados(List.of(new Migrated(new TagEntity())), zip);
        // T1 is matched by its exclusive name and T2, new, points at it
        assertEquals(List.of("T1", "T2<T1", "T3"), tagNames());

        // a folder holding another entity's rows
        Migrated batchAsTag = new Migrated(new BatchEntity()) {
            @Override
            public String getNameClassEntity() {
                return "???label.tag???";
            }
        };
        // An unsaved batch with a null id is enough, since only its serialized form matters.
        batchAsTag.getListSelected().add(new BatchEntity(null, "X", "X"));
        File wrong = export(batchAsTag);
        // The tag restore finds a batch object in the tag folder and rejects it with this message.
        assertEquals("Migração de entidade inválida.", assertThrows(ValidationException.class,
                () -> migration.restauraDados(List.of(new Migrated(new TagEntity())), wrong)).getMessage());
        // a file holding an object of a class outside the persistence unit is not built
        batchAsTag.getListSelected().clear();
        ((List) batchAsTag.getListSelected()).add(URI.create("urn:tag:T9"));
        // The raw cast lets a URI into the selected list, so the exported file holds an object
        // that is not an entity.
        File notAnEntity = export(batchAsTag);
        // Restoring that file fails with the serialization message.
        assertEquals("Erro na serialização dos dados.", assertThrows(ValidationException.class,
                () -> migration.restauraDados(List.of(new Migrated(new TagEntity())), notAnEntity)).getMessage());
        // nothing chosen: no zip of earlier exports
        assertEquals("Diretório inválido.", assertThrows(ValidationException.class, () -> migration.migraDados(List.of())).getMessage());
    }

    /**
     * Inserts one tag per name in the current tenant, each tag's parent being the one before it,
     * and selects them all in order. For example, ("T1", "T2") gives T1 with no parent and T2
     * pointing at T1.
     */
    private Migrated chosenTags(String... names) {
        Migrated chosen = new Migrated(new TagEntity());
        TagEntity parent = null;
        for (String name : names) {
            TagEntity tag = new TagEntity(name, parent);
            // Each tag is inserted before the next is built, so the next one references a stored
            // row.
            tags.insert(tag);
            parent = tag;
            chosen.getListSelected().add(tag);
        }
        return chosen;
    }

    /**
     * Lists the tenant 33 tags sorted by name, each followed by "<parent" when it has one. The
     * LEFT JOIN keeps tags without a parent, and COALESCE turns their null CONCAT into an empty
     * suffix, so T2 under T1 reads "T2<T1" and T1 reads "T1".
     */
    private static List<?> tagNames() {
        return TestPersistence.EM.createQuery("SELECT CONCAT(t.name, COALESCE(CONCAT('<', p.name), '')) FROM migrationTag t "
                + "LEFT JOIN t.parent p WHERE t.multiTenantId = 33 ORDER BY t.name").getResultList();
    }

    /**
     * Copies the stream from migraDados into a temp file deleted on JVM exit. REPLACE_EXISTING is
     * required because createTempFile has already created the file, and try-with-resources closes
     * the stream even when the copy fails.
     */
    private File export(Migrated chosen) throws IOException {
        File zip = File.createTempFile("migration-test", ".zip");
        zip.deleteOnExit();
        try (InputStream in = migration.migraDados(List.of(chosen))) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return zip;
    }

    /**
     * Returns the entry names in the order they are stored in the zip.
     */
    private static List<String> entries(File zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    @Entity(name = "migrationTag")
    @PelveRiaIgnoreMigrate
    public static class TagEntity extends CrudMultiTenantEntity {
        @Id
        @GeneratedValue
        private Long id;
        @PelveRiaValidExclusive
        private String name;
        /**
         * The self-reference is what makes the parent chains built by chosenTags.
         */
        @ManyToOne
        private TagEntity parent;

        /**
         * new Migrated(new TagEntity()) uses this no-argument constructor.
         */
        public TagEntity() {
        }

        TagEntity(String name, TagEntity parent) {
            this.name = name;
            this.parent = parent;
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    public interface TagRepository extends CrudRepository<TagEntity> {
    }

    @PelveRiaJpaRepository
    public static class TagJpaRepository extends CrudJpaRepository<TagEntity> implements TagRepository {
    }

    /**
     * The repository interface, the JPA repository and this service together let Weld inject the
     * tag CRUD service as TagService.
     */
    @PelveRiaService
    public static class TagService extends CrudService<TagEntity, TagRepository> {
    }
}
