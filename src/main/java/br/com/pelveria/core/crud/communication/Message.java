/*
 * Holds a communication's data in mutable fields behind the ICommunication getters, with no checks
 * of its own. The attachment set is created once and has no setter, so attachments are added
 * through the set that getAttachs returns. Attach defines no equals or hashCode, so the set
 * compares by identity: two Attach objects with the same name and bytes are both kept.
 */
package br.com.pelveria.core.crud.communication;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/**
 * A communication to send to a user, built by MessageBuilder; also the items of Messages, the
 * messages shown to the signed-in user. The attachment set is never null.
 */
public class Message implements ICommunication {

	private Long id;
	private Long code;
	/**
	 * 0 unless given, as on CommunicationEntity: the stored type may not be null.
	 */
	private Integer type = 0;
	private String title;
	private String description;
	private String body;
	private String link;
	private Long from;
	private Long to;
	/**
	 * Boolean, so it can be null as well as true or false.
	 */
	private Boolean allowsExclusion;
	/**
	 * Date only, with no time part; null when not given.
	 */
	private LocalDate expiration;
	private StyleType style;
	private final Set<Attach> attachs = new HashSet<>();

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	@Override
	public Integer getType() {
		return type;
	}

	/**
	 * Passing null here replaces the default of 0.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public Long getFrom() {
		return from;
	}

	public void setFrom(Long from) {
		this.from = from;
	}

	@Override
	public Long getTo() {
		return to;
	}

	public void setTo(Long to) {
		this.to = to;
	}

	@Override
	public Boolean getAllowsExclusion() {
		return allowsExclusion;
	}

	public void setAllowsExclusion(Boolean allowsExclusion) {
		this.allowsExclusion = allowsExclusion;
	}

	@Override
	public LocalDate getExpiration() {
		return expiration;
	}

	public void setExpiration(LocalDate expiration) {
		this.expiration = expiration;
	}

	@Override
	public StyleType getStyle() {
		return style;
	}

	public void setStyle(StyleType style) {
		this.style = style;
	}

	/**
	 * Returns the held set itself, so anything the caller adds travels with this message.
	 */
	@Override
	public Set<Attach> getAttachs() {
		return attachs;
	}
}
