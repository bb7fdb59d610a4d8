package br.com.pelveria.bpm;

import org.camunda.bpm.application.ProcessApplication;
import org.camunda.bpm.application.impl.JakartaServletProcessApplication;

/**
 * The WAR as a Camunda process application: on start it boots the engine "default" declared in
 * META-INF/processes.xml (its own H2 database in memory) and deploys the .bpmn files of the WAR.
 * The engine is registered in BpmPlatform, where the CDI producers of camunda-engine-cdi and the
 * REST API (BpmRestApplication) find it.
 */
@ProcessApplication("pelveria")
public class BpmProcessApplication extends JakartaServletProcessApplication {
}
