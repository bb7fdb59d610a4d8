/*
 * CDI-managed repository for communications, adding to the generic CRUD operations queries for
 * expired ids and for attachments, plus attachment creation from a file or a byte array.
 * getInstance resolves the bean through CDI.current() for code that is not itself injected.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaRepository;
import br.com.pelveria.core.crud.repository.CrudRepository;

import java.io.File;
import java.util.Collection;
import java.util.Set;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.spi.CDI;

@PelveRiaRepository
public interface CommunicationRepository extends CrudRepository<CommunicationEntity> {

	static CommunicationRepository getInstance() {
		Instance<CommunicationRepository> communicationRepositoryInstance = CDI.current()
				.select(CommunicationRepository.class);
		return communicationRepositoryInstance.get();
	}

	Set<Long> searchAllExpiration();

	Collection<CommunicationAttachEntity> searchAllAttachBy(CommunicationEntity communication);

	CommunicationAttachEntity searchAttachWithBinary(CommunicationAttachEntity communicationAttach);

	/**
	 * CommunicationService.attach calls this first and passes the result to one of the two save
	 * methods.
	 */
	CommunicationAttachEntity newAttach(CommunicationEntity communication);

	void saveAttachFromFile(CommunicationAttachEntity attach, String fileName, File file);

	void saveAttachFromBytes(CommunicationAttachEntity attach, String fileName, byte[] bytes);
}
