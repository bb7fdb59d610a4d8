/*
 * Runs CommunicationService in a Weld container with the communication beans and the nested Inbox
 * producer, under tenant 41 and user 9. The main test sends a message built with MessageBuilder,
 * then checks the stored entity, its default expiration and its attachments through
 * CommunicationRepository. It then marks the message read, archives it and purges the expired
 * records, using JPQL counts to confirm that no expired communication and no attachment is left.
 * The header alerts and messages come from Inbox's producers through getAlertsContext and
 * getMensagensContext. Communications are looked up by title, so each test uses titles of its own.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.communication.AlertBuilder;
import br.com.pelveria.core.crud.communication.Alerts;
import br.com.pelveria.core.crud.communication.CommunicationAttachEntity;
import br.com.pelveria.core.crud.communication.CommunicationDao;
import br.com.pelveria.core.crud.communication.CommunicationDaoHelper;
import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.core.crud.communication.CommunicationObserver;
import br.com.pelveria.core.crud.communication.CommunicationRepository;
import br.com.pelveria.core.crud.communication.CommunicationService;
import br.com.pelveria.core.crud.communication.MessageBuilder;
import br.com.pelveria.core.crud.communication.Messages;
import br.com.pelveria.core.jpa.TestPersistence;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.inject.Produces;
import jakarta.inject.Inject;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Communications of tenant 41, user 9: send with attachments, mark read, archive, purge the
 * expired; the header alerts and messages the application supplies.
 */
@EnableWeld
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class CommunicationTest {

    /**
     * Inbox is registered here so that its producer methods supply Alerts and Messages to the
     * service.
     */
    @WeldSetup
    WeldInitiator weld = TestCrud.weld(CommunicationService.class, CommunicationDao.class, CommunicationDaoHelper.class,
            CommunicationObserver.class, Inbox.class);

    @Inject
    CommunicationService communications;
    @Inject
    CommunicationRepository repository;

    @BeforeAll
    void context() {
        GlobalInformation.getInstance().startContext(41L, 9L);
    }

    @AfterAll
    void end() {
        GlobalInformation.getInstance().endContext();
    }

    /**
     * Expects exactly one communication with the title, which holds because no two tests share a
     * title.
     */
    private CommunicationEntity stored(String title) {
        return repository.searchOneBy("title", title);
    }

    @Test
    void sendWithAttachmentsReadArchiveAndPurge(@TempDir Path dir) throws Exception {
        // Writes "a;b" to a temporary file so that the File overload of attach is exercised next
        // to the byte-array one.
        File report = Files.writeString(dir.resolve("report.csv"), "a;b").toFile();
        // The recipient is user 9, the same user as the context.
        communications.send(MessageBuilder.newInstance().code(1L).type(2).title("Relatório").body("Segue o relatório")
                .from(5L).to(9L).attach("note.txt", "abc".getBytes()).attach("report.csv", report).build());
        CommunicationEntity sent = stored("Relatório");
        assertFalse(sent.getFiled());
        // With no expiration given, the message expires three days after today.
        assertEquals(LocalDate.now().plusDays(3), sent.getExpiration());
        Set<CommunicationAttachEntity> attachs = Set.copyOf(repository.searchAllAttachBy(sent));
        assertEquals(Set.of("note.txt", "report.csv"), attachs.stream().map(CommunicationAttachEntity::getFileName).collect(Collectors.toSet()));
        CommunicationAttachEntity csv = attachs.stream().filter(a -> a.getFileName().equals("report.csv")).findAny().orElseThrow();
        // The attachments listed by searchAllAttachBy are checked only by file name; their content
        // is loaded separately through searchAttachWithBinary.
        assertArrayEquals("a;b".getBytes(), repository.searchAttachWithBinary(csv).getBinary());

        communications.saveDataReading(sent);
        // archived receives a fresh copy read after saveDataReading, and both effects are then
        // checked on another re-read.
        communications.archived(stored("Relatório"));
        assertNotNull(stored("Relatório").getReading());
        assertTrue(stored("Relatório").getFiled());

        // This message is sent already expired, dated yesterday through expiration(...).
        communications.send(MessageBuilder.newInstance().code(2L).title("Aviso").body("Vence ontem").to(9L)
                .expiration(LocalDate.now().minusDays(1)).build());
        TestPersistence.EM.getTransaction().begin();
        // Expires the first communication as well, in a committed transaction, so the purge must
        // also delete its two attachments.
        TestPersistence.EM.createQuery("UPDATE CommunicationEntity c SET c.expiration = :yesterday WHERE c.title = 'Relatório'")
                .setParameter("yesterday", LocalDate.now().minusDays(1)).executeUpdate();
        TestPersistence.EM.getTransaction().commit();
        communications.removeAllExpiration();
        // After removeAllExpiration no communication dated before today remains; the attachment
        // count covers all attachments, and the only ones in this class belong to "Relatório".
        assertEquals(0L, TestPersistence.EM.createQuery("SELECT COUNT(c) FROM CommunicationEntity c WHERE c.expiration < CURRENT_DATE").getSingleResult());
        assertEquals(0L, TestPersistence.EM.createQuery("SELECT COUNT(a) FROM CommunicationAttachEntity a").getSingleResult());
    }

    @Test
    void headerAlertsAndMessagesComeFromTheApplication() {
        // The first entry of each list is the one produced by Inbox.
        assertEquals("Nova tarefa", communications.getAlertsContext().get(0).getTitle());
        assertEquals("Bem-vindo", communications.getMensagensContext().get(0).getTitle());
    }

    @Test
    void aMessageWithAnIdIsSentAsANewCommunication() {
        communications.send(MessageBuilder.newInstance().id(777L).code(3L).title("Reenvio").body("De novo").to(9L).build());
        // Although the message carries id 777, the stored communication receives its own generated
        // id.
        assertFalse(stored("Reenvio").getId() == 777L);
    }

    /**
     * The application's source of the signed-in user's header alerts and messages.
     */
    @Dependent
    public static class Inbox {
        /**
         * The producer declares no scope, so it is dependent and each injection point gets a new
         * Alerts holding one warning titled "Nova tarefa".
         */
        @Produces
        Alerts alerts() {
            Alerts alerts = new Alerts();
            alerts.add(AlertBuilder.newInstance().title("Nova tarefa").warning().build());
            return alerts;
        }

        /**
         * Likewise produces a new Messages holding one message titled "Bem-vindo".
         */
        @Produces
        Messages messages() {
            Messages messages = new Messages();
            messages.add(MessageBuilder.newInstance().title("Bem-vindo").build());
            return messages;
        }
    }
}
