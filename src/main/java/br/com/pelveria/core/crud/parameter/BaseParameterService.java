/*
 * Backs the parameter screen and the saving of parameter values for one entity and repository
 * type. Parameter beans are found through the CDI BeanManager and cached per tenant in parameters.
 * searchCategorys refreshes that cache, and the tab and field-set searches then filter it.
 * saveByCategory passes each bean of a category, together with this service, to ParameterEjb and
 * gathers the errors. save validates one bean, copies it into a new or existing entity, inserts or
 * changes the entity, and reloads the bean.
 */
package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.ErrorUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.spi.Bean;
import jakarta.enterprise.inject.spi.BeanManager;
import jakarta.inject.Inject;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

public abstract class BaseParameterService<E extends BaseParameterEntity, R extends BaseParameterRepository<E>>
		extends CrudService<E, R>{

	@Inject
	private R repository;

	@Inject
	private BeanManager beanManager;

	/**
	 * The parameter screen's beans, per tenant: read again when the screen asks for the categories,
	 * kept until then so the values typed on the screen reach saveByCategory.
	 */
	private final Map<Long, List<IParameter<?>>> parameters = new ConcurrentHashMap<>();

	/**
	 * Builds an instance through the public no-argument constructor and fills it from the stored
	 * row; any failure, including a missing constructor, is logged and yields null, so callers
	 * must check for null.
	 */
	public <T extends Parameter<?, ?>> T getParameter(Class<? extends T> classParameter){
		try {
			T parameter  = classParameter.getConstructor().newInstance();
			configBeanFromEntity(parameter);
			return parameter;
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
		return null;
	}

	/**
	 * Takes any one of the rows the repository returns for this parameter. With a row, the id,
	 * texts and all value columns come from it. Without one, the bean is reset to no id, its own
	 * description and explanation, and null values, so a value from an earlier lookup never
	 * survives.
	 */
	public void configBeanFromEntity(Parameter<?, ?> parameter) {
		repository.findBySystemKey(parameter).stream().findAny()
				.ifPresentOrElse(e -> {
					parameter.setId(e.getId());
					parameter.setDescription(e.getDescription());
					parameter.setExplanation(e.getExplanation());
					parameter.setValueBinary(e.getValueBinary());
					parameter.setValueString(e.getValueString());
					parameter.setValueMemo(e.getValueMemo());
					parameter.setValueDecimal(e.getValueDecimal());
					parameter.setValueInteger(e.getValueInteger());
					parameter.setValueDateTime(e.getValueDateTime());
					parameter.setValueOtherInformation(e.getValueOtherInformation());
				},
				() -> {
					parameter.setId(null);
					parameter.setDescription(parameter.description());
					parameter.setExplanation(parameter.explanation());
					parameter.setValueBinary(null);
					parameter.setValueString(null);
					parameter.setValueMemo(null);
					parameter.setValueDecimal(null);
					parameter.setValueInteger(null);
					parameter.setValueDateTime(null);
					parameter.setValueOtherInformation(null);
				});
	}

	/**
	 * Replaces this tenant's cached list, so opening the screen drops values typed before;
	 * categories keep the description-sorted order with duplicates removed.
	 */
	public Collection<String> searchCategorys() {
		List<IParameter<?>> loaded = loadParameters();
		parameters.put(getMultiTenant().get(), loaded);
		return loaded.stream().map(IParameter::category).distinct().toList();
	}

	public Collection<String> searchSubCategorys(String category) {
		return searchBy(category).stream().map(IParameter::getTab).distinct().toList();
	}

	public Collection<String> searchFieldSets(String category, String subCategory) {
		// The screen's EL passes a null tab or field set as "", so null and "" are the same here.
		return searchBy(category).stream().filter(p -> Objects.toString(subCategory, "").equals(Objects.toString(p.getTab(), "")))
				.map(IParameter::getFieldSet).distinct().toList();
	}

	public List<IParameter> searchBy(String category, String subCategory, String fieldSet) {
		return searchBy(category).stream()
				.filter(p -> Objects.toString(subCategory, "").equals(Objects.toString(p.getTab(), ""))
						&& Objects.toString(fieldSet, "").equals(Objects.toString(p.getFieldSet(), "")))
				.collect(Collectors.toList());
	}

	/**
	 * Each parameter of the category is saved on its own (ParameterEjb); the failures are thrown
	 * together once all have run.
	 */
	public void saveByCategory(String category) {
		// Every save is started before any result is read, so the saves can run at the same time;
		// the second loop then waits for each in turn.
		List<Future<IParameter<?>>> saves = new ArrayList<>();
		for (IParameter<?> parameter : searchBy(category)) {
			saves.add(ParameterEjb.getInstance().save(getMultiTenant().get(), getUserInformation().get(), this, parameter));
		}
		List<String> erros = new ArrayList<>();
		for (Future<IParameter<?>> save : saves) {
			try {
				IParameter<?> parameter = save.get();
				// A per-bean failure comes back as getErroSave text, so it is gathered while the
				// remaining results are still waited on.
				if (parameter.getErroSave() != null) {
					erros.add(parameter.getErroSave());
				}
			} catch (InterruptedException | ExecutionException ex) {
				// An interrupted wait or a save that threw ends the loop at once, and the
				// remaining futures are left unread.
				throw new ValidationException(ex);
			}
		}
		if (!erros.isEmpty()) {
			// Example: two failing parameters with messages A and B give one exception reading "A;
			// B".
			throw new ValidationException(String.join("; ", erros));
		}
	}

	/**
	 * Loads the tenant's list only if the screen has not yet asked for categories; Objects.equals
	 * lets a null category match beans whose category is null.
	 */
	private List<IParameter<?>> searchBy(String category) {
		return parameters.computeIfAbsent(getMultiTenant().get(), t -> loadParameters()).stream()
				.filter(p -> Objects.equals(category, p.category())).toList();
	}

	/**
	 * The @PelveRiaParameter beans saved through this service, each a new instance that has read
	 * its stored value, ordered by description.
	 */
	private List<IParameter<?>> loadParameters() {
		List<IParameter<?>> result = new ArrayList<>();
		// Scans every bean of any qualifier. A bean is kept only if its class carries the
		// stereotype, is a Parameter, and ReflectionUtils.getGenericClass(beanClass, 1) gives a
		// class this service is an instance of.
		for (Bean<?> bean : beanManager.getBeans(Object.class, Any.Literal.INSTANCE)) {
			Class<?> beanClass = bean.getBeanClass();
			if (beanClass.isAnnotationPresent(PelveRiaParameter.class) && Parameter.class.isAssignableFrom(beanClass)
					&& ReflectionUtils.getGenericClass(beanClass, 1).isInstance(this)) {
				result.add((IParameter<?>) beanManager.getReference(bean, beanClass, beanManager.createCreationalContext(bean)));
			}
		}
		result.sort(Comparator.comparing(IParameter::description));
		return result;
	}

	public void save(IParameter<?> parameter) {
		saveParameter(parameter);
	}

	private void saveParameter(IParameter<?> parameter) {
		try {
			// Both checks run before any repository lookup, so a rejected value never touches the
			// repository.
			validRequired(parameter);
			parameter.valid();

			E entity;
			// An id of 0 counts as unsaved, like null. An id whose row is gone falls back to a new
			// entity, which is then inserted under a fresh id.
			if (parameter.getId() != null && parameter.getId() != 0	) {
				entity = repository.findAny(parameter.getId()).orElse((E) ReflectionUtils.createInstance(getClassEntity()));
			} else {
				entity = (E) ReflectionUtils.createInstance(getClassEntity());
			}
			entity.setSistema(parameter.system());
			entity.setCategoria(parameter.category());
			entity.setChave(parameter.key());

			String classeConteudo;
			if (parameter.isCollection()) {
				// The bean class must directly extend a parameterized type, because its first type
				// argument is read as the element type.
				ParameterizedType superClass = (ParameterizedType) parameter.getClass().getGenericSuperclass();
				classeConteudo = superClass.getActualTypeArguments()[0].getTypeName();
			} else {
				classeConteudo = parameter.getValue() == null
						? ReflectionUtils.getGenericClass(parameter.getClass(), 0).getName()
						: parameter.getValue().getClass().getName();
			}

			entity.setClasseConteudo(classeConteudo);
			entity.setValueBinary(parameter.getValueBinary());
			entity.setValueMemo(parameter.getValueMemo());
			entity.setValueString(parameter.getValueString());
			entity.setValueDecimal(parameter.getValueDecimal());
			entity.setValueInteger(parameter.getValueInteger());
			entity.setValueDateTime(parameter.getValueDateTime());
			entity.setDescription(parameter.description());
			entity.setExplanation(parameter.explanation());
			entity.setValueOtherInformation(parameter.getValueOtherInformation());
			// Parameters that are not per tenant are stored under tenant 0 rather than under the
			// current tenant.
			entity.setMultiTenantId(parameter.isMultiTenant() ? MultiTenant.getInstance().get() : 0L);

			if (entity.getId() == null) {
				this.insert(entity);
			} else {
				this.change(entity);
			}
			// Copying the id back makes the next save of the same bean change this row instead of
			// inserting another.
			parameter.setId(entity.getId());
			parameter.reload();
		} catch (Exception ex) {
			LogUtils.generate(ex);
			// Every failure, including the required check above, is logged and rethrown as one
			// ValidationException type that carries ErrorUtils' message.
			throw new ValidationException(ErrorUtils.messageErro(ex), ex);
		}
	}

	/**
	 * Only required parameters are checked, and each failure gives message.required with the
	 * description prefixed by '#'. The array and collection checks come first because an empty
	 * list prints as "[]", which would pass the final toString check.
	 */
	private static void validRequired(IParameter<?> parameter) {
		if (!parameter.isRequired()) {
			return;
		}

		if (parameter.getValue() == null) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.required", "#" + parameter.description()));
		}
		if (parameter.getValue().getClass().isArray() && Array.getLength(parameter.getValue()) == 0) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.required", "#" + parameter.description()));
		}
		if (Collection.class.isAssignableFrom(parameter.getValue().getClass())
				&& ((Collection<?>) parameter.getValue()).isEmpty()) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.required", "#" + parameter.description()));
		}
		if (StringUtils.isNullOrEmpty(parameter.getValue().toString())) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.required", "#" + parameter.description()));
		}
	}

}
