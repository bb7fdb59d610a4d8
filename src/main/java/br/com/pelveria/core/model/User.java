/*
 * Plain bean for an identified user with a login, name, password and last-access date; the getters
 * and setters only read and write their fields.
 */
package br.com.pelveria.core.model;

import java.util.Date;

/**
 * Description: Usuario simples, identificado pelo id, usado para iniciar um contexto fora de uma
 * sessao web (ex.: processos batch em GlobalInformation.startContext).
 */
public class User implements IUser {

    /**
     * Fixes the serialization version instead of letting Java compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    private String login;

    private String nome;

    private String senha;

    private Date ultimoAcesso;

    /**
     * Sets only the id; login, nome, senha and ultimoAcesso stay null until their setters are
     * called.
     */
    public User(final Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public String getLogin() {
        return login;
    }

    @Override
    public void setLogin(final String login) {
        this.login = login;
    }

    @Override
    public String getNome() {
        return nome;
    }

    @Override
    public void setNome(final String nome) {
        this.nome = nome;
    }

    @Override
    public String getSenha() {
        return senha;
    }

    @Override
    public void setSenha(final String senha) {
        this.senha = senha;
    }

    @Override
    public Date getUltimoAcesso() {
        return ultimoAcesso;
    }

    @Override
    public void setUltimoAcesso(final Date ultimoAcesso) {
        this.ultimoAcesso = ultimoAcesso;
    }

}
