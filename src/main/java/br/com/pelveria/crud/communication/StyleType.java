/*
 * The three styles that the builders' success, warning and danger methods set on an alert or
 * message.
 */
package br.com.pelveria.crud.communication;

public enum StyleType {
	SUCCESS, WARNING, DANGER
}
