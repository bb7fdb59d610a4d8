/*
 * Reads and writes communications and their attachments through the inherited JPQL client and
 * entity manager. Attachment lists leave out the binary, which is read one attachment at a time. A
 * new attachment is first persisted empty by newAttach, then filled by the save methods, which
 * hand the work to CommunicationDaoHelper so it runs under that bean's transaction settings.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaDao;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;
import br.com.pelveria.core.wrapper.LongWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.transaction.Transactional;

@PelveRiaDao
public class CommunicationDao extends CrudJpaRepository<CommunicationEntity> implements CommunicationRepository {

	@Override
	public Set<Long> searchAllExpiration() {
		// The comparison is strict, so a communication expiring today is not returned until
		// tomorrow; ids come back wrapped in LongWrapper and are unwrapped into a set.
		return getClientJpql().select(CommunicationEntity_.id).where()
				.lessThan(CommunicationEntity_.expiration, LocalDate.now()).collect().list(LongWrapper.class).stream()
				.map(LongWrapper::getLongValue).collect(Collectors.toSet());
	}

	@Override
	public Set<CommunicationAttachEntity> searchAllAttachBy(CommunicationEntity communication) {
		// Only id and fileName are selected, so the binary column is not read here.
		return CommunicationAttachJpqlBuilder.newInstance()
				.select(CommunicationAttachEntity_.id, CommunicationAttachEntity_.fileName).where()
				.equalsTo(CommunicationAttachEntity_.communication, communication).collect().set();
	}

	@Override
	public CommunicationAttachEntity searchAttachWithBinary(CommunicationAttachEntity attach) {
		// Matches the given attachment and reads every column, binary included.
		return CommunicationAttachJpqlBuilder.newInstance().where().equalsTo(CommunicationAttachEntity.class, attach)
				.collect().single();
	}

	@Transactional
	@Override
	public CommunicationAttachEntity newAttach(CommunicationEntity communication) {
		CommunicationAttachEntity communicationAttachEntity = new CommunicationAttachEntity();
		communicationAttachEntity.setCommunication(communication);
		// Persisted with no file name or binary, so it exists before the save methods merge the
		// contents into it.
		getEntityManager().persist(communicationAttachEntity);
		return communicationAttachEntity;
	}

	@Transactional(Transactional.TxType.SUPPORTS)
	@Override
	public void saveAttachFromBytes(CommunicationAttachEntity communicationAttach, String fileName, byte[] bytes) {
		// SUPPORTS joins a caller's transaction without starting one; the helper obtained through
		// CDI then applies its own REQUIRED attribute and timeout.
		CommunicationDaoHelper.getInstance().saveAttachFromBytes(communicationAttach, fileName, bytes);
	}

	@Transactional(Transactional.TxType.SUPPORTS)
	@Override
	public void saveAttachFromFile(CommunicationAttachEntity communicationAttach, String fileName, File file) {
		CommunicationDaoHelper.getInstance().saveAttachFromFile(communicationAttach, fileName, file);
	}

	private byte[] readFileAsByteArray(File file) throws IOException {
		try (FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
			byte[] chunk = new byte[8192];
			int bytesRead;
			while ((bytesRead = fis.read(chunk)) != -1) {
				buffer.write(chunk, 0, bytesRead);
			}
			return buffer.toByteArray();
		}
	}

}
