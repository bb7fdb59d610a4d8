/*
 * Declares an empty CDI-named bean class with no fields or methods.
 */
package br.com.pelveria.util;

import jakarta.inject.Named;

@Named
public class SessionUtils {
}
