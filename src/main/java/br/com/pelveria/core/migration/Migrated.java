/*
 * Represents one entity type chosen for migration, through an instance of it, along with lists of
 * available and selected records. The first call to getService or getRepository looks through the
 * CDI beans for a service and a repository whose generic superclass names that entity class, and
 * the result is cached once both are found. getNameClassEntity turns the type into a localized
 * label, which the migration code also uses to name folders.
 */
package br.com.pelveria.core.migration;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BundleUtils;

import jakarta.enterprise.inject.spi.Bean;
import jakarta.enterprise.inject.spi.BeanManager;
import jakarta.enterprise.inject.spi.CDI;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Migrated {

	/**
	 * Only the runtime class of this instance is used, for the bean lookup and the label.
	 */
	private ICrudEntity classEntity;
	private ICrudService service;
	private CrudRepository repository;

	private List<ICrudEntity> listAvailable = new ArrayList<>();
	private List<ICrudEntity> listSelected = new ArrayList<>();

	public Migrated(ICrudEntity classEntity) {
		this.classEntity = classEntity;

	}

	public IBaseEntity getClassEntity() {
		return classEntity;
	}

	public void setClassEntity(ICrudEntity classEntity) {
		this.classEntity = classEntity;
	}

	public List<ICrudEntity> getListAvailable() {
		return listAvailable;
	}

	public void setListAvailable(List<ICrudEntity> listAvailable) {
		this.listAvailable = listAvailable;
	}

	public List<ICrudEntity> getListSelected() {
		return listSelected;
	}

	public void setListSelected(List<ICrudEntity> listSelected) {
		this.listSelected = listSelected;
	}

	public ICrudService getService() {
		carregaServiceEDao();
		return service;
	}

	public CrudRepository getRepository() {
		carregaServiceEDao();
		return repository;
	}

	private void carregaServiceEDao() {
		// The lookup runs again on each call until both service and repository have been resolved.
		if (this.service == null || this.repository == null) {
			Class repository = null;
			Class service = null;
			BeanManager beanManager = CDI.current().getBeanManager();
			List<Bean<?>> listaBean =
					(List<Bean<?>>) beanManager.getBeans(Object.class, new Annotation[0]).stream().filter(bean -> CrudRepository.class
							.isAssignableFrom(bean.getBeanClass()) || ICrudService.class.isAssignableFrom(bean.getBeanClass()))
							.collect(Collectors.toList());
			for (Bean bean : listaBean) {
				// Only beans whose direct superclass is parameterized are considered. A type
				// argument must equal the entity's class name exactly. For example, a bean
				// extending a base class parameterized with PersonEntity matches only when the
				// entity's class is PersonEntity itself.
				if (!ParameterizedType.class.isAssignableFrom(bean.getBeanClass().getGenericSuperclass().getClass())) {
					continue;
				}
				ParameterizedType parameterizedType = (ParameterizedType) bean.getBeanClass().getGenericSuperclass();
				boolean anyMatch =
						Arrays.stream(parameterizedType.getActualTypeArguments()).anyMatch(type -> classEntity.getClass().getName().equals(type.getTypeName()));
				if (!anyMatch) {
					continue;
				}

				// When several beans match, the last one listed wins.
				if (CrudRepository.class.isAssignableFrom(bean.getBeanClass())) {
					repository = bean.getBeanClass();
				}
				if (ICrudService.class.isAssignableFrom(bean.getBeanClass())) {
					service = bean.getBeanClass();
				}

			}
			this.service = (ICrudService) CDI.current().select(service).get();
			this.repository = (CrudRepository) CDI.current().select(repository).get();
		}
	}

	public String getNameClassEntity() {
		// With no entity there is no label, so the result is the empty string.
		if (classEntity == null) {
			return "";
		}
		// For example, PersonEntity becomes "personEntity", and the key looked up is
		// "label.person". Every occurrence of "Entity" in the name is removed.
		String name = this.classEntity.getClass().getSimpleName().substring(0, 1).toLowerCase() + classEntity.getClass().getSimpleName().substring(1);
		return BundleUtils.messageBundle("label." + name.replace("Entity", ""));
	}
}
