/*
 * Drives one salary row through insert, change, load and delete in tenant 61 with a signed-in
 * user, then reads the whole confidential-access log back through SecretRepository. The test
 * checks the order and text of the entries, and that every entry carries the user, the entity's
 * simple class name and its id.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.secret.SecretDao;
import br.com.pelveria.core.crud.secret.SecretEntity;
import br.com.pelveria.core.crud.secret.SecretRepository;
import br.com.pelveria.core.crud.secret.SecretService;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.model.User;
import br.com.pelveria.core.model.UserInformation;

import jakarta.inject.Inject;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import java.util.Comparator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The confidential-access log of tenant 61: every read and write of a @PelveRiaConfidential
 * entity is logged with the signed-in user.
 */
@EnableWeld
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SecretLogTest {

    /**
     * The common CRUD beans from TestCrud plus the secret-log beans and the salary repository and
     * service below.
     */
    @WeldSetup
    WeldInitiator weld = TestCrud.weld(SecretService.class, SecretDao.class, SalaryJpaRepository.class, SalaryService.class);

    @Inject
    SalaryService salaries;
    @Inject
    SecretRepository secrets;

    @BeforeAll
    void context() {
        // Tenant 61 and a user whose login and name are joined as "ana.lima - Ana Lima" in each
        // log entry.
        GlobalInformation.getInstance().startContext(61L, 12L);
        User ana = new User(12L);
        ana.setLogin("ana.lima");
        ana.setNome("Ana Lima");
        UserInformation.getInstance().set(ana);
    }

    @AfterAll
    void end() {
        GlobalInformation.getInstance().endContext();
    }

    @Test
    void readsAndWritesAreLoggedWithTheUser() {
        SalaryEntity salary = new SalaryEntity("Bruno", 9000);
        // These four calls give six entries: insert and change are each followed by a CONSULT,
        // loadCrud adds a third CONSULT, and delete logs the row as last saved.
        salaries.insert(salary);
        salary.setAmount(9500);
        salaries.change(salary);
        salaries.loadCrud(salary.getId());
        salaries.delete(salary.getId());
        // Sorting by id puts the entries in the order they were written, without relying on the
        // order searchAll returns.
        List<SecretEntity> log = secrets.searchAll().stream().sorted(Comparator.comparing(SecretEntity::getId)).toList();
        assertEquals(List.of("INSERT Bruno: 9000", "CONSULT Bruno: 9000", "CHANGE Bruno: 9500", "CONSULT Bruno: 9500",
                        "CONSULT Bruno: 9500", "DELETE Bruno: 9500"),
                log.stream().map(s -> s.getAction() + " " + s.getData()).toList());
        // Every entry, including the DELETE, holds user 12, the joined login, the class's simple
        // name and the salary's id.
        log.forEach(s -> assertEquals(List.of(12L, "ana.lima - Ana Lima", "SalaryEntity", salary.getId()),
                List.of(s.getUser(), s.getLogin(), s.getEntityName(), s.getEntityId())));
    }

    public interface SalaryRepository extends CrudRepository<SalaryEntity> {
    }

    @PelveRiaJpaRepository
    public static class SalaryJpaRepository extends CrudJpaRepository<SalaryEntity> implements SalaryRepository {
    }

    @PelveRiaService
    public static class SalaryService extends CrudService<SalaryEntity, SalaryRepository> {
    }
}
