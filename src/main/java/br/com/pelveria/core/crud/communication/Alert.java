/*
 * Holds one alert's data in plain fields with getters and setters and no logic of its own. Unlike
 * Message, it has no expiration or attachments, implements no communication interface, and leaves
 * type null until it is set.
 */
package br.com.pelveria.core.crud.communication;

import java.io.Serializable;

/**
 * A header alert ("balão") of the signed-in user, built by AlertBuilder; the items of Alerts.
 */
public class Alert implements Serializable {

	private Long id;
	private Long code;
	/**
	 * Null unless set, whereas Message starts the same field at 0.
	 */
	private Integer type;
	private String title;
	private String description;
	private String body;
	private String link;
	/**
	 * from and to are plain Long ids, with no link to any entity here.
	 */
	private Long from;
	private Long to;
	/**
	 * A Boolean, so it may be null as well as true or false. Unboxing it to boolean while it is
	 * null throws NullPointerException.
	 */
	private Boolean allowsExclusion;
	private StyleType style;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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

	public Boolean getAllowsExclusion() {
		return allowsExclusion;
	}

	public void setAllowsExclusion(Boolean allowsExclusion) {
		this.allowsExclusion = allowsExclusion;
	}

	public StyleType getStyle() {
		return style;
	}

	public void setStyle(StyleType style) {
		this.style = style;
	}
}
