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

	default boolean senhaValida(String senha) {
		if (this.getSenha().equals(senha)) {
			return true;
		}
		if (Md5Utils.generate(this.getSenha()).equals(senha)) {
			return true;
		}
		if (this.getSenha().equals(Md5Utils.generate(senha))) {
			return true;
		}

		return Md5Utils.generate(this.getSenha()).equals(Md5Utils.generate(senha));
	}

}
