/*
 * Enforces single-field uniqueness declared with PelveRiaValidExclusive, throwing
 * ExclusiveException on a clash. For every annotated field, the value is checked first against
 * sibling records in memory and then against stored rows. Cascading one-to-many collection fields
 * are descended into, so each child is checked against the list it belongs to. Values of fields
 * with a CPF or CNPJ validation annotation go through CaracterUtils.somenteNumero before the
 * query.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaValidCnpj;
import br.com.pelveria.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.jpa.param.MapParamValueBuilder;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Logic for validation exclusion field
 */
final class Exclusive {

	private Exclusive() {
	}

	/**
	 * Validate the exclusion when it is a {@link PelveRiaValidExclusive}.
	 */
	public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationUniqueField(M manager, E entity) {
		// The top-level entity has no sibling list, so passing null turns the in-memory check off.
		validationUniqueField(manager, entity, null);
	}

	private static <E extends IBaseEntity, M extends IBaseManager<?>> void validationUniqueField(M manager, E entity,
			Collection<?> memoryList) {

		try {
			for (Field field : ReflectionUtils.getListFields(entity, true, true)) {

				if (Collection.class.isAssignableFrom(field.getType())) {
					verifyRecursive(manager, entity, field);
				}

				PelveRiaValidExclusive exclusiveAnnotation = field.getAnnotation(PelveRiaValidExclusive.class);
				if (exclusiveAnnotation == null) {
					continue;
				}

				Object value = ReflectionUtils.getValueByField(entity, field);
				// Memory is checked first, so a duplicate among siblings fails even when nothing
				// is stored yet.
				verifyMemory(entity, memoryList, field, exclusiveAnnotation, value);
				validExistsDataBase(manager, entity, field, exclusiveAnnotation, value);
			}
		} catch (SecurityException ex) {
			// Only SecurityException is wrapped here; the ExclusiveException raised by the checks
			// passes through unchanged.
			throw new ExclusiveException("ERRO VALIDAÇÃO CAMPO: " + ex.getMessage());
		}
	}

	private static <E extends IBaseEntity> void messageErro(PelveRiaValidExclusive annotationExclusive, E entity,
			Field field) {

		// A custom key becomes the whole message. Only the default key builds the text from the
		// entity label, a colon, the field label and then the default message.
		if (!annotationExclusive.message().equals("message.validacaoExclusivo")) {
			throw new ExclusiveException(BundleUtils.messageBundle(annotationExclusive.message()));
		}

		String labelEntity = "label." + JpaUtils.aliasEntity(entity.getClass());
		String labelField = "label." + field.getName();

		// Gets value from Label field
		if ((annotationExclusive.label() != null) && !annotationExclusive.label().isEmpty()) {
			labelField = annotationExclusive.label();
		}

		String messageError = BundleUtils.messageBundle(labelEntity) + ": " + BundleUtils.messageBundle(labelField) + " "
				+ BundleUtils.messageBundle("message.validacaoExclusivo");

		// Generates the message error
		throw new ExclusiveException(messageError);
	}

	private static Object removeMasks(Object entity, String fieldName, Object value) {

		if (value == null) {
			return value;
		}

		// Removes CNPJ mask
		Field field = ReflectionUtils.getField(entity, fieldName, true);
		// Only fields that carry one of these annotations are converted; a null value returns
		// before any reflection.
		if ((field.getAnnotation(PelveRiaValidCnpj.class) != null) || (field.getAnnotation(PelveRiaValidCpf.class) != null)
				|| (field.getAnnotation(PelveRiaValidCnpjBase.class) != null)
				|| (field.getAnnotation(PelveRiaValidCpfCnpj.class) != null)) {
			value = CaracterUtils.somenteNumero(value.toString());
		}
		return value;
	}

	private static <E extends IBaseEntity, M extends IBaseManager<?>> void validExistsDataBase(M manager, E entity,
			Field field, PelveRiaValidExclusive annotationExclusive, Object value) {

		Object valueNoMask = removeMasks(entity, field.getName(), value);

		// Stored rows of the entity's own class are matched on this one field, honouring the
		// annotation's caseSensitive flag.
		Collection<?> list = manager.searchAllFilter(entity.getClass(),
				MapParamValueBuilder.newInstance().add(field.getName(), valueNoMask).build(),
				annotationExclusive.caseSensitive());

		for (Object item : list) {
			Long id = (Long) ReflectionUtils.getValueByName(item, "id");

			if (item == null) {
				continue;
			}

			// A new entity (null id) clashes with any match, while a saved one clashes only with a
			// row of another id. Example: editing id 5 when the value is stored only on id 5
			// passes.
			if (entity.getId() == null) {
				messageErro(annotationExclusive, entity, field);
			} else if (id.longValue() != entity.getId().longValue()) {
				messageErro(annotationExclusive, entity, field);
			}
		}
	}

	private static void verifyMemory(IBaseEntity entity, Collection<?> listMemory, Field field,
			PelveRiaValidExclusive annotationExclusive, Object value) {

		int found = 0;
		if (listMemory != null) {
			for (Object item : listMemory) {
				Object valueItem = ReflectionUtils.getValueByField(item, field);
				if ((valueItem != null) && valueItem.equals(value)) {
					found++;
				}
			}

			// The list contains the entity itself, so one match is its own entry and two or more
			// mean a duplicate sibling. A null value never counts.
			if (found > 1) {
				messageErro(annotationExclusive, entity, field);
			}
		}
	}

	private static <E extends IBaseEntity, M extends IBaseManager<?>> boolean verifyRecursive(M manager, E entity,
			Field field) {

		// check if it is a child list
		if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeMerge(entity, field)) {
			Object value = ReflectionUtils.getValueByField(entity, field);
			@SuppressWarnings("unchecked")
			Collection<Object> listDetail = (Collection<Object>) value;
			// check if the listDetail is an empty object
			if (listDetail == null) {
				return true;
			}

			for (Object item : listDetail) {
				if (item instanceof ICrudEntity) {
					// Each child gets the whole list as memory, so siblings are compared with each
					// other and the child's own collections are descended into.
					IBaseEntity baseEntity = (IBaseEntity) item;
					// recursive call so that the list also has the exclusive validation
					validationUniqueField(manager, baseEntity, listDetail);
				}
			}
		}
		return false;
	}

}
