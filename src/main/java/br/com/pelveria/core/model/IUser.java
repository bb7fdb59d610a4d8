package br.com.pelveria.core.model;

import br.com.pelveria.util.Md5Utils;

import java.io.Serializable;
import java.util.Date;

public interface IUser extends Serializable {

	Long getId();

	void setId(Long id);

	String getLogin();

	void setLogin(String login);

	String getNome();

	void setNome(String nome);

	String getSenha();

	void setSenha(String senha);

	Date getUltimoAcesso();

	void setUltimoAcesso(Date ultimoAcesso);

	/**
	 * The stored password is the MD5 digest of the password: only the password itself passes, not the
	 * stored digest or a digest of it.
	 */
	default boolean senhaValida(String senha) {
		return this.getSenha().equals(Md5Utils.generate(senha));
	}

}
