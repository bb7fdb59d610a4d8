/*
 * Implements CommunicationRepository by inheriting every persistence operation from the generic
 * CrudDao for CommunicationEntity.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaDao;
import br.com.pelveria.crud.dao.CrudDao;

@PelveRiaDao
public class CommunicationDao extends CrudDao<CommunicationEntity> implements CommunicationRepository {

}
