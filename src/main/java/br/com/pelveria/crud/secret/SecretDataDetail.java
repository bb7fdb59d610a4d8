/*
 * Binds the generic CrudDataDetail to secret entities, adding no members, with a new instance per
 * injection.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.core.crud.secret.SecretEntity;
import br.com.pelveria.crud.controller.CrudDataDetail;

import jakarta.enterprise.context.Dependent;

@Dependent
public class SecretDataDetail extends CrudDataDetail<SecretEntity> {
}
