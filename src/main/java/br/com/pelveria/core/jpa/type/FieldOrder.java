/*
 * Immutable sort instruction that pairs an ordering expression with ascending or descending
 * direction, built only through the static factories from a plain string, a JPA metamodel
 * attribute's name or an aggregate's command text. At construction it also flags whether the
 * expression is a bare name rather than a dotted path or a function call, so callers can tell
 * which ones may still be qualified.
 */
package br.com.pelveria.core.jpa.type;

import br.com.pelveria.core.jpa.api.IAggregateJpql;
import br.com.pelveria.core.model.type.OrderType;

import jakarta.persistence.metamodel.Attribute;

import java.io.Serializable;

public final class FieldOrder implements Serializable {

	private final String field;
	private final OrderType order;
	private final boolean addPrefix;

	private FieldOrder(String field, OrderType order) {
		this.field = field;
		this.order = order;
		// A null field throws NullPointerException here. Examples: "name" gives true,
		// "person.name" gives false, and "count(id)" gives false.
		this.addPrefix = !field.contains(".") && !field.contains("(");
	}

	public static FieldOrder asc(String field) {
		return new FieldOrder(field, OrderType.ASC);
	}

	public static FieldOrder asc(Attribute<?, ?> attribute) {
		return new FieldOrder(attribute.getName(), OrderType.ASC);
	}

	public static FieldOrder asc(IAggregateJpql aggregate) {
		return new FieldOrder(aggregate.getCommand(), OrderType.ASC);
	}

	public static FieldOrder desc(String field) {
		return new FieldOrder(field, OrderType.DESC);
	}

	public static FieldOrder desc(Attribute<?, ?> attribute) {
		return new FieldOrder(attribute.getName(), OrderType.DESC);
	}

	public static FieldOrder desc(IAggregateJpql aggregate) {
		return new FieldOrder(aggregate.getCommand(), OrderType.DESC);
	}

	public String getField() {
		return field;
	}

	public OrderType getOrder() {
		return order;
	}

	public boolean isAsc() {
		return OrderType.ASC.equals(this.order);
	}

	public boolean isDesc() {
		return OrderType.DESC.equals(this.order);
	}

	public boolean isAddPrefix() {
		return addPrefix;
	}
}
