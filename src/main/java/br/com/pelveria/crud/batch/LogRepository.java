/*
 * Repository contract for LogEntity that inherits the generic CRUD operations; getInstance looks
 * up the CDI-managed implementation for code that is not itself injected.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaRepository;
import br.com.pelveria.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

@PelveRiaRepository
public interface LogRepository extends CrudRepository<LogEntity> {

	static public LogRepository getInstance() {
		return CDI.current().select(LogRepository.class).get();
	}
}
