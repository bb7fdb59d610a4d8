/*
 * Fluent builder for a Message: each call sets one property on the single Message the builder
 * creates and returns the builder, and build hands back that same object, so calls made after
 * build still change it. success, warning and danger all write the style, leaving whichever ran
 * last. allowsExclusion takes a primitive boolean, so it never passes null.
 */
package br.com.pelveria.crud.communication;

public final class MessageBuilder {

	private Message message = new Message();

	private MessageBuilder() {

	}

	static public MessageBuilder newInstance() {
		return new MessageBuilder();
	}

	public MessageBuilder id(Long id) {
		message.setId(id);

		return this;
	}

	public MessageBuilder code(Long code) {
		message.setCode(code);
		return this;
	}

	public MessageBuilder type(Integer type) {
		message.setType(type);
		return this;
	}

	public MessageBuilder title(String title) {
		message.setTitle(title);
		return this;
	}

	public MessageBuilder description(String description) {
		message.setDescription(description);
		return this;
	}

	public MessageBuilder body(String body) {
		message.setBody(body);
		return this;
	}

	public MessageBuilder link(String link) {
		message.setLink(link);
		return this;
	}

	public MessageBuilder from(Long from) {
		message.setFrom(from);
		return this;
	}

	public MessageBuilder to(Long to) {
		message.setTo(to);
		return this;
	}

	public MessageBuilder allowsExclusion(boolean allowsExclusion) {
		message.setAllowsExclusion(allowsExclusion);
		return this;
	}

	public MessageBuilder success() {
		message.setStyle(StyleType.SUCCESS);
		return this;
	}

	public MessageBuilder warning() {
		message.setStyle(StyleType.WARNING);
		return this;
	}

	public MessageBuilder danger() {
		message.setStyle(StyleType.DANGER);
		return this;
	}

	public Message build() {
		return message;
	}

}
