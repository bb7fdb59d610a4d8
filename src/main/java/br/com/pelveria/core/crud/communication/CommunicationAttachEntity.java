/*
 * Maps one attachment row of tb_comunicacaomensagemanexo, keyed by a sequence and tied to one
 * CommunicationEntity. JPA uses the no-argument constructor, and the two-argument one builds a
 * list form without content. Like the unsaved Attach, it is an ICommunicationAttach, so code
 * written against that interface reads both.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;

import jakarta.persistence.Basic;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

/**
 * A file attached to a stored communication. CommunicationDao.newAttach persists it empty first and
 * the save methods fill name and content, hence both columns take null.
 */
@Table(name = "tb_comunicacaomensagemanexo")
@Entity
@SequenceGenerator(name = "ComunicacaoMensagemAnexoIdSequence", sequenceName = "sq_idcomunicacaomensagemanexo",
		allocationSize = 1)
public class CommunicationAttachEntity extends CrudMultiTenantEntity implements ICommunicationAttach {

	/**
	 * With allocationSize 1, each persisted attachment takes one value from
	 * sq_idcomunicacaomensagemanexo, and none are reserved ahead.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ComunicacaoMensagemAnexoIdSequence")
	@Column(name = "id_comunicacaomensagemanexo")
	private Long id;

	@Column(name = "nm_arquivo", length = 500)
	private String fileName;

	/**
	 * Lazy fetching of a basic field is only a hint in JPA. Where the provider honours it, the
	 * bytes load on the first getBinary call rather than with the row.
	 */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "bi_arquivo")
	private byte[] binary;

	/**
	 * Because of nullable = false, the communication must be set before the entity is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_comunicacaomensagem", nullable = false)
	private CommunicationEntity communication;

	public CommunicationAttachEntity() {
	}

	/**
	 * The list form (CommunicationDao.searchAllBy): name without content.
	 */
	public CommunicationAttachEntity(Long id, String fileName) {
		// binary and communication stay null in this form.
		this.id = id;
		this.fileName = fileName;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public byte[] getBinary() {
		return binary;
	}

	public void setBinary(byte[] binary) {
		this.binary = binary;
	}

	public CommunicationEntity getCommunication() {
		return communication;
	}

	public void setCommunication(CommunicationEntity communication) {
		this.communication = communication;
	}
}
