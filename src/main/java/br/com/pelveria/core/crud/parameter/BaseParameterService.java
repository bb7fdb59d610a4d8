package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.inject.Inject;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;

/**
 * Reads and writes Parameter beans as entity rows, which are looked up by the parameter's system
 * and key.
 */
public abstract class BaseParameterService<E extends BaseParameterEntity, R extends BaseParameterRepository<E>>
		extends CrudService<E, R>{

	@Inject
	private R repository;

	/**
	 * Needs a public no-argument constructor. Any failure is logged and null is returned instead
	 * of an exception.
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

	public void configBeanFromEntity(Parameter<?, ?> parameter) {
		// When several rows match, any one of them is used. When none match, the id and every
		// value are cleared and the bean's own description and explanation are used.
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

	public void save(IParameter<?> parameter) {
		saveParameter(parameter);
	}

	private void saveParameter(IParameter<?> parameter) {
		try {
			validRequired(parameter);
			parameter.valid();

			E entity;
			// An id of 0 counts as unsaved. An id with no stored row leads to a new entity, which
			// is then inserted.
			if (parameter.getId() != null && parameter.getId() != 0	) {
				entity = repository.findAny(parameter.getId()).orElse((E) ReflectionUtils.createInstance(getClassEntity()));
			} else {
				entity = (E) ReflectionUtils.createInstance(getClassEntity());
			}
			entity.setSistema(parameter.system());
			entity.setCategoria(parameter.category());
			entity.setChave(parameter.key());

			String classeConteudo;
			// Collection parameters record the first type argument of the parameter class's direct
			// generic superclass. Other parameters record the value's runtime class, or the
			// declared generic type when the value is null.
			if (parameter.isCollection()) {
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
			// Non-multi-tenant parameters are stored with tenant id 0 rather than the current
			// tenant.
			entity.setMultiTenantId(parameter.isMultiTenant() ? MultiTenant.getInstance().get() : 0L);

			if (entity.getId() == null) {
				this.insert(entity);
			} else {
				this.change(entity);
			}
			// Copies the id back so the next save updates this row, then reloads the bean from
			// storage.
			parameter.setId(entity.getId());
			parameter.reload();
		} catch (Exception ex) {
			LogUtils.generate(ex);
			throw new ValidationException(ex);
		}
	}

	/**
	 * Applies only to required parameters. The null check comes first because the later checks
	 * dereference the value.
	 */
	private static void validRequired(IParameter<?> parameter) {
		if (!parameter.isRequired()) {
			return;
		}

		if (parameter.getValue() == null) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.required", "#" + parameter.description()));
		}
		if (parameter.getValue().getClass().isArray() && ((Object[]) parameter.getValue()).length == 0) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.required", "#" + parameter.description()));
		}
		if (Collection.class.isAssignableFrom(parameter.getValue().getClass())
				&& ((Collection<?>) parameter.getValue()).isEmpty()) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.required", "#" + parameter.description()));
		}
		// Also rejects values whose toString is null or empty, such as an empty String.
		if (StringUtils.isNullOrEmpty(parameter.getValue().toString())) {
			throw new ValidationException(
					BundleUtils.messageBundleParam("message.required", "#" + parameter.description()));
		}
	}

}
