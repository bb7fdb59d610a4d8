package br.com.pelveria.core.util;

import br.com.pelveria.core.exception.BaseException;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Readable texts of an exception, for logs and messages shown to the user.
 */
public class ErrorUtils {

    private ErrorUtils(){}

    /**
     * All texts of the exception joined with line breaks. A null exception gives "".
     */
    public static String messageErro(final Throwable throwable) {
        return String.join("\n", messagesErro(throwable));
    }

    /**
     * Walks the cause chain and collects, in order and without repetition: the messages of every
     * BaseException (each exception of its list, when the list is not empty), every constraint
     * violation as "label: message", and the message of the root cause. When nothing readable is
     * found, the root cause's class name is returned.
     */
    public static List<String> messagesErro(final Throwable throwable) {
        if (throwable == null) {
            return new ArrayList<>();
        }
        final Set<String> messages = new LinkedHashSet<>();
        // Guards against cause chains that loop back on themselves.
        final Set<Throwable> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        Throwable current = throwable;
        Throwable root = throwable;
        while (current != null && visited.add(current)) {
            addConstraintViolation(current, messages);
            addBaseException(current, messages);
            root = current;
            current = current.getCause();
        }
        // ConstraintViolationException and BaseException were already handled above.
        if (!(root instanceof ConstraintViolationException) && !(root instanceof BaseException)) {
            addMessage(messageOrClassName(root), messages);
        }
        if (messages.isEmpty()) {
            messages.add(root.getClass().getName());
        }
        return new ArrayList<>(messages);
    }

    private static void addBaseException(final Throwable throwable, final Set<String> messages) {
        if (throwable instanceof BaseException) {
            final BaseException baseException = (BaseException) throwable;
            final List<? extends Throwable> listExceptions = baseException.getListExceptions();
            if (listExceptions != null && !listExceptions.isEmpty()) {
                listExceptions.forEach(ex -> addMessage(messageOrClassName(ex), messages));
            } else if (baseException.getCause() == null
                    || !baseException.getCause().toString().equals(baseException.getMessage())) {
                // A BaseException built from a cause alone has the cause's toString() as message;
                // that cause is reported further down the chain instead.
                addMessage(baseException.getMessage(), messages);
            }
        }
    }

    private static void addConstraintViolation(final Throwable throwable, final Set<String> messages) {
        if (throwable instanceof ConstraintViolationException) {
            final Set<ConstraintViolation<?>> violations = ((ConstraintViolationException) throwable).getConstraintViolations();
            if (violations == null || violations.isEmpty()) {
                addMessage(throwable.getMessage(), messages);
                return;
            }
            violations.forEach(violation -> addMessage(messageViolation(violation), messages));
        }
    }

    // The label comes from the bundle key "label." plus the last node of the property path,
    // e.g. "address.name" gives bundle("label.name"). An unknown key shows the node name itself.
    // A message that already begins with that label (as message.required does) is left as it is.
    private static String messageViolation(final ConstraintViolation<?> violation) {
        final String field = lastNodeName(violation.getPropertyPath());
        if (field == null || field.isEmpty()) {
            return violation.getMessage();
        }
        final String key = "label." + field;
        final String label = BundleUtils.exists(key) ? BundleUtils.messageBundle(key) : field;
        final String message = violation.getMessage();
        return message.startsWith(label + ":") ? message : label + ": " + message;
    }

    private static String lastNodeName(final Path path) {
        if (path == null) {
            return null;
        }
        String name = null;
        for (Path.Node node : path) {
            if (node.getName() != null) {
                name = node.getName();
            }
        }
        return name;
    }

    private static String messageOrClassName(final Throwable throwable) {
        final String message = throwable.getLocalizedMessage();
        return message == null || message.isBlank() ? throwable.getClass().getName() : message;
    }

    private static void addMessage(final String message, final Set<String> messages) {
        if (message != null && !message.isBlank()) {
            messages.add(message);
        }
    }

}
