/*
 * Resolves localized message text from resource bundles, falling back through several bundle names
 * and locales, and returns a "???key???" marker when nothing matches. messageBundleParam first
 * resolves its parameters through messageBundleParameters, which calls messageBundle for each one.
 * It then fills the placeholders with MessageFormat and String.format. getBundle reads the locale
 * from the shared GlobalInformation instance and may write a tenant-specific locale back to it, so
 * one lookup can change the locale that later calls start from.
 */
package br.com.pelveria.core.util;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagePropertiesUtils {

    private MessagePropertiesUtils(){}

    // Looks the key up in the base bundle, then in its "Company" and "PelveRia" variants
    public static String messageBundle(final String baseName, final String key) {
        try {
            final ResourceBundle resourceBundle = MessagePropertiesUtils.getBundle(baseName);
            // Checking keySet first avoids the MissingResourceException that getString throws for
            // an absent key; keySet also includes keys inherited from parent bundles.
            if (resourceBundle.keySet().stream().anyMatch(k -> k.equals(key))) {
                return resourceBundle.getString(key);
            }
        } catch (Exception ex) {
            // A bundle that cannot be loaded is logged silently, and the lookup moves on to the
            // next variant.
            LogUtils.generateSilent(ex);
        }
        try {
            final ResourceBundle resourceBundle = MessagePropertiesUtils.getBundle(baseName + "Company");
            if (resourceBundle.keySet().stream().anyMatch(k -> k.equals(key))) {
                return resourceBundle.getString(key);
            }
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }
        try {
            final ResourceBundle resourceBundle = MessagePropertiesUtils.getBundle(baseName + "PelveRia");
            if (resourceBundle.keySet().stream().anyMatch(k -> k.equals(key))) {
                return resourceBundle.getString(key);
            }
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }
        // A key wrapped in braces, such as "{label.name}", is retried as "label.name" across all
        // three bundles; nested braces recurse further.
        if (key.startsWith("{") && key.endsWith("}")) {
            String newKey = key.substring(1, key.length() - 1);
            return messageBundle(baseName, newKey);
        }
        return "???" + key + "???";
    }

    public static String messageBundleParam(final String baseName, final String key, final String... parameters) {
        try {
            // The resolved values are written back into the caller's parameters array.
            Object[] params = messageBundleParameters(baseName, parameters);
            // MessageFormat fills {0}-style placeholders, and its output then goes through
            // String.format. Percent signs in the inserted values are doubled so they stay
            // literal: a value "50%" is inserted as "50%%" and printed as "50%".
            String value = MessageFormat.format(messageBundle(baseName, key), escapePercent(params));
            return String.format(value, params);
        } catch (final MissingResourceException ex) {
            LogUtils.generateSilent(ex);
        } catch (final Exception ex) {
            // Any other exception, such as a malformed pattern or format, is logged through
            // generate; both catch paths return the marker.
            LogUtils.generate(ex);
        }
        return "???" + key + "???";
    }

    private static Object[] escapePercent(final Object[] params) {
        if (params == null) {
            return null;
        }
        Object[] escaped = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            // Null parameters stay null.
            escaped[i] = params[i] == null ? null : params[i].toString().replace("%", "%%");
        }
        return escaped;
    }

    private static ResourceBundle getBundle(String baseName) {
        Locale locale = GlobalInformation.getInstance().getLocale();
        try {
            // When a tenant exists and the locale has no variant, the locale becomes pt_BR with
            // the tenant value as its variant. It is stored back in GlobalInformation, so later
            // lookups start from it.
            if (MultiTenant.getInstance().exists() && StringUtils.isNullOrEmpty(locale.getVariant())) {
                locale = new Locale("pt", "BR", "" + MultiTenant.getInstance().get());
                GlobalInformation.getInstance().setLocale(locale);
            }
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }

        try {
            return ResourceBundle.getBundle(baseName, locale);
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
            // If the first lookup fails, the fallback order is: the current locale with its
            // variant forced to the tenant, then plain pt_BR, then "bundle.bundle" in the default
            // locale, then baseName in the default locale. An exception from the last attempt
            // propagates to the caller.
            try {
                try {
                    if (MultiTenant.getInstance().exists() && !locale.getVariant().equals("" + MultiTenant.getInstance().get())) {
                        locale = new Locale(locale.getLanguage(), locale.getCountry(), "" + MultiTenant.getInstance().get());
                        GlobalInformation.getInstance().setLocale(locale);
                    }
                } catch (Exception ex1) {
                    LogUtils.generateSilent(ex1);
                }
                return ResourceBundle.getBundle(baseName, locale);
            } catch (Exception ex1) {
                LogUtils.generateSilent(ex1);
                locale = new Locale("pt", "BR");
                try {
                    return ResourceBundle.getBundle(baseName, locale);
                } catch (Exception ex2) {
                    LogUtils.generateSilent(ex2);
                    try {
                        return ResourceBundle.getBundle("bundle.bundle");
                    } catch (Exception ex3) {
                        LogUtils.generateSilent(ex3);
                        return ResourceBundle.getBundle(baseName);
                    }
                }
            }
        }
    }

    // Parameters starting with "#" are taken literally; the others are resolved as bundle keys
    private static String[] messageBundleParameters(final String baseName, final String[] parametros) {
        // A null or empty array is returned as is.
        if (parametros == null || parametros.length < 1) {
            return parametros;
        }
        for (int i = 0; i < parametros.length; i++) {
            if (parametros[i] != null) {
                String parametro = parametros[i];
                // A literal parameter loses only its prefix, so "#total" becomes "total".
                if (parametro.startsWith("#")) {
                    parametros[i] = parametro.substring(1);
                } else {
                    parametros[i] = MessagePropertiesUtils.messageBundle(baseName, parametro);
                }
                // On a lookup miss, every "???" is removed and the bare key is passed to
                // BundleUtils.messageBundle.
                if (parametros[i].startsWith("???")) {
                    parametros[i] = parametros[i].replace("???", "");
                    parametros[i] = BundleUtils.messageBundle(parametros[i]);
                }
            }
            // A value still marked after that keeps its markers only if it contains "label." or
            // "message."; otherwise the markers are dropped.
            if (parametros[i] != null && parametros[i].startsWith("???")) {
                if (!parametros[i].contains("label.") && !parametros[i].contains("message.")) {
                    parametros[i] = parametros[i].replace("???", "");
                }
            }
        }
        return parametros;
    }

}
