/*
 * Single-method contract whose implementations return a command String, so lambdas fit.
 */
package br.com.pelveria.jpa.api;

@FunctionalInterface
public interface IAggregate {

    String getCommand();

}
