package br.com.pelveria.core.util;

import br.com.pelveria.util.LogUtils;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.ValidatorFactory;

import java.util.Set;

/**
 * Texts of the Bean Validation bundle "ValidationMessages" and programmatic validation of beans.
 */
public class BeanValidationUtils {

    private static final String BASE_NAME = "ValidationMessages";

    private BeanValidationUtils(){}

    public static String messageBundle(final String key) {
        return MessagePropertiesUtils.messageBundle(BASE_NAME, key);
    }

    /**
     * A parameter starting with "#" is used literally without the "#". Any other parameter is
     * resolved as a key.
     */
    public static String messageBundleParam(final String key, final String... parameters) {
        // MessagePropertiesUtils writes the resolved values into the array it receives, so it
        // gets a copy and the caller's array stays untouched.
        return MessagePropertiesUtils.messageBundleParam(BASE_NAME, key,
                parameters == null ? null : parameters.clone());
    }

    /**
     * Validates the bean against the given groups and throws ConstraintViolationException with
     * every violation found. Without groups only Default is checked.
     */
    public static <T> void applyValidation(final T entity, final Class<?>... groups) {
        final Set<ConstraintViolation<T>> violations = getValidator().validate(entity, groups);
        if (!violations.isEmpty()) {
            throw new ConstraintViolationException(violations);
        }
    }

    /**
     * Old name of applyValidation.
     */
    public static <T> void validation(final T entity, final Class<?>... groups) {
        applyValidation(entity, groups);
    }

    // The container's Validator (CDI) is preferred, so container-managed constraint validators
    // can use injection. Outside a container the default factory is used.
    private static Validator getValidator() {
        try {
            final Instance<Validator> instance = CDI.current().select(Validator.class);
            if (instance.isResolvable()) {
                return instance.get();
            }
        } catch (Exception ex) {
            LogUtils.generateSilent(ex);
        }
        return DefaultFactoryHolder.FACTORY.getValidator();
    }

    // Built once on first use and kept open: a Validator must not outlive its closed factory.
    private static final class DefaultFactoryHolder {
        private static final ValidatorFactory FACTORY = Validation.buildDefaultValidatorFactory();
    }

}
