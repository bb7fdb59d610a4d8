/*
 * Fluent builder for an Alert: each method sets one property on the single Alert the builder
 * creates and returns the builder for chaining, and build returns that same instance. success,
 * warning and danger all write the style, so whichever is called last wins. Calling build twice
 * returns the same object, and setter calls made after build still change it.
 */
package br.com.pelveria.crud.communication;

public final class AlertBuilder {

	private Alert alert = new Alert();

	static public AlertBuilder newInstance() {
		return new AlertBuilder();
	}

	private AlertBuilder() {

	}

	public AlertBuilder id(Long id) {
		alert.setId(id);

		return this;
	}

	public AlertBuilder code(Long code) {
		alert.setCode(code);
		return this;
	}

	public AlertBuilder type(Integer type) {
		alert.setType(type);
		return this;
	}

	public AlertBuilder title(String title) {
		alert.setTitle(title);
		return this;
	}

	public AlertBuilder description(String description) {
		alert.setDescription(description);
		return this;
	}

	public AlertBuilder body(String body) {
		alert.setBody(body);
		return this;
	}

	public AlertBuilder link(String link) {
		alert.setLink(link);
		return this;
	}

	public AlertBuilder success() {
		alert.setStyle(StyleType.SUCCESS);
		return this;
	}

	public AlertBuilder warning() {
		alert.setStyle(StyleType.WARNING);
		return this;
	}

	public AlertBuilder danger() {
		alert.setStyle(StyleType.DANGER);
		return this;
	}

	public AlertBuilder from(Long from) {
		alert.setFrom(from);
		return this;
	}

	public AlertBuilder to(Long to) {
		alert.setTo(to);
		return this;
	}

	public AlertBuilder allowsExclusion(boolean allowsExclusion) {
		alert.setAllowsExclusion(allowsExclusion);
		return this;
	}

	public Alert build() {
		return alert;
	}
}
