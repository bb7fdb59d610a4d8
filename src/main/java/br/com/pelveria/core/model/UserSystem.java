/*
 * Stands in as the system user. It has a fixed id, a login and a name taken from the message
 * bundle, and a null password and last access.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.util.BundleUtils;

import java.util.Date;

/**
 * Description: Entidade que para ser utilizada para identificar o usuario do system.
 *
 */
public class UserSystem implements IUser {

    @Override
    public Long getId() {
        // UserInformation writes this value into the thread-name tag whenever the system user is
        // set.
        return -9999999L;
    }

    @Override
    public void setId(final Long id) {
    }

    @Override
    public String getLogin() {
        return BundleUtils.messageBundle("label.loginUserSystem");
    }

    @Override
    public void setLogin(final String login) {
    }

    @Override
    public String getNome() {
        return BundleUtils.messageBundle("label.nomeUserSystem");
    }

    @Override
    public void setNome(final String nome) {
    }

    @Override
    public String getSenha() {
        return null;
    }

    @Override
    public void setSenha(final String senha) {
    }

    @Override
    public Date getUltimoAcesso() {
        return null;
    }

    @Override
    public void setUltimoAcesso(final Date ultimoAcesso) {

    }

    public static UserSystem get() {
        // Each call builds a new object, which is why isSystem compares classes rather than
        // instances.
        return new UserSystem();
    }
}
