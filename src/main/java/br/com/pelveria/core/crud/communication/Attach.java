package br.com.pelveria.core.crud.communication;

import java.io.File;

/**
 * An attachment of a Message to send: its name and either its bytes or the file that holds them
 * (CommunicationService.send stores a file attachment from the file). It has no id before it is
 * stored.
 */
public class Attach implements ICommunicationAttach {

	private final String fileName;
	private final byte[] binary;
	private final File file;

	public Attach(String fileName, byte[] binary) {
		this.fileName = fileName;
		this.binary = binary;
		this.file = null;
	}

	public Attach(String fileName, File file) {
		this.fileName = fileName;
		this.binary = null;
		this.file = file;
	}

	@Override
	public Long getId() {
		return null;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public byte[] getBinary() {
		return binary;
	}

	public File getFile() {
		return file;
	}
}
