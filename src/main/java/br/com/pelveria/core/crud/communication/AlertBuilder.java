package br.com.pelveria.core.crud.communication;

/**
 * Builder para construir um Alert
 *
 */
public final class AlertBuilder {

	/**
	 * One Alert per builder. build returns this same instance, not a copy, so setter calls after
	 * build still change it.
	 */
	private Alert alert;

	/**
	 * Use a new builder for each alert; reusing one changes the alert already returned.
	 */
	public static AlertBuilder newInstance() {
		return new AlertBuilder();
	}

	/**
	 * Construtor privado
	 */
	private AlertBuilder() {
		alert = new Alert();
	}

	/**
	 * Definir o Id
	 * 
	 * @param id - Identificação do balão
	 * @return AlertBuilder
	 */
	public AlertBuilder id(Long id) {
		this.alert.setId(id);
		return this;
	}

	/**
	 * Definir o Código
	 * 
	 * @param code - Código da originação do balão
	 * @return AlertBuilder
	 */
	public AlertBuilder code(Long code) {
		this.alert.setCode(code);
		return this;
	}

	/**
	 * Definir o Tipo
	 * 
	 * @param type - Tipo do balão
	 * @return AlertBuilder
	 */
	public AlertBuilder type(Integer type) {
		this.alert.setType(type);
		return this;
	}

	/**
	 * Definir o Titulo
	 * 
	 * @param title - Titulo do balão
	 * @return AlertBuilder
	 */
	public AlertBuilder title(String title) {
		this.alert.setTitle(title);
		return this;
	}

	/**
	 * Definir a descrição resumida do Balão ou "Limit Size Word" para HTML
	 * 
	 * @param description - Descrição resumida do balão
	 * @return AlertBuilder
	 */
	public AlertBuilder description(String description) {
		this.alert.setDescription(description);
		return this;
	}

	/**
	 * Definir o corpo do Balão (JSON)
	 * 
	 * @param body - Descrição do balão (JSON)
	 * @return AlertBuilder
	 */
	public AlertBuilder body(String body) {
		this.alert.setBody(body);
		return this;
	}

	/**
	 * Definir o Link
	 * 
	 * @param link - Link para redirecionar
	 * @return AlertBuilder
	 */
	public AlertBuilder link(String link) {
		this.alert.setLink(link);
		return this;
	}

	/**
	 * Definir Estilo com sucesso
	 * 
	 * @return AlertBuilder
	 */
	public AlertBuilder success() {
		// success, warning and danger all set the same style field; the last call wins.
		this.alert.setStyle(StyleType.SUCCESS);
		return this;
	}

	/**
	 * Definir Estilo com Alerta
	 * 
	 * @return AlertBuilder
	 */
	public AlertBuilder warning() {
		this.alert.setStyle(StyleType.WARNING);
		return this;
	}

	/**
	 * Definir Estilo com Erro
	 * 
	 * @return AlertBuilder
	 */
	public AlertBuilder danger() {
		this.alert.setStyle(StyleType.DANGER);
		return this;
	}

	/**
	 * Definir o UserId de origem da mensagem
	 * 
	 * @param from - UserId do Origem.
	 * @return AlertBuilder
	 */
	public AlertBuilder from(Long from) {
		this.alert.setFrom(from);
		return this;
	}

	/**
	 * Definir o UserId de destino da mensagem
	 * 
	 * @param to - UserId do destino.
	 * @return AlertBuilder
	 */
	public AlertBuilder to(Long to) {
		this.alert.setTo(to);
		return this;
	}

	/**
	 * Definir se permite ou não exclusão do Balão
	 * 
	 * @param allowsExclusion - true: Permita exclusão OU false: Coloque como somente leitura
	 * @return AlertBuilder
	 */
	public AlertBuilder allowsExclusion(boolean allowsExclusion) {
		this.alert.setAllowsExclusion(allowsExclusion);
		return this;
	}

	/**
	 * Construir o Alerta
	 * 
	 * @return Alert - Retorna o Alerta
	 */
	public Alert build() {
		// Fields never set stay at the Alert defaults.
		return alert;
	}

}
