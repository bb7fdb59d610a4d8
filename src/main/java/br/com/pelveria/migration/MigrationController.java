/*
 * Backs a view-scoped page where the user picks entity types, and rows of a type, to export as a
 * zip or to restore from an uploaded file. init creates one Migrated per entity class returned by
 * MigrationService, and both type pick lists share those same objects, so a type's row choices
 * live in the object itself. Choosing or transferring a type fills the row pick list through
 * preencheLista, which loads a type's rows once and caches them; onTransferDados then edits the
 * type last chosen with onSelect. An upload is written to a temporary file that restauraDados
 * hands to the service.
 */
package br.com.pelveria.migration;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.migration.Migrated;
import br.com.pelveria.core.migration.MigrationService;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;
import org.primefaces.model.file.UploadedFile;
import org.primefaces.util.SerializableSupplier;

@PelveRiaViewScoped()
public class MigrationController implements Serializable {

    /**
     * Pick list of entity types to export; its target is what migraDados sends to the service.
     */
    private DualListModel listTypeMigration;
    /**
     * Pick list of entity types to restore; its target is what restauraDados sends to the service.
     */
    private DualListModel listTypeRestore;
    /**
     * Row pick list for one type, rebuilt by preencheLista; its target is that type's listSelected
     * list object, not a copy.
     */
    private DualListModel listMigration;
    private List<?> listData;

    /**
     * Type last chosen via onSelect; onTransferDados writes into it, so onSelect must run before
     * any row transfer.
     */
    private Migrated migrated;

    /**
     * File that restauraDados reads; set by an upload or directly through setFile.
     */
    private File file;

    private UploadedFile uploadedFile;

    /**
     * Temporary file made by the last upload, kept so the next upload can delete it.
     */
    private File tempFile;

    /**
     * Migrated objects keyed by simple class name, so two classes sharing a simple name yield one
     * entry, the first one found.
     */
    private Map<String, Migrated> mapa;

    @Inject
    private MigrationService migrationService;

    @PostConstruct
    public void init() {
        mapa = new HashMap<>();
        listMigration = new DualListModel(new ArrayList<>(), new ArrayList<>());
        listTypeMigration = new DualListModel(new ArrayList<>(), new ArrayList<>());
        listTypeRestore = new DualListModel(new ArrayList<>(), new ArrayList<>());
        List<Migrated> lista = new ArrayList<>();
        for (Class clazz : migrationService.pesquisaEntidades()) {
            if (mapa.get(clazz.getSimpleName()) == null) {
                try {
                    // Needs a public no-argument constructor; a class that fails here is logged
                    // and left out of both pick lists.
                    ICrudEntity instance = (ICrudEntity) clazz.getConstructor().newInstance();
                    Migrated migrated = new Migrated(instance);
                    mapa.put(clazz.getSimpleName(), migrated);
                    lista.add(migrated);
                } catch (Exception ex) {
                    LogUtils.generate(ex);
                }
            }
        }
        // Sorted by entity name so both pick lists start in the same order.
        lista = lista.stream()
                .sorted(Comparator.comparing(Migrated::getNameClassEntity))
                .collect(Collectors.toList());
        listTypeMigration.getSource().addAll(lista);
        listTypeRestore.getSource().addAll(lista);
    }

    public StreamedContent migraDados() {
        // At least one type must be in the target; otherwise an error toast is shown and no
        // download is returned.
        if (listTypeMigration.getTarget().isEmpty()) {
            JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.obrigatorioSelecionarPeloMenosUmaEntidade"));
            return null;
        }
        // The service gives the zip as a stream; it is sent as the download migracao.zip. A
        // failure to write it shows an error toast and sends nothing.
        try (InputStream inputStream = migrationService.migraDados(listTypeMigration.getTarget())) {
            // The whole zip is read into memory because the try block closes the service stream;
            // the supplier replays these bytes, and the intersection cast makes the lambda
            // serializable.
            final byte[] bytes = inputStream.readAllBytes();
            return DefaultStreamedContent.builder()
                    .stream((SerializableSupplier<InputStream> & Serializable) () -> new ByteArrayInputStream(bytes))
                    .contentType("application/zip").name("migracao.zip").build();
        } catch (IOException ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
            return null;
        }
    }

    public void restauraDados() {
        // Same guard as migraDados; file is passed as it stands, whether or not an upload has
        // happened.
        if (listTypeRestore.getTarget().isEmpty()) {
            JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.obrigatorioSelecionarPeloMenosUmaEntidade"));
            return;
        }
        try {
            // IOExceptions become an error toast; other exceptions are not caught here.
            migrationService.restauraDados(listTypeRestore.getTarget(), file);
        } catch (IOException ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    public void onSelect(SelectEvent event) {
        // Reset first: if preencheLista fails before building its model, the row pick list stays
        // empty instead of showing the previous type's rows.
        listMigration = new DualListModel(new ArrayList<>(), new ArrayList<>());
        migrated = this.preencheLista((Migrated) event.getObject());
    }

    /**
     * Items are moved between source and target by hand here (PrimeFaces has moved them already
     * when the model was updated: an item is not added twice).
     */
    public void onTransferEntity(TransferEvent event) {
        for (Object item : event.getItems()) {
            if (event.isAdd()) {
                // Removing and then adding only when absent keeps each type on exactly one side,
                // whatever state the model is already in.
                listTypeMigration.getSource().remove(item);
                if (!listTypeMigration.getTarget().contains(item)) {
                    listTypeMigration.getTarget().add(item);
                }
                Migrated migratedItem = (Migrated) item;
                // Shows this type's rows in listMigration but does not change the migrated field
                // that onTransferDados uses.
                this.preencheLista(migratedItem);
                // A type moved in with no rows chosen gets all of them chosen: with 3 loaded rows,
                // listSelected becomes those 3 and listAvailable empty.
                if (migratedItem.getListSelected().isEmpty()) {
                    migratedItem.getListSelected().addAll(migratedItem.getListAvailable());
                    // Emptying listAvailable makes the next preencheLista reload rows from the
                    // repository and then filter out the selected ones.
                    migratedItem.getListAvailable().clear();
                    // they leave the source side of the row pick list
                    listMigration.getSource().clear();
                }
            } else {
                // Moving a type back leaves its listSelected untouched, so those row choices are
                // still there if it is moved in again.
                if (!listTypeMigration.getSource().contains(item)) {
                    listTypeMigration.getSource().add(item);
                }
                listTypeMigration.getTarget().remove(item);
            }
        }
    }

    public Migrated preencheLista(Migrated migratedSelected) {
        try {
            // Rows are loaded only while listAvailable is empty, so it acts as a per-type cache.
            if (migratedSelected.getListAvailable().isEmpty()) {
                migratedSelected.getRepository().searchAll().stream()
                        .forEach((entity) -> migratedSelected.getListAvailable().add((ICrudEntity) entity));
                // Snapshot needed because listAvailable is cleared and refilled from it just
                // below.
                List<ICrudEntity> lista = new ArrayList<>(migratedSelected.getListAvailable());

                // Recarrega cada entidade com as coleções inicializadas
                migratedSelected.getListAvailable().clear();
                for (ICrudEntity item : lista) {
                    // One repository call per row; the reloaded entity replaces the one from
                    // searchAll.
                    IIdentity entity = migratedSelected.getRepository().searchOneAndInitializeCollectionsBy(item.getId());
                    migratedSelected.getListAvailable().add((ICrudEntity) entity);
                }
            }
            // Selected rows are excluded by equals, and the rest are sorted by toString, the same
            // text the pick list converter matches on.
            List<ICrudEntity> listaFiltrada = migratedSelected.getListAvailable().stream()
                    .filter(item -> !migratedSelected.getListSelected().contains(item))
                    .sorted((m1, m2) -> m1.toString().compareTo(m2.toString()))
                    .collect(Collectors.toList());

            listMigration = new DualListModel(listaFiltrada, migratedSelected.getListSelected());
        } catch (Exception ex) {
            // Failures are only logged; listMigration keeps its previous value and the argument is
            // still returned.
            LogUtils.generate(ex);
        }
        return migratedSelected;
    }

    public void onTransferDados(TransferEvent event) {
        // Each moved row is added to or removed from the selection of the type held in migrated.
        for (Object item : event.getItems()) {
            if (event.isAdd()) {
                migrated.getListSelected().add((ICrudEntity) item);
            } else {
                migrated.getListSelected().remove(item);
            }
        }
    }

    public DualListModel getListMigration() {
        return listMigration;
    }

    public void setListMigration(DualListModel listMigration) {
        this.listMigration = listMigration;
    }

    public List<?> getListData() {
        return listData;
    }

    public void setListData(List<?> listData) {
        this.listData = listData;
    }

    public DualListModel getListTypeMigration() {
        return listTypeMigration;
    }

    public void setListTypeMigration(DualListModel listTypeMigration) {
        this.listTypeMigration = listTypeMigration;
    }

    public DualListModel getListTypeRestore() {
        return listTypeRestore;
    }

    public void setListTypeRestore(DualListModel listTypeRestore) {
        this.listTypeRestore = listTypeRestore;
    }

    /**
     * True once any file is set, including through setFile.
     */
    public boolean isArquivoImportado() {
        return file != null;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public UploadedFile getUploadedFile() {
        return uploadedFile;
    }

    public void handleFileUpload(FileUploadEvent event) {
        setUploadedFile(event.getFile());
    }

    public void setUploadedFile(UploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
        try {
            // The new temp file is created before the previous one is deleted; if creation throws,
            // file and tempFile keep their old values.
            File previous = tempFile;
            tempFile = File.createTempFile("migration", "pelveria");
            // file is set before the bytes are written, so a write failure leaves it on the new,
            // possibly empty file and isArquivoImportado true.
            this.file = tempFile;
            FileUtils.deleteQuietly(previous);
            FileUtils.writeByteArrayToFile(file, uploadedFile.getContent());
        } catch (Exception ex) {
            // Failures are only logged; no message reaches the user.
            LogUtils.generate(ex);
        }
    }

    public String getNomeArquivo() {
        // Empty string until an upload happens.
        if (uploadedFile == null) {
            return "";
        }
        return uploadedFile.getFileName();
    }

    public String getNomeClass(Migrated migrated) {
        if (migrated == null) {
            return "";
        }
        return migrated.getNameClassEntity();
    }

}
