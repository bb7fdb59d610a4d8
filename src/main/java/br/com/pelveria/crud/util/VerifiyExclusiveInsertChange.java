/*
 * Rejects saving an entity when a value marked as exclusive is already held by another stored
 * record of the same class, and explains the conflict through bundle messages. verify runs two
 * checks in order: the per-field check, then the class-level check over the field group named on
 * the class. Each check builds a JPQL existence query with ClientJpqlBuilder. The first conflict
 * it finds ends the call with an ExclusiveException. If nothing conflicts, the call simply
 * returns.
 */
package br.com.pelveria.crud.util;

import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.annotation.PelveRiaValidExclusives;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.jpa.api.ClientJpqlBuilder;
import br.com.pelveria.jpa.api.OperatorJpql;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.model.ICrudMultiTenantEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.context.Dependent;
import javax.transaction.Transactional;

/**
 * Bean responsável pela validação dos exclusivos, tanto os exclusivos dos atributos da entidade (
 * {@link PelveRiaValidExclusive}), quanto os atributos definidos na propria entidade ( {@link PelveRiaValidExclusives} ).
 */
@Dependent
public class VerifiyExclusiveInsertChange {

	/**
	 * Método responsável por verificar o campo exclusivo.
	 * 
	 * @param entityOrigin
	 */
	@Transactional(Transactional.TxType.NOT_SUPPORTED)
	public void verify(ICrudEntity entityOrigin) {
		// The field-level check runs first, so if a single field conflicts, that error is thrown
		// and the class-level group is never checked.
		verifyFields(entityOrigin);
		verifyClass(entityOrigin);
	}

	private void verifyFields(ICrudEntity entityOrigin) {
		// The cast requires the entity to implement ICrudMultiTenantEntity; any other ICrudEntity
		// fails here with a ClassCastException.
		ICrudMultiTenantEntity entity = (ICrudMultiTenantEntity) entityOrigin;
		Optional<Field> field = ReflectionUtils.getListFields(entity, true, true).stream()
			.filter(f -> f.isAnnotationPresent(PelveRiaValidExclusive.class))
			.filter(f -> {
				OperatorJpql<? extends ICrudMultiTenantEntity> operatorJpaql = ClientJpqlBuilder.newInstance(entity.getClass())
					.where().equalsTo(f.getName(), ReflectionUtils.getValueByField(entity, f));

				// A record that already has an id is left out of its own search, so saving it
				// again with unchanged values does not clash with itself.
				if (entity.getId() != null) {
					operatorJpaql = operatorJpaql.and().notEqualsTo(entity.getClass(), entity);
				}

				return operatorJpaql.collect().exists();
			}).findAny();

		// findAny stops at the first conflicting field, so only that one field is named in the
		// error.
		if (field.isPresent()) {
			messageErroExclusive(field.get());
		}
	}

	private void verifyClass(Object entityOrigin) {
		ICrudMultiTenantEntity entity = (ICrudMultiTenantEntity) entityOrigin;
		PelveRiaValidExclusives exclusives = entity.getClass().getAnnotation(PelveRiaValidExclusives.class);

		if (exclusives == null) {
			return;
		}

		OperatorJpql<? extends ICrudMultiTenantEntity> operatorJpql = null;
		boolean hasValue = false;
		// For a stored entity, the query starts by excluding itself; each listed field with a
		// non-null value is then ANDed on.
		if (entity.getId() != null) {
			operatorJpql = ClientJpqlBuilder.newInstance(entity.getClass()).where().notEqualsTo(entity.getClass(), entity);
		}

		for (String field : exclusives.fields()) {
			Object object = ReflectionUtils.getValueByName(entity, field);
			if (object != null) {
				hasValue = true;
				if (operatorJpql == null) {
					// For a new entity, the first usable field starts the query. A related entity
					// without an id cannot start it. Example: with fields {"name","owner"}, where
					// name is null and owner is unsaved, no query is ever built.
					if (!ICrudMultiTenantEntity.class.isAssignableFrom(object.getClass())
							|| ((ICrudMultiTenantEntity) object).getId() != null) {
						operatorJpql = ClientJpqlBuilder.newInstance(entity.getClass()).where().equalsTo(field, object);
					}
				} else {
					operatorJpql = operatorJpql.and().equalsTo(field, object);
				}
			}
		}

		// If no condition was ever built, or no listed field has a value, as with an entity whose
		// listed fields are all null, nothing is checked or thrown.
		if (operatorJpql != null && hasValue && operatorJpql.collect().exists()) {
			messageErroExclusives(exclusives);
		}
	}

	private static void messageErroExclusives(PelveRiaValidExclusives annotation) {
		// A custom message on the annotation replaces the generated text and is looked up in the
		// bundle as is.
		if (!("message.validacaoExclusivos").equals(annotation.message())) {
			throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
		}

		// Example: with fields {"cpf","email"}, this builds bundle("label.cpf") + ", " +
		// bundle("label.email"), followed by a space and the default exclusives message.
		String mensagemExclusivos = Arrays.stream(annotation.fields()).map(s -> BundleUtils.messageBundle("label".concat(".").concat(s)))
				.collect(Collectors.joining(", "));
		mensagemExclusivos = mensagemExclusivos.concat(" ").concat(BundleUtils.messageBundle("message.validacaoExclusivos"));

		throw new ExclusiveException(mensagemExclusivos);
	}

	private static void messageErroExclusive(Field fieldAtributo) {
		PelveRiaValidExclusive annotation = fieldAtributo.getAnnotation(PelveRiaValidExclusive.class);
		if (!annotation.message().equals("message.validacaoExclusivo")) {
			throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
		}

		String labelAtributo = "label" + "." + fieldAtributo.getName();
		// A non-empty label on the annotation is used as the bundle key in place of
		// "label.<fieldName>".
		if (annotation.label() != null && !annotation.label().isEmpty()) {
			labelAtributo = annotation.label();
		}

		String mensagemExclusivo = BundleUtils.messageBundle(labelAtributo) + " " + BundleUtils.messageBundle("message.validacaoExclusivo");
		throw new ExclusiveException(mensagemExclusivo);
	}

}
