/*
 * Exposes a single String of data through getData.
 */
package br.com.pelveria.model;

public interface ISecretData {

    String getData();

}
