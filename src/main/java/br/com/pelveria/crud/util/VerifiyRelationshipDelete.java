/*
 * Blocks deleting an entity while a row of another entity type still points to it. verify looks
 * through the JPA metamodel for entity types with an attribute whose Java type is the deleted
 * class. It drops the types that JpaUtils reports as cascade-remove, mappedBy or orphan-removal
 * relationships. It then runs a count query for each remaining attribute. The first type with a
 * match causes a DeleteException that names both entities through bundle labels.
 */
package br.com.pelveria.crud.util;

import br.com.pelveria.exception.DeleteException;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.LogUtils;

import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.context.Dependent;
import javax.persistence.EntityManager;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;
import javax.transaction.Transactional;

/**
 * Verifica se existe ou não algum relacionamento do registro que está sendo deletado.
 */
@Dependent
public class VerifiyRelationshipDelete {

	/**
	 * Metodo que verifica se existe vínculo.
	 *
	 * @param entityManager
	 * @param entityDelete
	 */
	@Transactional(Transactional.TxType.NOT_SUPPORTED)
	public void verify(EntityManager entityManager, ICrudEntity entityDelete) {
		// Attributes are compared with ==, so only attributes whose Java type is exactly this
		// class count; a supertype or subtype does not match.
		Class<?> classEntity = entityDelete.getClass();

		// Entidades que são candidatas que referenciam entidade
		// que está sendo excluída
		Optional<? extends EntityType<?>> optionalEntityType = entityManager.getMetamodel().getEntities().stream() //
				.filter(e -> e.getAttributes().stream() //
						.anyMatch(a -> a.getJavaType() == classEntity)) //
				.filter(e -> !JpaUtils.isOneToManyAndCascadeRemove(entityDelete, e)) //
				.filter(e -> !JpaUtils.isOneToOneAndCascadeRemove(entityDelete, e)) //
				.filter(e -> !JpaUtils.isOneToOneAndMappedBy(classEntity, e)) //
				.filter(e -> !JpaUtils.isOneToOneAndOrphanRemoval(classEntity, e)) //
				.collect(Collectors.toSet()).stream() //
				.peek(t -> LogUtils.generate(t.getName())) //
				.filter(e -> e.getAttributes().stream() //
						.anyMatch(a -> a.getJavaType() == classEntity //
						&& existsRegister(entityManager, entityDelete, e.getJavaType(), a))) //
				.findAny();

		if (optionalEntityType.isPresent()) {
			String labelEntityVinculo = optionalEntityType.get().getName();
			// Label keys come from names: "OrderItemEntity" loses the text from the first "Entity"
			// onwards, and its first letter is made lower case, giving "orderItem".
			labelEntityVinculo = labelEntityVinculo.endsWith("Entity") ? labelEntityVinculo.substring(0, labelEntityVinculo.indexOf("Entity"))
					: labelEntityVinculo;
			labelEntityVinculo = labelEntityVinculo.substring(0, 1).toLowerCase().concat(labelEntityVinculo.substring(1));

			String labelEntityDelete = entityDelete.getClass().getSimpleName();
			labelEntityDelete = labelEntityDelete.endsWith("Entity") ? labelEntityDelete.substring(0, labelEntityDelete.indexOf("Entity"))
					: labelEntityDelete;
			labelEntityDelete = labelEntityDelete.substring(0, 1).toLowerCase().concat(labelEntityDelete.substring(1));

			// The message receives two arguments: the label of the entity being deleted and the
			// label of the entity that still references it.
			throw new DeleteException(BundleUtils.messageBundle("message.registroComVinculoEncontradoEm",
					BundleUtils.messageBundle("label." + labelEntityDelete), BundleUtils.messageBundle("label." + labelEntityVinculo)));
		}
	}

	/**
	 * Counts the rows of the other entity whose attribute's id equals the id of the entity being
	 * deleted; any count above zero means a link exists.
	 */
	private Boolean existsRegister(EntityManager entityManager, ICrudEntity entityDelete, Class<?> classAnotherEntity, Attribute<?, ?> a) {
		return entityManager
				.createQuery("SELECT COUNT(a) FROM " + JpaUtils.aliasEntity(classAnotherEntity) + " a WHERE a." + a.getName() + ".id = :id", Long.class)
				.setParameter("id", entityDelete.getId()).getSingleResult() > 0L;
	}

}
