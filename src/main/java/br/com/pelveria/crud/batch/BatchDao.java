package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaDao;
import br.com.pelveria.crud.dao.CrudDao;

/**
 * Classe de acesso a dados da entidade BatchEntity.
 */
@PelveRiaDao
public class BatchDao extends CrudDao<BatchEntity> implements BatchRepository {

}
