package br.com.pelveria.core.util;

import java.util.Arrays;

/**
 * Texts of the application bundle "bundle.bundle" (bundle/bundle*.properties), read through
 * MessagePropertiesUtils. A missing key yields "???key???".
 */
public class BundleUtils {

    private static final String BASE_NAME = "bundle.bundle";

    private BundleUtils(){}

    public static String messageBundle(final String key) {
        return MessagePropertiesUtils.messageBundle(BASE_NAME, key);
    }

    /**
     * Old form: the parameters are plain values (never resolved as keys) that fill the "{0}",
     * "{1}"... placeholders of the text.
     */
    public static String messageBundle(final String key, final String... parameters) {
        if (parameters == null || parameters.length < 1) {
            return messageBundle(key);
        }
        final String[] literals = Arrays.stream(parameters)
                .map(p -> p == null ? null : "#" + p)
                .toArray(String[]::new);
        return MessagePropertiesUtils.messageBundleParam(BASE_NAME, key, literals);
    }

    /**
     * A parameter starting with "#" is used literally without the "#". Any other parameter is
     * resolved as a bundle key.
     */
    public static String messageBundleParam(final String key, final String... parameters) {
        // MessagePropertiesUtils writes the resolved values into the array it receives, so it
        // gets a copy and the caller's array stays untouched.
        return MessagePropertiesUtils.messageBundleParam(BASE_NAME, key,
                parameters == null ? null : parameters.clone());
    }

    /**
     * True when the key resolves to a text, i.e. the result is not the "???key???" marker.
     */
    public static boolean exists(final String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        return !messageBundle(key).startsWith("???");
    }

}
