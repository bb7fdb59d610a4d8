/*
 * Visual styles a message can carry, set through MessageBuilder's success, warning and danger
 * methods.
 */
package br.com.pelveria.core.crud.communication;

public enum StyleType {
	SUCCESS, WARNING, DANGER
}
