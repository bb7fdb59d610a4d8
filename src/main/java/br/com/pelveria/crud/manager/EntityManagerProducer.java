/*
 * CDI producer that supplies the container-injected EntityManager after adding tenant filters from
 * the MultiTenant argument and firing it as an event.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaEventReadEntityManager;
import br.com.pelveria.jpa.util.EntityManagerFilterUtils;
import br.com.pelveria.model.MultiTenant;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Event;
import javax.enterprise.inject.Produces;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Produces the {@link EntityManager}.
 */
@Dependent
public class EntityManagerProducer {

	@PersistenceContext
	private EntityManager entityManager;

	@Inject
	@PelveRiaEventReadEntityManager
	private Event<EntityManager> eventProduceEntityManager;

	@Produces
	public EntityManager createEntityManager(MultiTenant multiTenant) {
		EntityManagerFilterUtils.addFilters(entityManager, multiTenant);
		// The event fires after the filters are added, so observers qualified with
		// PelveRiaEventReadEntityManager receive the already filtered manager.
		this.eventProduceEntityManager.fire(this.entityManager);
		return this.entityManager;
	}
}
