/*
 * Static entry point to the fluent JPQL client: newInstance wraps an entity class in a new
 * ClientJpaql, and the private constructor prevents instances of this class.
 */
package br.com.pelveria.jpa.api;

import br.com.pelveria.model.IBaseEntity;

import java.io.Serializable;

@Deprecated(since = "20.11.0", forRemoval = true)
public final class ClientJpaqlBuilder implements Serializable {

    private ClientJpaqlBuilder() {
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static <E extends IBaseEntity> ClientJpaql<E> newInstance(Class<E> classEntity) {
        return new ClientJpaql<>(classEntity);
    }
}
