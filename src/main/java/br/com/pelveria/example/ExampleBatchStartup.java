package br.com.pelveria.example;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.batch.LogService;

import jakarta.annotation.PostConstruct;
import jakarta.ejb.Singleton;
import jakarta.ejb.Startup;
import jakarta.inject.Inject;

/**
 * Example: at start, three batch executions of tenant 7 (the batch log an application's jobs write),
 * for the execution list screen.
 */
@Startup
@Singleton
public class ExampleBatchStartup {

    @Inject
    private LogService logService;

    @PostConstruct
    void start() {
        GlobalInformation.getInstance().startContext(7L, 1L);
        logService.startExecution("IMPORT", "Importa\u00e7\u00e3o de clientes");
        logService.success();
        logService.startExecution("IMPORT", "Importa\u00e7\u00e3o de clientes");
        logService.error("arquivo vazio");
        logService.startExecution("EXPORT", "Exporta\u00e7\u00e3o de pedidos");
        logService.success();
        GlobalInformation.getInstance().endContext();
    }
}
