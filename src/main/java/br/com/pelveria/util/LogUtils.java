package br.com.pelveria.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log da aplicação sobre java.util.logging, no logger "br.com.pelveria".
 * <p>
 * Each record carries the class and method that called LogUtils (not LogUtils itself), so the
 * handler output points at the real caller. The caller is resolved only when the level is
 * enabled, which keeps {@link #generateSilent(Throwable)} cheap on hot paths.
 */
public final class LogUtils {

    public static final String LOGGER_NAME = "br.com.pelveria";

    private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

    private static final StackWalker STACK_WALKER = StackWalker.getInstance();

    // Start times (System.nanoTime) of the open start() calls of this thread; the top is the
    // innermost pair.
    private static final ThreadLocal<Deque<Long>> START_TIMES = new ThreadLocal<>();

    private LogUtils() {
        super();
    }

    /**
     * Registra (INFO) a classe e o método que chamou.
     */
    public static void generate() {
        if (!LOGGER.isLoggable(Level.INFO)) {
            return;
        }
        final StackWalker.StackFrame caller = caller();
        LOGGER.logp(Level.INFO, className(caller), methodName(caller), className(caller) + "." + methodName(caller));
    }

    /**
     * Registra (INFO) a mensagem.
     *
     * @param message mensagem
     */
    public static void generate(String message) {
        log(Level.INFO, message, null);
    }

    /**
     * Registra (SEVERE) a exceção com o stack trace.
     *
     * @param throwable exceção
     */
    public static void generate(Throwable throwable) {
        log(Level.SEVERE, message(throwable), throwable);
    }

    /**
     * Registra a exceção somente em FINE: usado para falhas esperadas (por exemplo chave não
     * encontrada no bundle). Nothing is computed when FINE is disabled.
     *
     * @param throwable exceção
     */
    public static void generateSilent(Throwable throwable) {
        if (!LOGGER.isLoggable(Level.FINE)) {
            return;
        }
        log(Level.FINE, message(throwable), throwable);
    }

    /**
     * Registra (WARNING) a mensagem.
     *
     * @param message mensagem
     */
    public static void warning(String message) {
        log(Level.WARNING, message, null);
    }

    /**
     * Marca o início de uma medição de tempo. Pairs of start()/end() may nest; each end() closes
     * the most recent open start() of the same thread.
     */
    public static void start() {
        Deque<Long> deque = START_TIMES.get();
        if (deque == null) {
            deque = new ArrayDeque<>();
            START_TIMES.set(deque);
        }
        deque.push(System.nanoTime());
        if (LOGGER.isLoggable(Level.FINE)) {
            final StackWalker.StackFrame caller = caller();
            LOGGER.logp(Level.FINE, className(caller), methodName(caller),
                    "INICIO " + className(caller) + "." + methodName(caller) + " [" + deque.size() + "]");
        }
    }

    /**
     * Fecha a medição aberta pelo último start() da thread e registra (INFO) o chamador e o tempo
     * decorrido em milissegundos. Without an open start() only a warning is written.
     */
    public static void end() {
        final Deque<Long> deque = START_TIMES.get();
        if (deque == null || deque.isEmpty()) {
            START_TIMES.remove();
            log(Level.WARNING, "LogUtils.end() chamado sem LogUtils.start()", null);
            return;
        }
        final int level = deque.size();
        final long elapsedMs = (System.nanoTime() - deque.pop()) / 1_000_000L;
        if (deque.isEmpty()) {
            // No open pair left: drop the holder so pooled threads keep nothing behind.
            START_TIMES.remove();
        }
        if (LOGGER.isLoggable(Level.INFO)) {
            final StackWalker.StackFrame caller = caller();
            LOGGER.logp(Level.INFO, className(caller), methodName(caller),
                    "FIM " + className(caller) + "." + methodName(caller) + " [" + level + "] - " + elapsedMs + " ms");
        }
    }

    private static void log(Level level, String message, Throwable throwable) {
        if (!LOGGER.isLoggable(level)) {
            return;
        }
        final StackWalker.StackFrame caller = caller();
        if (throwable == null) {
            LOGGER.logp(level, className(caller), methodName(caller), message);
        } else {
            LOGGER.logp(level, className(caller), methodName(caller), message, throwable);
        }
    }

    private static String message(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        return throwable.getMessage() == null ? throwable.getClass().getName() : throwable.getMessage();
    }

    // First frame outside this class.
    private static StackWalker.StackFrame caller() {
        return STACK_WALKER.walk(frames -> frames
                .filter(f -> !LogUtils.class.getName().equals(f.getClassName()))
                .findFirst()
                .orElse(null));
    }

    private static String className(StackWalker.StackFrame frame) {
        return frame == null ? LOGGER_NAME : frame.getClassName();
    }

    private static String methodName(StackWalker.StackFrame frame) {
        return frame == null ? "" : frame.getMethodName();
    }
}
