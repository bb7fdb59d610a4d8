/*
 * Static helpers for the current JSF request, all resolving state through
 * FacesContext.getCurrentInstance(), so they work only on a thread that is serving a faces
 * request. Attribute accessors read and write the application, session, request and flash scopes,
 * and one-shot values are layered on the session under a prefixed key. Exceptions are unwrapped
 * along their cause chain into queued FacesMessages, which the has* checks then scan. Table cells
 * are formatted by EL lookup plus type dispatch. Redirect targets and the session timeout are kept
 * as application attributes, so their setters must run before the matching getters return anything
 * but defaults.
 */
package br.com.pelveria.util;

import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.core.exception.FileException;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.type.FileType;
import br.com.pelveria.core.util.BeanValidationUtils;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.br.CpfCnpjUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.enterprise.context.Dependent;
import jakarta.faces.application.FacesMessage;
import jakarta.faces.component.UIComponent;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.faces.context.Flash;
import jakarta.inject.Named;
import jakarta.persistence.OptimisticLockException;
import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.validation.ConstraintViolationException;

import org.primefaces.PrimeFaces;
import org.primefaces.util.ComponentTraversalUtils;

/**
 * Classe que possui operacoes em comum do JSF.
 *
 */
@Dependent
@Named
public class JsfUtils {

    /**
     * Prefix that keeps one-shot values apart from ordinary session keys; "msg" is stored as
     * "session.once.msg", so getAttributeSession("msg") never sees it.
     */
    private static final String SESSION_ONCE = "session.once.";

    /**
     * Unchecked generic cast, so a wrong type surfaces as ClassCastException at the caller's
     * assignment, not here.
     */
    public static <T> T getAttributeApplication(String nameAttribute) {
        return (T) getApplication().getAttribute(nameAttribute);
    }

    /**
     * clazz.cast fails inside this method when the stored value has another type, and returns null
     * for a missing attribute.
     */
    public static <T> T getAttributeApplication(Class<T> clazz, String nameAttribute) {
        return clazz.cast(getApplication().getAttribute(nameAttribute));
    }

    public static void setAttributeApplication(String nameAttribute, Object value) {
        getApplication().setAttribute(nameAttribute, value);
    }

    /**
     * Goes through getSession(), which creates a session when none exists yet.
     */
    public static <T> T getAttributeSession(Class<T> clazz, String nameAttribute) {
        return clazz.cast(getSession().getAttribute(nameAttribute));
    }

    public static <T> T getAttributeSession(String nameAttribute) {
        return (T) getSession().getAttribute(nameAttribute);
    }

    public static void setAttributeSession(String nameAttribute, Object value) {
        getSession().setAttribute(nameAttribute, value);
    }

    public static <T> T getAttributeRequest(String nameAttribute) {
        return (T) getRequest().getAttribute(nameAttribute);
    }

    public static void setAttributeRequest(String nameAttribute, Object value) {
        getRequest().setAttribute(nameAttribute, value);
    }

    /**
     * Flash entries survive one redirect to the next request, unlike request attributes.
     */
    public static Object getAttributeFlash(String nameAttribute) {
        return getFlash().get(nameAttribute);
    }

    public static void setAttributeFlash(String nameAttribute, Object value) {
        getFlash().put(nameAttribute, value);
    }

    /**
     * Consuming read: the value is returned once and removed from the session.
     */
    public static <T> T getAttributeOnce(String nameAttribute) {
        return getAttributeOnce(nameAttribute, false);
    }

    /**
     * The value is read before the remove so it is still returned; with keep=true it stays for a
     * later call.
     */
    public static <T> T getAttributeOnce(String nameAttribute, boolean keep) {
        Object value = getAttributeSession(SESSION_ONCE + nameAttribute);
        if (!keep) {
            getSession().removeAttribute(SESSION_ONCE + nameAttribute);
        }
        return (T) value;
    }

    public static void setAttributeOnce(String nameAttribute, Object value) {
        setAttributeSession(SESSION_ONCE + nameAttribute, value);
    }

    /**
     * Returns the raw parameter, so a missing parameter gives null and an empty one gives "".
     */
    public static String getParameterRequest(String nameAttribute) {
        return getRequest().getParameter(nameAttribute);
    }

    /**
     * Null, empty and whitespace-only values all fall back, so ?page= with nothing after it yields
     * valueDefault.
     */
    public static String getParameterRequest(String nameAttribute, String valueDefault) {
        String result = getRequest().getParameter(nameAttribute);
        if (result == null || result.isBlank()) {
            result = valueDefault;
        }
        return result;
    }

    public static Map<String, String> getRequestParameterMap() {
        return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
    }

    public static Map<String, Object> getRequestMap() {
        return FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
    }

    public static Map<String, Object> getSessionMap() {
        return FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
    }

    public static Map<String, Object> getApplicationMap() {
        return FacesContext.getCurrentInstance().getExternalContext().getApplicationMap();
    }

    /**
     * Reaches the ServletContext through the current request, so application scope is unavailable
     * outside a request.
     */
    public static ServletContext getApplication() {
        return getRequest().getServletContext();
    }

    /**
     * Standard servlet getSession() creates the session if absent, so every session-scope helper
     * here may start one.
     */
    public static HttpSession getSession() {
        return getRequest().getSession();
    }

    /**
     * With create=false returns null when no session exists; isSession and getTimeOutApplication
     * depend on that.
     */
    public static HttpSession getSession(boolean create) {
        return getRequest().getSession(create);
    }

    public static HttpServletRequest getRequest() {
        return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    }

    public static HttpServletResponse getResponse() {
        return (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
    }

    public static Flash getFlash() {
        return FacesContext.getCurrentInstance().getExternalContext().getFlash();
    }

    public static String getContextPath() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        return request.getContextPath();
    }

    /**
     * Returns true after a successful redirect. An IOException is turned into an error message
     * with an empty title and false is returned, so callers check the result instead of catching.
     */
    public static Boolean redirect(String pagina) {
        FacesContext faces = FacesContext.getCurrentInstance();
        ExternalContext context = faces.getExternalContext();
        try {
            context.redirect(pagina);
            return true;
        } catch (IOException ex) {
            addMessageError("", ex.getMessage());
            return false;
        }
    }

    /**
     * Server-side forward; failures are printed and queued as an error message, and the caller
     * gets no result to check.
     */
    public static void dispatch(String pagina) {
        FacesContext faces = FacesContext.getCurrentInstance();
        ExternalContext context = faces.getExternalContext();
        try {
            context.dispatch(pagina);
        } catch (IOException ex) {
            ex.printStackTrace();
            addMessageError("", ex.getMessage());
        }
    }

    public static void renderResponse() {
        FacesContext.getCurrentInstance().renderResponse();
    }

    public static void removeAttributeSession(String nameAttribute) {
        getSession().removeAttribute(nameAttribute);
    }

    public static void responseComplete() {
        FacesContext context = FacesContext.getCurrentInstance();
        context.responseComplete();
    }

    public static FacesContext getFacesContext() {
        return FacesContext.getCurrentInstance();
    }

    /**
     * Content type and attachment header are set before any bytes are written, because headers
     * cannot change once the response is committed.
     */
    public static void downloadArquivo(File arquivo, String nomeArquivo, FileType arquivoType) {
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
        response.setContentType(arquivoType.getContentType());
        response.setHeader("Content-Disposition", "attachment;filename=\"" + nomeArquivo + "\"");

        try (FileInputStream in = new FileInputStream(arquivo);
             OutputStream out = response.getOutputStream()) {
            // The buffer is the file's full length, so a complete file usually goes in one read;
            // the loop still covers short reads, and an empty file gives a zero-length buffer,
            // read returns 0 and nothing is written.
            byte[] buf = new byte[(int) arquivo.length()];
            int count;
            while ((count = in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
            out.flush();
            // Marks the response as complete so JSF does not render a view after the file bytes.
            // An IOException is rethrown to the caller as FileException.
            context.responseComplete();
        } catch (IOException e) {
            e.printStackTrace();
            // Only when bytes already went out is the view skipped, since a partial file cannot be
            // followed by a page.
            if (response.isCommitted()) {
                context.responseComplete();
            }
            throw new FileException(e);
        }
    }

    /**
     * Turns the bytes into a File first and then reuses downloadArquivo, so both paths set the
     * same headers and raise FileException on I/O failure.
     */
    public static void download(byte[] arquivo, String nomeArquivo, FileType arquivoType) {
        try {
            JsfUtils.downloadArquivo(FileUtils.getFile(arquivo), nomeArquivo, arquivoType);
        } catch (IOException ex) {
            throw new FileException(ex);
        }
    }

    /**
     * Retorna o path com base no diretorio absoluto da aplicacao.
     */
    public static String getPath(String path) {
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext ctx = (ServletContext) externalContext.getContext();

        // A null real path concatenates to "null" plus the separator, which the next check
        // compares against.
        String realPath = ctx.getRealPath(path) + File.separator;
        if ("null/".equals(realPath)) {
            //quando o getRealPath vem null, usa o diretorio temporario.
            realPath = ctx.getAttribute("jakarta.servlet.context.tempdir").toString() + File.separator + path + File.separator;
        }

        return realPath;
    }

    /**
     * Accepts bare or wrapped expressions: "cliente.nome" becomes "#{cliente.nome}", "#{x}" is
     * used as is, and null or empty gives null without touching FacesContext.
     */
    public static Object resolveExpressionLanguage(String expression) {
        if (expression != null && !expression.isEmpty()) {
            String exprEl = expression.startsWith("#{") ? expression : "#{" + expression + "}";
            return FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
                    FacesContext.getCurrentInstance(), exprEl, Object.class);
        }
        return null;
    }

    public static void addCallbackParam(String key, Object value) {
        // Value is sent back with the PrimeFaces ajax response for client-side oncomplete
        // handlers.
        PrimeFaces.current().ajax().addCallbackParam(key, value);
    }

    /**
     * Retorna a URI atual.
     */
    public static String getUri() {
        return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getRequestURI();
    }

    /**
     * Retorna a URL atual.
     */
    public static String getUrl() {
        return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getRequestURL().toString();
    }

    public static String getScheme() {
        return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getScheme();
    }

    /**
     * Returns the local port the request arrived on, not the port in the Host header.
     */
    public static int getPort() {
        return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getLocalPort();
    }

    public static String getServerName() {
        return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getServerName();
    }

    public static boolean existsComponentId(String id) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        // Searches the whole view tree for the first component with this plain id, not a full
        // client id.
        UIComponent component = ComponentTraversalUtils.firstWithId(id, facesContext.getViewRoot());
        return component != null;
    }

    public static String findComponentClientId(String id) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        UIComponent component = ComponentTraversalUtils.firstWithId(id, facesContext.getViewRoot());
        // Throws NullPointerException when no component has the id; callers that are not sure
        // should use existsComponentId first.
        return component.getClientId(facesContext);
    }

    public static void addMessageError(Exception ex) {
        ex.printStackTrace();
        // Only the top-level exception is checked for an optimistic lock; a match shows the
        // concurrency message and skips the cause walk.
        if (OptimisticLockException.class.isAssignableFrom(ex.getClass())) {
            //Erro de optimistic lock
            addMessageError("Concorrência:", BundleUtils.messageBundle("message.erroConcorrencia"));
            return;
        }
        //Pega a causa raiz
        Throwable first = ex;
        // Each wrapper in the chain is checked for validation and business errors, so messages
        // from several levels can all be queued.
        while (first.getCause() != null) {
            avaliableConstraintViolation(first);
            avaliableBaseException(first);
            first = first.getCause();
        }
        avaliableConstraintViolation(first);
        avaliableBaseException(first);
        // Generic messages come from the root cause only, which avoids repeating wrapper texts.
        avaliableOthers(first);
        // The fallback fires only when the request has no queued message of any severity,
        // including messages queued before this call.
        if (FacesContext.getCurrentInstance().getMessageList().isEmpty()) {
            addMessageError(BundleUtils.messageBundle("label.erroImprevisto"),
                    BundleUtils.messageBundle("message.ocorreuErroImprevistoContactarAdministradorSistema"));
        }
    }

    /**
     * A localized message that starts with the class name, such as the "java.lang.X: ..." form
     * produced when wrapping a cause, is skipped as noise.
     */
    private static void avaliableOthers(Throwable throwable) {
        //ConstraintViolationException e BaseException ja exibem o erro nos outros metodos
        //Se a descricao estiver vazia ou já iniciar com o nome da classe, nao exibe
        if (!ConstraintViolationException.class.isAssignableFrom(throwable.getClass())
                && !BaseException.class.isAssignableFrom(throwable.getClass())
                && throwable.getLocalizedMessage() != null && !throwable.getLocalizedMessage().isEmpty()
                && !throwable.getLocalizedMessage().startsWith(throwable.getClass().getName())) {
            addMessageError(BundleUtils.messageBundle("label.erro"), throwable.getLocalizedMessage());
        }
    }

    private static void avaliableBaseException(Throwable throwable) {
        if (BaseException.class.isAssignableFrom(throwable.getClass())) {
            BaseException baseException = (BaseException) throwable;
            // A BaseException that carries a list shows one message per listed exception instead
            // of its own message.
            if (!baseException.getListExceptions().isEmpty()) {
                baseException.getListExceptions().forEach(be -> addMessageError(be.getMessage()));
            } else {
                addMessageError(baseException.getMessage());
            }
        }
    }

    private static void avaliableConstraintViolation(Throwable throwable) {
        if (ConstraintViolationException.class.isAssignableFrom(throwable.getClass())) {
            ((ConstraintViolationException) throwable).getConstraintViolations()
                    .stream()
                    .map(e -> {
                        // Messages that already start with bold markup are taken as already
                        // labelled.
                        if (e.getMessage().startsWith("<b>")) {
                            return e.getMessage();
                        }
                        // Example: path "cliente.nome" with message "is required" becomes "<b>" +
                        // bundle("label.cliente.nome") + "</b>: is required". A blank path leaves
                        // the bare message, and the set drops repeated texts.
                        return (e.getPropertyPath().toString().isBlank() ? "" : "<b>" + BundleUtils.messageBundle("label." + e.getPropertyPath()) + "</b>: ") + e.getMessage();
                    })
                    .collect(Collectors.toSet())
                    .forEach(JsfUtils::addMessageError);
        }
    }

    public static void addMessageError(String mensagem) {
        addMessageError("", mensagem);
    }

    public static void addMessageError(String titulo, String mensagem) {
        // All messages in this class are queued under the empty-string client id.
        FacesContext.getCurrentInstance().addMessage("", new FacesMessage(FacesMessage.SEVERITY_ERROR, titulo, mensagem));
    }

    public static void addMessageError(List<Exception> erros) {
        // Messages are joined with "<br/>" into one FacesMessage; for example "A" and "B" become
        // "A<br/>B".
        String msgErros = generateLinesLog(erros);

        addMessageError("", msgErros);
    }

    public static boolean hasMessageError() {
        // Scans every message queued in the current request, not just those added through this
        // class.
        return FacesContext.getCurrentInstance().getMessageList().stream()
                .anyMatch(m -> m.getSeverity().equals(FacesMessage.SEVERITY_ERROR)
                );
    }

    public static void addMessageFatal(String mensagem) {
        addMessageFatal("", mensagem);
    }

    public static void addMessageFatal(String titulo, String mensagem) {
        FacesContext.getCurrentInstance().addMessage("", new FacesMessage(FacesMessage.SEVERITY_FATAL, titulo, mensagem));
    }

    public static void addMessageFatal(List<Exception> erros) {
        String msgErros = generateLinesLog(erros);

        addMessageFatal("", msgErros);
    }

    public static boolean hasMessageFatal() {
        return FacesContext.getCurrentInstance().getMessageList().stream()
                .anyMatch(m -> m.getSeverity().equals(FacesMessage.SEVERITY_FATAL));
    }

    public static void addMessageWarn(String mensagem) {
        addMessageWarn("", mensagem);
    }

    public static void addMessageWarn(String titulo, String mensagem) {
        FacesContext.getCurrentInstance().addMessage("", new FacesMessage(FacesMessage.SEVERITY_WARN, titulo, mensagem));
    }

    public static void addMessageWarn(List<Exception> erros) {
        String msgErros = generateLinesLog(erros);

        addMessageWarn("", msgErros);
    }

    public static boolean hasMessageWarn() {
        return FacesContext.getCurrentInstance().getMessageList().stream()
                .anyMatch(m -> m.getSeverity().equals(FacesMessage.SEVERITY_WARN));
    }

    public static void addMessageInfo(String mensagem) {
        addMessageInfo("", mensagem);
    }

    public static void addMessageInfo(String titulo, String mensagem) {
        FacesContext.getCurrentInstance().addMessage("", new FacesMessage(FacesMessage.SEVERITY_INFO, titulo, mensagem));
    }

    public static void addMessageInfo(List<Exception> erros) {
        String msgErros = generateLinesLog(erros);

        addMessageInfo("", msgErros);
    }

    public static boolean hasMessageInfo() {
        return FacesContext.getCurrentInstance().getMessageList().stream()
                .anyMatch(m -> m.getSeverity().equals(FacesMessage.SEVERITY_INFO));
    }

    /**
     * Retorna a data do campo formatada para nas colunas do dataTable
     */
    public static String formatColumnDataTable(FieldType tipo, String linhaTabela, String atributo) {
        // Builds an EL lookup. For example, "row" and "nome" give "row['nome']", and "row" and
        // "field.description" give "row['field']['description']", which is then wrapped in "#{...}".
        Object value = resolveExpressionLanguage(linhaTabela + "['" + atributo.replace(".", "']['") + "']");
        // The two-argument overload does the actual formatting; this one only looks the value up
        // through EL.
        return formatColumnDataTable(tipo, value);
    }

    /**
     * Retorna a data do campo formatada para nas colunas do dataTable
     */
    public static String formatColumnDataTable(FieldType tipo, Object value) {
        // Empty strings also become "", so blank cells never reach the parsing branches below.
        if (value == null || value.toString().isEmpty()) {
            return "";
        }

        // Hora
        if (LocalTime.class.isAssignableFrom(value.getClass())) {
            return DateUtils.formatHHmm((LocalTime) value);
        }

        // Mes ano
        if (YearMonth.class.isAssignableFrom(value.getClass())) {
            return DateUtils.formatMMyyyy((YearMonth) value);
        }

        // The MONTH_YEAR checks must stay ahead of the generic Date and LocalDate branches, which
        // would otherwise print a full day.
        if (LocalDate.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.MONTH_YEAR)) {
            return DateUtils.formatMMyyyy((LocalDate) value);
        }

        if (Date.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.MONTH_YEAR)) {
            return DateUtils.formatMMyyyy((Date) value);
        }

        // A java.util.Date prints with time only when the field is DATE_TIME; otherwise the next
        // branch prints the date alone.
        if (Date.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.DATE_TIME)) {
            return DateUtils.formatddMMyyyyHHmm((Date) value);
        }

        // tipo is dereferenced for every value that is not a LocalTime, YearMonth or
        // LocalDateTime, so it must be non-null for those.
        if (Date.class.isAssignableFrom(value.getClass())) {
            return DateUtils.formatddMMyyyy((Date) value);
        }

        // Data
        if (LocalDate.class.isAssignableFrom(value.getClass())) {
            return DateUtils.formatddMMyyyy((LocalDate) value);
        }

        // Data e Hora
        if (LocalDateTime.class.isAssignableFrom(value.getClass())) {
            return DateUtils.formatddMMyyyyHHmm((LocalDateTime) value);
        }

        // Valor/Money
        if (tipo.equals(FieldType.MONEY) || BigDecimal.class.isAssignableFrom(value.getClass())
                || value instanceof Double || value instanceof Float) {
            // Numeric objects format their own toString, which uses a dot decimal.
            String valueNew = value.toString();
            if (ValueDynamicEntity.class.isAssignableFrom(value.getClass()) || String.class.isAssignableFrom(value.getClass())) {
                // Text in Brazilian notation is normalized before parsing; for example "1.234,56"
                // becomes "1234.56". Text without that notation, such as "1234.56", would lose its
                // dot here.
                valueNew = valueNew.replace(".", "").replace(",", ".");
            }
            return NumberUtils.formatMoney(new BigDecimal(valueNew));
        }

        // Quantidade
        if (tipo.equals(FieldType.QUANTITY) || Number.class.isAssignableFrom(value.getClass())) {
            // Only integer text parses here. Any other Number, and any value typed QUANTITY, goes
            // through BigInteger.
            return NumberUtils.formatInteger(new BigInteger(value.toString()));
        }

        if (tipo.equals(FieldType.CNPJ)) {
            // The value must be a String here; other types fail on the cast.
            return CpfCnpjUtils.formataCnpj((String) value);
        }

        if (tipo.equals(FieldType.CPF)) {
            return CpfCnpjUtils.formataCpf((String) value);
        }

        if (tipo.equals(FieldType.CEP)) {
            // Inserts a dash after the fifth character, so "01310100" becomes "01310-100"; a value
            // shorter than five characters throws StringIndexOutOfBoundsException.
            return value.toString().substring(0, 5).concat("-").concat(value.toString().substring(5));
        }

        if (tipo.equals(FieldType.CPFCNPJ)) {
            return CpfCnpjUtils.formata((String) value);
        }

        if (tipo.equals(FieldType.BOOLEAN)) {
            if (value.getClass() == Boolean.class) {
                // Boolean values are looked up as "label.true" or "label.false"; other value types
                // under BOOLEAN print as they are.
                return BundleUtils.messageBundle("label." + value);
            }
            return value.toString();
        }

        return value.toString();

    }

    /**
     * A label missing from the bundle is shown as "#" plus the key, which makes the missing
     * translation visible in the required message.
     */
    public static String formatMessageRequired(String label) {
        String newLabel;
        if (BundleUtils.exists(label)) {
            newLabel = BundleUtils.messageBundle(label);
        } else {
            newLabel = "#" + label;
        }

        return BeanValidationUtils.messageBundleParam("message.required", newLabel);
    }

    public static String getQueryString() {
        // Unlike the other request accessors, this returns null instead of failing when there is
        // no active faces request.
        if (FacesContext.getCurrentInstance() == null
                || FacesContext.getCurrentInstance().getExternalContext() == null
                || FacesContext.getCurrentInstance().getExternalContext().getRequest() == null) {
            return null;
        }
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        return request.getQueryString();
    }

    public static void updateComponent(String id) {
        // Resolves the plain id to its full client id, because the ajax update needs the client
        // id.
        PrimeFaces.current().ajax().update(new String[]{findComponentClientId(id)});
    }

    public static void updateComponentIfExists(String id) {
        // Guards the lookup so a missing component is skipped rather than throwing.
        if (existsComponentId(id)) {
            String component = findComponentClientId(id);
            if (component != null) {
                PrimeFaces.current().ajax().update(new String[]{component});
            }
        }
    }

    public static void updateComponents(List<String> ids) {
        // Every id must exist in the view; one unknown id throws from findComponentClientId before
        // anything is updated.
        List<String> idsComplete = ids.stream().map(JsfUtils::findComponentClientId).collect(Collectors.toList());

        PrimeFaces.current().ajax().update(idsComplete);
    }

    public static boolean isSession() {
        // Uses getSession(false), so checking for a session never creates one.
        return FacesContext.getCurrentInstance() != null
                && FacesContext.getCurrentInstance().getExternalContext() != null
                && FacesContext.getCurrentInstance().getExternalContext().getRequest() != null
                && getSession(false) != null;
    }

    public static void sessionExpired() {
        // The session is invalidated first; the redirect target comes from application scope, so
        // it is still readable afterwards.
        getSession().invalidate();
        String redirectLogout = getRedirectExpired();
        String redirect = getContextPath() + redirectLogout;
        // Builds an absolute path, for example "/app" + "/paginas/login/login.jsf", and hands it
        // to a client-side message that redirects.
        JavaScriptUtils.showMessageBodyErrorRedirect(redirect,
                BundleUtils.messageBundle("message.sessaoExpirada"),
                BundleUtils.messageBundle("message.tempoInatividadeEsgotado"));
    }

    public static String getRedirectLogout() {
        Object redirectLogout = null;
        try {
            // A failure while reading the attribute, such as no current request, is printed and
            // treated as unset, so the default page is returned.
            redirectLogout = getAttributeApplication("pelveria.redirectLogout");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (redirectLogout == null || redirectLogout.toString().isBlank()) {
            redirectLogout = "/paginas/login/login.jsf";
        }
        return redirectLogout.toString();
    }

    public static void setRedirectLogout(String redirectLogout) {
        setAttributeApplication("pelveria.redirectLogout", redirectLogout);
    }

    public static String getRedirectExpired() {
        // Unlike getRedirectLogout, failures here propagate to the caller.
        Object redirectExpired = getAttributeApplication("pelveria.redirectExpired");
        if (redirectExpired == null || redirectExpired.toString().isBlank()) {
            redirectExpired = "/paginas/login/login.jsf";
        }
        return redirectExpired.toString();
    }

    public static void setRedirectExpired(String redirectExpired) {
        setAttributeApplication("pelveria.redirectExpired", redirectExpired);
    }

    public static int getTimeOutApplication() {
        Object timeOut = getAttributeApplication("pelveria.timeOutSession");

        // Requires an existing session; getSession(false) returns null otherwise.
        int maxInactiveInterval = getSession(false).getMaxInactiveInterval();

        int result;
        if (timeOut == null) {
            // With no configured value the result is one second below the session's own limit; for
            // example 1800 gives 1799.
            result = getSession(false).getMaxInactiveInterval() - 1;
        } else {
            // The stored value is the Integer boxed by setTimeOutApplication. It is capped below
            // the session limit: configured 1800 with a limit of 1800 gives 1799, while configured
            // 600 stays 600.
            result = (int) timeOut;
            if (result >= maxInactiveInterval) {
                result = maxInactiveInterval - 1;
            }
        }
        return result;
    }

    public static void setTimeOutApplication(int timeOutSeconds) {
        setAttributeApplication("pelveria.timeOutSession", timeOutSeconds);
    }

    public static void updateTimerSession() {
        // The component id is fixed; pages without a component of that id are left alone.
        updateComponentIfExists("timerSessionApplication");
    }

    public static String getOnlyNamePageCurrent(){
        return getOnlyNamePage(getUrl());
    }

    public static String getOnlyNamePage(String url) {
        String pageAtual = url;

        // Remove o caminho
        while (pageAtual.contains("/")) {
            pageAtual = pageAtual.substring(pageAtual.indexOf("/") + 1);
        }

        // Remove a extensao
        while (pageAtual.contains(".")) {
            pageAtual = pageAtual.substring(0, pageAtual.indexOf("."));
        }

        return pageAtual;
    }

    private static String generateLinesLog(List<Exception> erros) {
        StringBuilder msgErros = new StringBuilder();
        for (Exception e : erros) {
            // The separator goes only between entries, so an empty list yields "" and one entry
            // yields its message alone.
            if (msgErros.length() > 0) {
                msgErros.append("<br/>");
            }
            msgErros.append(e.getMessage());
        }
        return msgErros.toString();
    }
}
