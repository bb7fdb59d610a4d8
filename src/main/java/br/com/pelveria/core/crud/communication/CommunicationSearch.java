/*
 * CDI search bean for communications, inheriting all behaviour from the generic Search typed to
 * CommunicationEntity.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class CommunicationSearch extends Search<CommunicationEntity> {

}
