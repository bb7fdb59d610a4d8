package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaJsfEventAfter;

import java.util.ArrayList;
import java.util.List;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.event.Observes;
import jakarta.faces.event.PhaseEvent;

/**
 * Example: an observer of the JSF phases that EventJsfPhaseListener fires as CDI events. It
 * lists the request's ended phases in the request attribute examplePhases, which the welcome page
 * shows.
 */
@ApplicationScoped
public class ExamplePhaseObserver {

    @SuppressWarnings("unchecked")
    void phaseEnded(@Observes @PelveRiaJsfEventAfter PhaseEvent event) {
        ((List<String>) event.getFacesContext().getExternalContext().getRequestMap()
                .computeIfAbsent("examplePhases", k -> new ArrayList<String>())).add(event.getPhaseId().getName());
    }
}
