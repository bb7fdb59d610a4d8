package br.com.pelveria.bpm;

import java.util.HashSet;
import java.util.Set;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

import org.camunda.bpm.engine.rest.impl.CamundaRestResources;

/**
 * Camunda's REST API under the WAR's context (/pelveria/engine-rest), the address that
 * CAMUNDA.URL.SERVIDOR points BpmUtils and BpmRepositoryImpl at. The engine comes from
 * META-INF/services/org.camunda.bpm.engine.rest.spi.ProcessEngineProvider.
 */
@ApplicationPath("engine-rest")
public class BpmRestApplication extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        Set<Class<?>> classes = new HashSet<>(CamundaRestResources.getResourceClasses());
        classes.addAll(CamundaRestResources.getConfigurationClasses());
        return classes;
    }
}
