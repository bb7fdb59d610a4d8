/*
 * Enforces multi-field uniqueness declared with PelveRiaValidExclusives on an entity class. For
 * each annotation, the listed attributes form a key that must not repeat among sibling records in
 * memory or among stored rows. Cascading child lists are validated first, each child against its
 * own list, before the parent's annotations are checked. Key values pass through mask removal,
 * related entities without an id count as null, and a clash throws ExclusiveException.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaValidCnpj;
import br.com.pelveria.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.annotation.PelveRiaValidExclusives;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.jpa.param.MapParamValue;
import br.com.pelveria.jpa.param.MapParamValueBuilder;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Logic for validation multiple field in class
 */
final class Exclusives {

	private Exclusives() {
	}

	public static <E extends IBaseEntity, M extends IBaseManager<E>> void validationMultipleFields(M manager, E entity) {
		// An empty immutable set stands for no siblings, so the memory check counts nothing and no
		// database rows are dropped.
		validationMultipleFields(manager, entity, Set.of());
	}

	private static <E extends IBaseEntity, M extends IBaseManager<E>> void validationMultipleFields(M manager,
			IBaseEntity entity, Collection<IBaseEntity> listaMemoria) {

		verificationRecursiveExclusives(manager, entity);

		// Each PelveRiaValidExclusives annotation is checked on its own; getAnnotationsByType also
		// returns repeated annotations.
		Arrays.stream(entity.getClass().getAnnotationsByType(PelveRiaValidExclusives.class)).forEach(a -> {

			// The key map is built once per annotation and shared by the memory check and the
			// database check.
			MapParamValue mapParamValue = getMapFieldAndValue(entity, a);

			verifyMemory(entity, listaMemoria, a, mapParamValue);
			verifyExistsDataBase(manager, entity, a, mapParamValue, listaMemoria);

		});

	}

	private static MapParamValue getMapFieldAndValue(IBaseEntity entity, PelveRiaValidExclusives exclusivesAnnotation) {

		MapParamValueBuilder mapParamValueBuilder = MapParamValueBuilder.newInstance();

		for (String fieldName : exclusivesAnnotation.attributes()) {

			Object value = ReflectionUtils.getValueByName(entity, fieldName);

			// An unsaved related reference becomes null in the key, and isDuplicity then skips
			// that attribute when its field is entity-typed.
			if (value instanceof IBaseEntity && ((IBaseEntity) value).getId() == null) {
				value = null;
			}

			value = removeMasks(entity, fieldName, value);

			mapParamValueBuilder.add(fieldName, value);
		}

		return mapParamValueBuilder.build();
	}

	private static <E extends IBaseEntity, M extends IBaseManager<E>> void verifyExistsDataBase(M manager,
			IBaseEntity entity, PelveRiaValidExclusives exclusiveAnnotation, MapParamValue mapParamValue,
			Collection<IBaseEntity> memoryList) {

		Collection<IBaseEntity> lista = manager.searchAllFilter(entity.getClass(), mapParamValue);
		// Stored rows equal to a sibling in the memory list are dropped, since verifyMemory
		// already compares those siblings.
		lista.removeIf(i -> memoryList.stream().anyMatch(lm -> lm.equals(i)));

		for (IBaseEntity item : lista) {

			IBaseEntity baseEntity = (IBaseEntity) item;

			if (baseEntity == null) {
				continue;
			}

			// New entities clash with any remaining row, and saved ones only with rows of another
			// id. Example: a key (type=1, code=7) stored on id 3 fails for a new entity and for id
			// 4, but not for id 3.
			if (entity.getId() == null) {
				messageErro(exclusiveAnnotation, entity);
			} else if (baseEntity.getId().longValue() != entity.getId().longValue()) {
				messageErro(exclusiveAnnotation, entity);
			}
		}
	}

	private static void verifyMemory(IBaseEntity entity, Collection<?> memoryList, PelveRiaValidExclusives annotation,
			MapParamValue mapParamValue) {

		if (memoryList == null) {
			return;
		}

		int occurrence = 0;
		for (Object item : memoryList) {

			if (isDuplicity(entity, mapParamValue, item)) {
				occurrence++;
			}
		}

		// The memory list holds the entity itself, so one occurrence is its own and more than one
		// is a duplicate.
		if (occurrence > 1) {
			messageErro(annotation, entity);
		}
	}

	private static boolean isDuplicity(IBaseEntity entity, Map<String, Object> keyValues, Object item) {

		// An empty key never counts as a duplicate; otherwise every attribute must match. A null
		// value on an entity-typed field is skipped, while a null on any other field means the
		// item never matches.
		boolean duplicity = keyValues.size() > 0;
		for (String fieldName : keyValues.keySet()) {
			// The sibling's value gets the same mask removal as the key value before equals
			// compares them.
			Object conteudoAtributoItem = removeMasks(item, fieldName, ReflectionUtils.getValueByName(item, fieldName));

			if (keyValues.get(fieldName) == null) {
				Field field = ReflectionUtils.getField(entity.getClass(), fieldName, true);
				if (IBaseEntity.class.isAssignableFrom(field.getType())) {
					continue;
				}
			}

			if (keyValues.get(fieldName) == null || !keyValues.get(fieldName).equals(conteudoAtributoItem)) {
				duplicity = false;
				break;
			}
		}
		return duplicity;
	}

	private static <E extends IBaseEntity, M extends IBaseManager<E>> void verificationRecursiveExclusives(M manager,
			IBaseEntity entity) {

		// Only fields declared on the concrete class are scanned for cascading child lists.
		for (Field field : entity.getClass().getDeclaredFields()) {
			if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeMerge(entity, field)) {

				@SuppressWarnings("unchecked")
				Collection<IBaseEntity> listDetail = (Collection<IBaseEntity>) ReflectionUtils.getValueByField(entity,
						field);

				if (listDetail == null) {
					continue;
				}

				for (Object item : listDetail) {
					if (item instanceof ICrudEntity) {

						// Each child is validated with its whole list as memory, and that call in
						// turn descends into the child's own children.
						IBaseEntity baseEntity = (IBaseEntity) item;

						// uniqueness check
						Exclusives.<E, M>validationMultipleFields(manager, baseEntity, listDetail);
					}
				}
			}
		}
	}

	private static void messageErro(PelveRiaValidExclusives annotation, IBaseEntity entity) {

		// A custom key is used as the whole text. The default key builds the entity label, a colon
		// and the comma-joined attribute labels, followed by the default message.
		if (!"message.validacaoExclusivos".equals(annotation.message())) {
			throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
		}

		String mensagemExclusivos = BundleUtils.messageBundle("label." + JpaUtils.aliasEntity(entity.getClass())) + ": "
				+ Arrays.stream(annotation.attributes()).map(s -> BundleUtils.messageBundle("label.".concat(s)))
						.collect(Collectors.joining(", "))
						.concat(" ").concat(BundleUtils.messageBundle("message.validacaoExclusivos"));

		// Removes: "Entity???label.telefone???Entity???"
		if (mensagemExclusivos.contains("???label.") && mensagemExclusivos.contains("Entity???")) {
			mensagemExclusivos = mensagemExclusivos.replace("???label.", "").replace("Entity???", "");
		}

		throw new ExclusiveException(mensagemExclusivos);
	}

	private static Object removeMasks(Object entity, String fieldName, Object value) {

		Object newValue = value;

		if (newValue == null) {
			return newValue;
		}

		// Removes CNPJ mask
		Field field = ReflectionUtils.getField(entity, fieldName, true);
		if ((field.getAnnotation(PelveRiaValidCnpj.class) != null) || (field.getAnnotation(PelveRiaValidCpf.class) != null)
				|| (field.getAnnotation(PelveRiaValidCnpjBase.class) != null)
				|| (field.getAnnotation(PelveRiaValidCpfCnpj.class) != null)) {
			newValue = CaracterUtils.somenteNumero(newValue.toString());
		}
		return newValue;
	}

}
