/*
 * Reads the environment from a JVM system property and derives a deployment name from a class
 * loader's name, all through static methods.
 */
package br.com.pelveria.core.util;

import jakarta.enterprise.context.Dependent;
import jakarta.inject.Named;

@Dependent
@Named("enviromentUtils")
public class EnvironmentUtils {

    public static final String PELVERIA_ENVIROMENT_LOCAL = "PELVERIA.ENVIROMENT.LOCAL";

    public static boolean isDevelopment() {
        // A missing property defaults to an empty string, so every check then returns false.
        return System.getProperty(PELVERIA_ENVIROMENT_LOCAL, "").equals("DEV");
    }

    public static boolean isHomologation() {
        return System.getProperty(PELVERIA_ENVIROMENT_LOCAL, "").equals("HML");
    }

    public static boolean isProduction() {
        return System.getProperty(PELVERIA_ENVIROMENT_LOCAL, "").equals("PRD");
    }

    public static String getNameWar(Class<?> clazz) {
        ClassLoader cll = clazz.getClassLoader();
        // For example, a loader named deployment.app.war yields app.
        return cll.getName()
                .replace("deployment.", "").replace(".war", "");
    }
}
