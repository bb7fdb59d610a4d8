/*
 * Static factory that builds a ClientJpql for a given entity class; the factory itself cannot be
 * instantiated.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.model.IIdentity;

import java.io.Serializable;

public final class ClientJpqlBuilder implements Serializable {

    private ClientJpqlBuilder() {
    }

    public static <E extends IIdentity> ClientJpql<E> newInstance(final Class<E> classEntity) {
        return new ClientJpql<>(classEntity);
    }
}
