package br.com.pelveria.model;

/**
 * Classe para utilização de entidades construidas dinamicamente
 */
public interface IDynamic {

    String getIdDynamic();

    void setIdDynamic(String identityDynamic);

}
