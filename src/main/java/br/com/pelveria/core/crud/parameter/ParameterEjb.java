/*
 * Saves a parameter on the container's default managed executor, outside any transaction, and
 * returns a Future for it. The caller passes in the tenant id and the user, and the task sets them
 * before calling service.save. The task records the outcome on the parameter's erroSave rather
 * than throwing.
 */
package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.util.LogUtils;

import jakarta.annotation.Resource;
import jakarta.ejb.Stateless;
import jakarta.ejb.TransactionAttribute;
import jakarta.ejb.TransactionAttributeType;
import jakarta.enterprise.concurrent.ManagedExecutorService;
import jakarta.enterprise.inject.spi.CDI;

import java.util.concurrent.Future;

/**
 * EJB for Managed executor
 */

@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ParameterEjb {

	@Resource(lookup = "java:comp/DefaultManagedExecutorService")
    private ManagedExecutorService executor;

	public static ParameterEjb getInstance() {
		return CDI.current().select(ParameterEjb.class).get();
	}

	public Future<IParameter<?>> save(Long idMultitenant, IUser user, BaseParameterService<?, ?> service, IParameter<?> parameter) {
		// The Future always completes with the same parameter object that was passed in, whether
		// the save succeeded or failed.
		return this.executor.submit(() -> {
			try {
				LogUtils.start();
				MultiTenant.getInstance().set(idMultitenant);
				UserInformation.getInstance().set(user);
				service.save(parameter);
				parameter.setErroSave(null);
			} catch(Exception e) {
				// The exception is absorbed, so callers must check getErroSave(); it can still be
				// null if the exception carries no message.
				parameter.setErroSave(e.getMessage());
			} finally {
				// In finally, so every LogUtils.start() above is matched by an end(), even when
				// the save fails.
				LogUtils.end();
			}
			return parameter;
		});
	}
}
