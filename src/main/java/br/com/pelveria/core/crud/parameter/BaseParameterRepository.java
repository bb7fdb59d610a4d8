package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.model.MultiTenant;

import java.util.Collection;
import java.util.Map;

/**
 * Repository of an application's parameter entity, written as
 * {@code XRepository extends CrudJpaRepository<X> implements BaseParameterRepository<X>}.
 */
public interface BaseParameterRepository<E extends BaseParameterEntity> extends CrudRepository<E> {

	/**
	 * The rows of the parameter's system and key in the current tenant, or in tenant 0 for a
	 * parameter that is not multi-tenant (the tenant the service saves it under).
	 */
	default Collection<E> findBySystemKey(IParameter<?> parameter) {
		return searchAllBy(Map.of(
				"sistema", parameter.system(),
				"chave", parameter.key(),
				"multiTenantId", parameter.isMultiTenant() ? MultiTenant.getInstance().get() : 0L));
	}
}
