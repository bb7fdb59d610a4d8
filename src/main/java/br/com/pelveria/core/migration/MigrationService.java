/*
 * Exports selected records to a zip of Java-serialized files, with one folder per entity type
 * named after its lowercase label. It also restores such an archive by deserializing each file and
 * cloning it into the current tenant through CloneMigratedEntity. Both operations replace
 * diretorioDefault with a new temporary directory and delete it when done, so one instance should
 * not run two at once. Reading from an archive goes through an input filter that admits only the
 * persistence unit's types and a small set of JDK and Hibernate classes. pesquisaEntidades lists
 * the entity types offered for migration.
 */
package br.com.pelveria.core.migration;

import br.com.pelveria.core.annotation.PelveRiaIgnoreMigrate;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ZipUtils;

import jakarta.enterprise.context.Dependent;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.metamodel.EntityType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

@Dependent
public class MigrationService implements Serializable {

	/**
	 * This path is replaced at the start of every export and restore.
	 */
	private File diretorioDefault = new File(System.getProperty("java.io.tmpdir") + File.separator + "migration");

	@Inject
	private EntityManager entityManager;

	public InputStream migraDados(List<Migrated> lista) throws IOException {
		// The new temporary directory is deleted at once, so only its unique path is kept.
		// criaEstruturaPasta creates it again when the first type folder is needed.
		diretorioDefault = Files.createTempDirectory("migration").toFile();
		FileUtils.deleteDirectory(diretorioDefault);
		for (Migrated migrated : lista) {
			File diretorio = criaEstruturaPasta(migrated);
			Collection<?> listaDados = migrated.getListSelected();
			// Files are numbered from 1 within each type. For example, the label "Pessoa" gives
			// the folder "pessoa" and the files "pessoa_1.dat" and "pessoa_2.dat".
			int contador = 1;
			for (Object item : listaDados) {
				try (FileOutputStream arquivo = new FileOutputStream(
							diretorio.getAbsoluteFile() + "/" + migrated.getNameClassEntity().toLowerCase() + "_" + contador++ + ".dat");
					ObjectOutputStream objeto = new ObjectOutputStream(arquivo)) {
					objeto.writeObject(item);
					objeto.flush();
					objeto.close();
					arquivo.flush();
					arquivo.close();
				} catch (IOException ex) {
					LogUtils.generate(ex);
					throw new ValidationException(BundleUtils.messageBundle("message.erroNaSerializacao"));
				}
			}
		}
		// An empty list never creates the directory, so the export ends here with the
		// invalid-directory message.
		if (!diretorioDefault.exists()) {
			throw new ValidationException(BundleUtils.messageBundle("message.diretorioInvalido"));
		}

		// The zip is only deleted when the JVM exits. The caller receives an open stream and must
		// close it.
		File arquivoTemporario = File.createTempFile("migracao", ".zip");
		arquivoTemporario.deleteOnExit();

		ZipUtils.zipPath(Path.of(arquivoTemporario.getPath()), Path.of(diretorioDefault.getPath()));
		FileUtils.deleteDirectory(diretorioDefault);

		FileInputStream fileInputStream = new FileInputStream(arquivoTemporario);

		return fileInputStream;
	}

	public void restauraDados(List<Migrated> lista, File arquivoUpload) throws IOException {
		diretorioDefault = Files.createTempDirectory("migration").toFile();
		FileUtils.deleteDirectory(diretorioDefault);
		// If decompressing leaves no directory, the method returns without restoring anything.
		ZipUtils.decompress(arquivoUpload, diretorioDefault);
		if (!diretorioDefault.exists()) {
			return;
		}
		for (Migrated migrated : lista) {
			for (File diretorio : diretorioDefault.listFiles()) {
				// Folders are matched by lowercase localized label, so an archive is only
				// recognized when the same labels are in effect as when it was made.
				if (migrated.getNameClassEntity().toLowerCase().equals(diretorio.getName())) {
					for (File arquivo : diretorio.listFiles()) {
						try (FileInputStream arquivoLeitura = new FileInputStream(arquivo);
							ObjectInputStream objLeitura = new ObjectInputStream(arquivoLeitura)) {
							// The filter is set before readObject, so rejected classes fail during
							// reading and are reported as a serialization error.
							objLeitura.setObjectInputFilter(this::classeDoArquivo);
							ICrudEntity crudEntity = (ICrudEntity) objLeitura.readObject();
							// The object must be of the selected entity's class or one of its
							// subclasses.
							if (!migrated.getClassEntity().getClass().isAssignableFrom(crudEntity.getClass())) {
								throw new ValidationException(BundleUtils.messageBundle("message.migracaoDeEntidadeInvalida"));
							}
							// The current tenant value is parsed with Long.valueOf, so a
							// non-numeric value throws NumberFormatException.
							CloneMigratedEntity.clone(Long.valueOf(MultiTenant.getInstance().get()), migrated.getService(), migrated.getRepository(),
									crudEntity);
							objLeitura.close();
							arquivoLeitura.close();
							arquivo.deleteOnExit();
						} catch (ClassNotFoundException | IOException ex) {
							LogUtils.generate(ex);
							throw new ValidationException(BundleUtils.messageBundle("message.erroNaSerializacao"));
						}
					}
				}
			}
		}
		FileUtils.deleteDirectory(diretorioDefault);
	}

	/**
	 * An archive holds entities only: the classes of the persistence unit and their superclasses, enums, the
	 * JDK's value and collection classes and Hibernate's collections. Any other class is rejected before it
	 * is built.
	 */
	private ObjectInputFilter.Status classeDoArquivo(ObjectInputFilter.FilterInfo info) {
		Class<?> classe = info.serialClass();
		// Arrays are checked by their element type, for example String[][] as String.
		while (classe != null && classe.isArray()) {
			classe = classe.getComponentType();
		}
		if (classe == null) {
			// Calls that carry no class, such as depth or reference checks, leave the decision to
			// other filters.
			return ObjectInputFilter.Status.UNDECIDED;
		}
		if (classe.isPrimitive() || classe.isEnum()
				|| classe.getName().matches("java\\.(lang|util|math|time|sql)\\.[^.]+|org\\.hibernate\\.collection\\..+")) {
			return ObjectInputFilter.Status.ALLOWED;
		}
		final Class<?> classeLida = classe;
		// A class passes if any managed type can be assigned to it, which covers the managed types
		// themselves and their superclasses and interfaces.
		return entityManager.getMetamodel().getManagedTypes().stream().anyMatch(t -> classeLida.isAssignableFrom(t.getJavaType()))
				? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
	}

	/**
	 * Creates the root if it is missing and recreates the type's folder empty. Two types sharing a
	 * label therefore share one folder, and only the last one's files remain.
	 */
	private File criaEstruturaPasta(Migrated migrated) {
		try {
			if (!diretorioDefault.exists()) {
				diretorioDefault.mkdir();
			}
			File diretorio = new File(diretorioDefault.getAbsolutePath() + "/" + migrated.getNameClassEntity().toLowerCase());
			if (diretorio.exists()) {
				FileUtils.deleteDirectory(diretorio);
			}
			diretorio.mkdir();
			return diretorio;
		} catch (IOException e) {
			throw new ValidationException(BundleUtils.messageBundle("message.erroAoCriarEstruturaDePastas"));
		}
	}

	public List<Class> pesquisaEntidades() {
		List<Class> lista = new ArrayList<>();
		List<Class> listaRemover = new ArrayList<>();
		String dirPackageLib = "_aud";
		entityManager.getMetamodel().getEntities().stream().filter(entity ->
				entity.getJavaType() != null &&
						entity.getJavaType().getAnnotation(PelveRiaIgnoreMigrate.class) == null &&
						ICrudEntity.class.isAssignableFrom(entity.getJavaType())
						&& !Arrays.stream(dirPackageLib.split(";")).anyMatch(dir -> entity.getJavaType().getName().toLowerCase().contains(dir))
		).collect(Collectors.toList()).forEach((Consumer<EntityType>) entityType -> lista.add(entityType.getJavaType()));
		for (Class clazz : lista) {
			// Only fields declared on the class itself are inspected. Inherited relationships do
			// not remove anything.
			for (Field field : clazz.getDeclaredFields()) {
				Class clazzField = null;
				Type type = null;
				if (ParameterizedType.class.isAssignableFrom(field.getGenericType().getClass())) {
					ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
					// For a generic field, the first type argument is used. If its name cannot be
					// loaded as a class, as with a type variable, clazzField stays null and the
					// field is skipped.
					type = parameterizedType.getActualTypeArguments()[0];
					try {
						clazzField = Class.forName(type.getTypeName());
					} catch (Exception ignored) {

					}
				} else {
					clazzField = field.getType();
				}

				// Self-references, as in a tree of the same type, do not cause removal.
				if (clazzField == null || clazzField.getName().equals(clazz.getName())) {
					continue;
				}

				// Any class with a @ManyToOne to another type is removed, regardless of the
				// target.
				if (field.getAnnotation(ManyToOne.class) != null) {
					listaRemover.add(clazz);
				}
				// The element class of a @OneToMany collection is removed. A plain @OneToMany
				// field that is not generic has no type and removes nothing.
				if (field.getAnnotation(OneToMany.class) != null && type != null) {
					listaRemover.add(clazzField);
				}
			}
		}
		lista.removeIf(clazz -> listaRemover.contains(clazz));
		return lista;
	}
}
