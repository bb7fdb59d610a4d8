/*
 * Maps one communication to a table keyed by a sequence that allocates one id per call: title,
 * body, sender and recipient codes, timestamps, flags and a lazily loaded set of attachments. The
 * constructor taking an ICommunication stamps the inclusion time, copies the payload and builds
 * one attachment entity per source attachment. Each of those attachments points back at this
 * instance, so the owning side of the mappedBy relation is set. The shorter constructors set only
 * a few fields and leave the rest at their defaults, as list rows need. Two getters derive their
 * result instead of returning the field: getLink falls back to a list-page link, and
 * getAllowsExclusion reads null as true.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaIgnoreMigrate;
import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.core.jpa.converter.LocalDateJpaConverter;
import br.com.pelveria.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.pelveria.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.pelveria.util.StringUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;

import org.hibernate.annotations.Filter;

@Table(name = "tb_comunicacaomensagem")
@Entity
@SequenceGenerator(name = "ComunicacaoMensagemIdSequence", sequenceName = "sq_idcomunicacaomensagem",
		allocationSize = 1)
@PelveRiaIgnoreMigrate
public class CommunicationEntity extends CrudMultiTenantEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ComunicacaoMensagemIdSequence")
	@Column(name = "id_comunicacaomensagem")
	private Long id;

	@Column(name = "tp_comunicacaomensagem", nullable = false)
	private Integer type = 0;

	@Column(name = "cd_comunicacaomensagem", nullable = false)
	private Long code;

	@Column(name = "ds_titulo", nullable = false, length = 500)
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	private String title;

	@Column(name = "mm_corpo", nullable = false, length = 4000)
	@Size(max = 4000, message = "{message.maxSizeExceeded}")
	private String body;

	@Column(name = "ee_link", length = 500)
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	private String link;

	@Column(name = "cd_remetente")
	@AttributeOverride(name = "from", column = @Column(name = "cd_remetente"))
	private Long from;

	@Column(name = "cd_destinatario")
	private Long to;

	@Convert(converter = LocalDateTimeJpaConverter.class)
	@Column(name = "dh_inclusao", nullable = false)
	private LocalDateTime inclusion;

	@Convert(converter = LocalDateTimeJpaConverter.class)
	@Column(name = "dh_leitura")
	private LocalDateTime reading;

	@Column(name = "mm_outrasinformacoes")
	private String others;

	@Column(name = "sn_permiteexclusao", length = 1)
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean allowsExclusion;

	@Column(name = "sn_arquivado", length = 1)
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean filed;

	@Column(name = "dh_expiracao")
	@Convert(converter = LocalDateJpaConverter.class)
	private LocalDate expiration;

	/**
	 * Attachments are deleted when dropped from this set or when the communication is removed, but
	 * persist is not cascaded. When the Hibernate filter named tenant is enabled on the session,
	 * it restricts what this set loads.
	 */
	@OneToMany(mappedBy = "communication", orphanRemoval = true, cascade = {
			CascadeType.REMOVE }, fetch = FetchType.LAZY, targetEntity = CommunicationAttachEntity.class)
	@PelveRiaNoCloneId
	@Filter(name = "tenant")
	private Set<CommunicationAttachEntity> attachs = new HashSet<>();

	public CommunicationEntity() {
	}

	/**
	 * Inclusion is set to now and filed to false. The allowsExclusion set to true is then replaced
	 * by the payload's value, which may be null and still reads as true through the getter. Id,
	 * style and description are not copied. getAttachs() must not be null; an empty set gives no
	 * attachments, and each copy keeps only binary and file name.
	 */
	public CommunicationEntity(ICommunication communication) {
		this.inclusion = LocalDateTime.now();
		this.filed = false;
		this.allowsExclusion = true;
		this.type = communication.getType();
		this.code = communication.getCode();
		this.title = communication.getTitle();
		this.body = communication.getBody();
		this.from = communication.getFrom();
		this.to = communication.getTo();
		this.link = communication.getLink();
		this.allowsExclusion = communication.getAllowsExclusion();
		this.expiration = communication.getExpiration();
		this.attachs = new HashSet<>();
		for (ICommunicationAttach attach : communication.getAttachs()) {
			CommunicationAttachEntity attachEntity = new CommunicationAttachEntity();
			attachEntity.setCommunication(this);
			attachEntity.setBinary(attach.getBinary());
			attachEntity.setFileName(attach.getFileName());
			attachs.add(attachEntity);
		}
	}

	/**
	 * Leaves inclusion, reading, others, filed, allowsExclusion and expiration null.
	 */
	public CommunicationEntity(Long id, Integer type, Long code, String title, String body, Long from, Long to,
			String link) {
		this.id = id;
		this.type = type;
		this.code = code;
		this.title = title;
		this.body = body;
		this.from = from;
		this.to = to;
		this.link = link;
	}

	public CommunicationEntity(Long id, String title) {
		this.id = id;
		this.title = title;
	}

	public CommunicationEntity(Long id, String title, LocalDateTime inclusion) {
		this.id = id;
		this.title = title;
		this.inclusion = inclusion;
	}

	/**
	 * Sets the same three fields as the (id, title, inclusion) constructor, with the parameters in
	 * another order; the four-argument list-row constructor delegates here.
	 */
	public CommunicationEntity(Long id, LocalDateTime inclusion, String title) {
		this.id = id;
		this.inclusion = inclusion;
		this.title = title;
	}

	/**
	 * The list's row: its columns, the hidden filed one included.
	 */
	public CommunicationEntity(Long id, LocalDateTime inclusion, String title, Boolean filed) {
		this(id, inclusion, title);
		this.filed = filed;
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

	public String getLink() {
		// Derives a link only when none is stored and the entity has an id: id 42 with a null or
		// empty link gives ../communication/communicationList.jsf?id=42. Without an id, the stored
		// value is returned as is, possibly null. The setter stores the raw value, so this getter
		// and the column can differ.
		if (StringUtils.isNullOrEmpty(link) && id != null) {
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
		// Only an explicit false returns false. Null and true both give true, so a row with a null
		// column is treated as deletable.
		return allowsExclusion == null || allowsExclusion;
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

	public Set<CommunicationAttachEntity> getAttachs() {
		return attachs;
	}

	public void setAttachs(Set<CommunicationAttachEntity> attachs) {
		this.attachs = attachs;
	}

	public LocalDate getExpiration() {
		return expiration;
	}

	public void setExpiration(LocalDate expiration) {
		this.expiration = expiration;
	}
}
