/*
 * Dependent-scoped search bean for CommunicationEntity, with all of its behavior inherited from
 * the generic Search.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class CommunicationSearch  extends Search<CommunicationEntity> {

  
}
