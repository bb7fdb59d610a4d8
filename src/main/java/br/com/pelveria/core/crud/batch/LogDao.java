package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaDao;
import br.com.pelveria.core.crud.dao.CrudDao;

/**
 * Inherits every persistence operation from CrudDao and adds nothing of its own.
 */
@PelveRiaDao
public class LogDao extends CrudDao<LogEntity> implements LogRepository {
	
}
