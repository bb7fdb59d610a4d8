/*
 * Dependent-scoped SecretEntity persistence bean that exposes CrudDao behavior as
 * SecretRepository.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.crud.dao.CrudDao;

import javax.enterprise.context.Dependent;

@Dependent
public class SecretDao extends CrudDao<SecretEntity>
		implements SecretRepository {

}
