package br.com.pelveria.crud.controller;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.BatchJpaRepository;
import br.com.pelveria.core.crud.batch.BatchSearch;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.TestPersistence;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.crud.secret.SecretEntity;

import jakarta.faces.component.UIViewRoot;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.faces.context.FacesContextWrapper;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.primefaces.model.SortMeta;
import org.primefaces.model.SortOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The list/data controllers' own rules that run without a browser: the lazy paginator over a real
 * repository (H2) and over a fixed list, the list-to-data hand-over in the session, and the reflective method calls of
 * the row menu. A mocked FacesContext stands for the request: a view without tables and a session
 * kept in a map.
 */
@EnableWeld
class ControllerRulesTest {

    @WeldSetup
    WeldInitiator weld = WeldInitiator.of(GlobalInformation.class, MultiTenantProduces.class,
            UserInformationProduces.class, TestPersistence.class, BatchJpaRepository.class, BatchSearch.class);

    @Inject
    BatchJpaRepository repository;
    @Inject
    BatchSearch search;

    private final Map<String, Object> session = new HashMap<>();

    @BeforeEach
    void request() {
        FacesContext faces = mock(FacesContext.class);
        UIViewRoot root = mock(UIViewRoot.class);
        when(root.getFacetsAndChildren()).thenReturn(Collections.emptyIterator());
        when(faces.getViewRoot()).thenReturn(root);
        ExternalContext external = mock(ExternalContext.class);
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpSession httpSession = mock(HttpSession.class);
        when(faces.getExternalContext()).thenReturn(external);
        when(external.getRequest()).thenReturn(request);
        when(request.getSession()).thenReturn(httpSession);
        when(request.getSession(anyBoolean())).thenReturn(httpSession);
        when(httpSession.getAttribute(anyString())).thenAnswer(i -> session.get(i.<String>getArgument(0)));
        doAnswer(i -> session.put(i.getArgument(0), i.getArgument(1))).when(httpSession).setAttribute(anyString(), any());
        doAnswer(i -> session.remove(i.<String>getArgument(0))).when(httpSession).removeAttribute(anyString());
        current(faces);
    }

    @AfterEach
    void end() {
        GlobalInformation.getInstance().endContext();
        current(null);
    }

    /**
     * FacesContext.setCurrentInstance is protected: reached from a wrapper.
     */
    private static void current(FacesContext faces) {
        new FacesContextWrapper(faces) {
            {
                setCurrentInstance(faces == null ? null : this);
            }
        };
    }

    /**
     * count and load of the list table go to the repository: the count is the tenant's rows, each
     * page comes in the table's order and the total lands on the search; over a fixed list the
     * search's own order sorts when the table gives none.
     */
    @Test
    void paginatorCountsAndLoadsPagesFromTheRepository() {
        GlobalInformation.getInstance().startContext(71L, 1L);
        EntityManager em = TestPersistence.EM;
        em.getTransaction().begin();
        for (String name : List.of("Beta", "Alpha", "Gamma")) {
            em.persist(new BatchEntity(null, "P" + name, name));
        }
        em.getTransaction().commit();
        em.clear();

        LazyDataModelPaginator<BatchEntity> model = new LazyDataModelPaginator<>(repository, search);
        Map<String, SortMeta> byNameDesc = Map.of("name", SortMeta.builder().field("name").order(SortOrder.DESCENDING).build());

        assertEquals(3, model.count(Map.of()));
        assertEquals(List.of("Gamma", "Beta"), names(model.load(0, 2, byNameDesc, Map.of())));
        assertEquals(List.of("Alpha"), names(model.load(2, 2, byNameDesc, Map.of())));
        assertEquals(3, search.getTotal());
        assertEquals("Alpha", model.getRowData(model.getRowKey(model.getPaginator().getList().get(0))).getName());

        // a fixed list, without a table sort, follows the search's field order
        search.addFieldOrder(FieldOrder.desc("name"));
        LazyDataModelPaginator<BatchEntity> fixed = new LazyDataModelPaginator<>(new ArrayList<>(List.of(
                new BatchEntity(null, "PA", "Alpha"), new BatchEntity(null, "PG", "Gamma"), new BatchEntity(null, "PB", "Beta"))), search);
        assertEquals(List.of("Gamma", "Beta"), names(fixed.load(0, 2, null, Map.of())));
    }

    /**
     * The list hands action and entity to the data screen through session keys of the entity's
     * class: a new instance for the class reads them, another class does not, clear removes them.
     */
    @Test
    void transferListToDataKeepsValuesPerEntityClass() {
        TransferListToData<BatchEntity> fromList = new TransferListToData<>(BatchEntity.class);
        fromList.setActionCrud(ActionCrudType.CHANGE);
        fromList.setIdEntity(5L);
        fromList.setIdDynamic("idArchived");

        TransferListToData<BatchEntity> inData = new TransferListToData<>(BatchEntity.class);
        assertEquals(ActionCrudType.CHANGE, inData.getActionCrud());
        assertEquals(5L, inData.getIdEntity());
        assertEquals("idArchived", inData.getIdDynamic());
        assertNull(new TransferListToData<>(SecretEntity.class).getIdEntity());

        inData.clear();
        assertNull(fromList.getActionCrud());
        assertNull(fromList.getIdEntity());
    }

    /**
     * A row action names a method: the Long overload takes the id first, an entity overload the
     * row, a method without parameters is the last resort; a download method that gives nothing is
     * an error, and a null evaluation counts as false.
     */
    @Test
    void processMethodChoosesTheOverloadByArgument() throws Exception {
        Screen screen = new Screen();
        BatchEntity row = new BatchEntity(9L, "C", "N");

        ProcessMethod.execute(screen, "open", 9L);
        ProcessMethod.execute(screen, "show", row);
        ProcessMethod.execute(screen, "refresh", 9L);
        assertEquals(List.of("open 9", "show 9", "refresh"), screen.calls);

        assertThrows(ValidationException.class, () -> ProcessMethod.generateStreamedContent(screen, "nothing", row));
        assertFalse(ProcessMethod.evaluation(screen, "allowed", row));
    }

    private static List<String> names(List<BatchEntity> rows) {
        return rows.stream().map(BatchEntity::getName).collect(Collectors.toList());
    }

    public static class Screen {
        final List<String> calls = new ArrayList<>();

        public void open(Long id) {
            calls.add("open " + id);
        }

        public void open(IIdentity row) {
            calls.add("open row");
        }

        public void show(IIdentity row) {
            calls.add("show " + row.getId());
        }

        public void refresh() {
            calls.add("refresh");
        }

        public Object nothing(IIdentity row) {
            return null;
        }

        public Boolean allowed(BatchEntity row) {
            return null;
        }
    }
}
