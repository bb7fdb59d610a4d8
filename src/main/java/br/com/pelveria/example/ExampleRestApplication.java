package br.com.pelveria.example;

import java.util.Set;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

/**
 * Example (the caller's part of the REST token check): the application's REST API under /pelveria/api. It lists its
 * classes, so the token filter guards only this API (not Camunda's /engine-rest) and no scanned
 * resource of the WAR joins it.
 */
@ApplicationPath("api")
public class ExampleRestApplication extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        return Set.of(ExampleResource.class, ExampleTokenFilter.class);
    }
}
