package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaDao;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

/**
 * Inherits every persistence operation from CrudJpaRepository and adds nothing of its own.
 */
@PelveRiaDao
public class LogDao extends CrudJpaRepository<LogEntity> implements LogRepository {
	
}
