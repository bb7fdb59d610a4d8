/*
 * Sets a file name and binary on an attachment and merges it inside a container transaction. The
 * class default is NOT_SUPPORTED, but both save methods are REQUIRED with a 30-minute timeout for
 * large files.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import jakarta.ejb.Stateless;
import jakarta.ejb.TransactionAttribute;
import jakarta.ejb.TransactionAttributeType;
import jakarta.enterprise.inject.spi.CDI;

import org.apache.commons.io.FileUtils;
import org.jboss.ejb3.annotation.TransactionTimeout;

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class CommunicationDaoHelper {

	public static CommunicationDaoHelper getInstance() {
		// Looked up through CDI so callers get the container proxy; a plain new instance would
		// skip the transaction attributes.
		return CDI.current().select(CommunicationDaoHelper.class).get();
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@TransactionTimeout(value = 30, unit = TimeUnit.MINUTES)
	public void saveAttachFromBytes(CommunicationAttachEntity communicationAttach, String fileName, byte[] bytes) {
		communicationAttach.setFileName(fileName);
		communicationAttach.setBinary(bytes);
		// If the argument is detached it stays detached; the managed copy that merge returns is
		// dropped.
		CommunicationRepository.getInstance().getEntityManager().merge(communicationAttach);
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
    @TransactionTimeout(value = 30, unit = TimeUnit.MINUTES)
	public void saveAttachFromFile(CommunicationAttachEntity communicationAttach, String fileName, File file) {
		try {
			LogUtils.start();
			LogUtils.generate("INICIO - Gravando Arquivo Banco Dados " + fileName);
			communicationAttach.setFileName(fileName);
			communicationAttach.setBinary(FileUtils.readFileToByteArray(file));
			CommunicationRepository.getInstance().getEntityManager().merge(communicationAttach);
			LogUtils.end();
		} catch (IOException e) {
			// Wrapped as an unchecked exception, which the EJB container treats as a system
			// exception and rolls the transaction back.
			throw new RuntimeException(e);
		}
	}

}
