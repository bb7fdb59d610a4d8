package br.com.pelveria.bpm;

import br.com.pelveria.core.annotation.PelveRiaService;

import jakarta.enterprise.inject.spi.CDI;

@PelveRiaService
public class BpmService {

    public static BpmService getInstance() {
        return CDI.current().select(BpmService.class).get();
    }

    /**
     * Obtém diagrama do BPM
     *
     * @param processDefinitionId Id da definição do processo
     * @return XML do diagrama
     */
    public String diagram(final String processDefinitionId) {
        // Delegates to the repository resolved through CDI on each call and returns its result
        // unchanged.
        return BpmRepository.getInstance().diagram(processDefinitionId);
    }
}
