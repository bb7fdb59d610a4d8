package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.model.ICrudEntity;

/**
 * Interface com as regras a serem definidas para ter uma tabela com controle de
 * acesso otimista.
 *
 */
public interface ICrudPessimistEntity extends ICrudEntity {

    /**
     * Define um campo que será usado para controle de transações, quando se
     * deseja fazer controle otimista(Optimistic Locking).
     *
     * @return {@link Integer}
     */
    Integer getVersionRegister();

    /**
     * Define um campo que será usado para controle de transações, quando se
     * deseja fazer controle otimista(Optimistic Locking). Tal campo deve ser
     * incrementado sempre que houver uma alteração em seus dados.
     */
    void setVersionRegister(Integer versaoRegistro);

}
