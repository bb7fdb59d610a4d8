package br.com.pelveria.core.crud.communication;

/**
 * Alert severities, listed in order from success to error.
 */
public enum AlertType {
	SUCCESS, // Sucess
	WARNING, // Atenção
	DANGER // Erro
}
