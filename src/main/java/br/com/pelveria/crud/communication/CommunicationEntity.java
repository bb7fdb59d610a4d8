/*
 * Stored communication message for a tenant, holding type, code, title, body, an optional link,
 * sender and recipient codes, inclusion and reading times, and archive and deletion flags. It can
 * be built from any ICommunication, which copies its fields and stamps the inclusion time; style
 * and description have no columns and are not kept. The getters for link and allowsExclusion
 * supply defaults when the stored value is missing, and the Boolean flags go through
 * BooleanSNJpaConverter into one-character columns.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaIgnoreMigrate;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.jpa.converter.LocalDateTimeJpaConverter;
import br.com.pelveria.jpa.converter.br.BooleanSNJpaConverter;

import java.time.LocalDateTime;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

/**
 * Ids come one at a time from sq_idcomunicacaomensagem; the entity is also marked Cacheable and
 * PelveRiaIgnoreMigrate.
 */
@Table(name = "tb_comunicacaomensagem")
@Entity
@SequenceGenerator(name= "ComunicacaoMensagemIdSequence", sequenceName="sq_idcomunicacaomensagem", allocationSize=1)
@Cacheable
@PelveRiaIgnoreMigrate
public class CommunicationEntity extends CrudMultiTenantEntity  {

  @Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator="ComunicacaoMensagemIdSequence")
	@Column(name = "id_comunicacaomensagem")
	private Long id;

	/**
	 * Defaults to 0, but the copy constructor overwrites it with the source's type, even when that
	 * type is null.
	 */
	@Column(name = "tp_comunicacaomensagem", nullable = false)
	private Integer type = 0;

	@Column(name = "cd_comunicacaomensagem", nullable = false)
	private Long code;

	/**
	 * Title holds up to 500 characters and is required by its column, while the body below holds
	 * up to 4000.
	 */
	@Column(name = "ds_titulo", nullable = false, length = 500)
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	private String title;

	@Column(name = "mm_corpo", nullable = false, length = 4000)
	@Size(max = 4000, message = "{message.maxSizeExceeded}")
	private String body;

	@Column(name = "ee_link", length = 500)
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	private String link;

	/**
	 * Sender and recipient are plain numeric codes, not entity associations.
	 */
	@Column(name = "cd_remetente")
	private Long from;

	@Column(name = "cd_destinatario")
	private Long to;

	/**
	 * Set by the copy constructor; an entity built with the no-argument constructor must be given
	 * it before insert, because the column is not nullable.
	 */
	@Convert(converter=LocalDateTimeJpaConverter.class)
	@Column(name = "dh_inclusao", nullable = false)
	private LocalDateTime inclusion;

	@Convert(converter=LocalDateTimeJpaConverter.class)
	@Column(name = "dh_leitura")
	private LocalDateTime reading;

	@Column(name = "mm_outrasinformacoes")
	private String others;

	/**
	 * Stored as a one-character flag through BooleanSNJpaConverter, and the same applies to filed
	 * below.
	 */
	@Column(name = "sn_permiteexclusao", length = 1)
	@Convert(converter=BooleanSNJpaConverter.class)
	private Boolean allowsExclusion;

	@Column(name = "sn_arquivado", length = 1)
	@Convert(converter=BooleanSNJpaConverter.class)
	private Boolean filed;

	public CommunicationEntity() {

	}

	/**
	 * First sets inclusion to now, filed to false and allowsExclusion to true, then copies the
	 * source. The final setAllowsExclusion call replaces that true with the source value, which
	 * may be null, and getAllowsExclusion still reports true in that case. The source id is copied
	 * as well, so a source that carries an id yields an entity with that id.
	 */
	public CommunicationEntity(ICommunication communication) {
		inclusion = LocalDateTime.now();
		filed = false;
		allowsExclusion = true;
		setId(communication.getId());
		setType(communication.getType());
		setCode(communication.getCode());
		setTitle(communication.getTitle());
		setBody(communication.getBody());
		setFrom(communication.getFrom());
		setTo(communication.getTo());
		setLink(communication.getLink());
		setAllowsExclusion(communication.getAllowsExclusion());
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Long getFrom() {
		return from;
	}

	public void setFrom(Long from) {
		this.from = from;
	}

	public Long getTo() {
		return to;
	}

	public void setTo(Long to) {
		this.to = to;
	}

	/**
	 * With id 42 and no link, the result is the list page path ending in ?id=42; an entity with no
	 * id returns the stored null or empty link unchanged.
	 */
	public String getLink() {
		// Without an explicit link, point to the communication list entry
		if ((link == null || link.isEmpty()) && id != null) {
			return "../communication/communicationList.jsf?id=" + id;
		}
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public LocalDateTime getReading() {
		return reading;
	}

	public void setReading(LocalDateTime reading) {
		this.reading = reading;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public LocalDateTime getInclusion() {
		return inclusion;
	}

	public void setInclusion(LocalDateTime inclusion) {
		this.inclusion = inclusion;
	}

	public Boolean getAllowsExclusion() {
		// A null value reads as true, so deletion is allowed unless false is actually stored.
		if (allowsExclusion == null) {
			return true;
		}
		return allowsExclusion;
	}

	public void setAllowsExclusion(Boolean allowsExclusion) {
		this.allowsExclusion = allowsExclusion;
	}

	public Boolean getFiled() {
		return filed;
	}

	public void setFiled(Boolean filed) {
		this.filed = filed;
	}

}
