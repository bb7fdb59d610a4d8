/*
 * Builds JavaScript calls and queues them with PrimeFaces executeScript, so each method needs a
 * current PrimeFaces request. The toast methods first remove existing .toast elements, call toastr
 * with message and title, then call hideMessageProcess(true); the body methods call page functions
 * named like themselves, adding labels from BundleUtils. Every value placed in a script passes
 * through escape, which keeps it inside its quoted string literal.
 */
package br.com.pelveria.util;

import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.ErrorUtils;

import java.util.stream.Collectors;

import jakarta.faces.component.UIComponent;
import jakarta.faces.context.FacesContext;

import org.primefaces.PrimeFaces;
import org.primefaces.expression.SearchExpressionFacade;

public final class JavaScriptUtils {

    private JavaScriptUtils() {
    }

    /**
     * Single point through which every script built in this class is sent.
     */
    public static void execute(String javaScript) {
        PrimeFaces.current().executeScript(javaScript);
    }

    public static void hideMessageHeader() {
        // Fades out and removes only the .toast elements present when the script runs.
        JavaScriptUtils.execute("$('.toast').hide('slow', function() { $(this).remove(); });");
    }

    public static void showMessageHeaderError(String mensagem) {
        JavaScriptUtils.showMessageHeaderError("", mensagem);
    }

    public static void showMessageHeaderError(String titulo, String mensagem) {
        JavaScriptUtils.hideMessageHeader();
        if (titulo == null) {
            titulo = "";
        }
        if (mensagem == null) {
            mensagem = "";
        }
        // Message first and title second, the argument order toastr.error takes.
        JavaScriptUtils.execute("toastr.error('" + escape(mensagem.replace("'", "\"")) + "' , '" + escape(titulo.replace("'", "\"")) + "');");
        JavaScriptUtils.hideMessageProcess(true);
    }

    public static void showMessageHeaderWarning(String mensagem) {
        JavaScriptUtils.showMessageHeaderWarning("", mensagem);
    }

    /**
     * Same steps as the error toast, with toastr.warning.
     */
    public static void showMessageHeaderWarning(String titulo, String mensagem) {
        JavaScriptUtils.hideMessageHeader();
        if (titulo == null) {
            titulo = "";
        }
        if (mensagem == null) {
            mensagem = "";
        }
        JavaScriptUtils.execute(" toastr.warning('" + escape(mensagem.replace("'", "\"")) + "' , '" + escape(titulo.replace("'", "\"")) + "');");
        JavaScriptUtils.hideMessageProcess(true);
    }

    public static void showMessageHeaderInformation(String mensagem) {
        JavaScriptUtils.showMessageHeaderInformation("", mensagem);
    }

    /**
     * Same steps as the error toast, with toastr.info.
     */
    public static void showMessageHeaderInformation(String titulo, String mensagem) {
        JavaScriptUtils.hideMessageHeader();
        if (titulo == null) {
            titulo = "";
        }
        if (mensagem == null) {
            mensagem = "";
        }
        JavaScriptUtils.execute("toastr.info('" + escape(mensagem.replace("'", "\"")) + "' , '" + escape(titulo.replace("'", "\"")) + "');");
        JavaScriptUtils.hideMessageProcess(true);
    }

    public static void showMessageHeaderSuccess(String mensagem) {
        JavaScriptUtils.hideMessageHeader();
        JavaScriptUtils.showMessageHeaderSuccess("", mensagem);
        JavaScriptUtils.hideMessageProcess(true);
    }

    /**
     * Same steps as the error toast, with toastr.success.
     */
    public static void showMessageHeaderSuccess(String titulo, String mensagem) {
        JavaScriptUtils.hideMessageHeader();
        if (titulo == null) {
            titulo = "";
        }
        if (mensagem == null) {
            mensagem = "";
        }
        JavaScriptUtils.execute("toastr.success('" + escape(mensagem.replace("'", "\"")) + "' , '" + escape(titulo.replace("'", "\"")) + "');");
        JavaScriptUtils.hideMessageProcess(true);
    }

    public static void showMessageHeaderError(Exception be) {
        be.printStackTrace();
        JavaScriptUtils.showMessageHeaderError(ErrorUtils.messagesErro(be).stream().collect(Collectors.joining("<br/>")));
    }

    public static void showMessageBodySuccessNoRedirect() {
        JavaScriptUtils.showMessageBodySuccessNoRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"), "");
    }

    public static void showMessageBodySuccessNoRedirect(String title) {
        JavaScriptUtils.showMessageBodySuccessNoRedirect(title, "");
    }

    /**
     * A null title falls back to the bundle success message; a null message becomes empty.
     */
    public static void showMessageBodySuccessNoRedirect(String title, String message) {
        if (title == null) {
            title = BundleUtils.messageBundle("message.procedimentoRealizadoSucesso");
        }
        if (message == null) {
            message = "";
        }
        // The last two arguments are the bundle texts label.cancelado and
        // message.voltaParaSistema.
        String js = "showMessageBodySuccessNoRedirect("
                + "'" + escape(title) + "', "
                + "'" + escape(message) + "', "
                + "'" + escape(BundleUtils.messageBundle("label.cancelado")) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
        JavaScriptUtils.execute(js);
    }

    public static void showMessageBodySuccessRedirect(String title, String pageReturn) {
        JavaScriptUtils.showMessageBodySuccessRedirect(title, "", pageReturn);
    }

    public static void showMessageBodySuccessRedirect(String title, String message, String pageReturn) {
        if (title == null) {
            title = BundleUtils.messageBundle("message.procedimentoRealizadoSucesso");
        }
        if (message == null) {
            message = "";
        }
        // pageReturn is last in the Java signature but first in the JavaScript call.
        String js = "showMessageBodySuccessRedirect("
                + "'" + escape(pageReturn) + "', "
                + "'" + escape(title) + "', "
                + "'" + escape(message) + "', "
                + "'" + escape(BundleUtils.messageBundle("label.cancelado")) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
        JavaScriptUtils.execute(js);
    }

    public static void showMessageBodySuccessRedirect(String pageReturn) {
        JavaScriptUtils.showMessageBodySuccessRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"), pageReturn);
    }

    /**
     * No null checks here: escape turns a null argument into the text null.
     */
    public static void showMessageBodyWarningNoRedirect(String message) {
        String js = "showMessageBodyWarningNoRedirect("
                + "'" + escape(message) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.procedimentoRealizadoAdvertencia")) + "', "
                + "'" + escape(BundleUtils.messageBundle("label.cancelado")) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
        JavaScriptUtils.execute(js);
    }

    public static void showMessageBodyWarningNoRedirect(String title, String message) {
        String js = "showMessageBodyWarningNoRedirect("
                + "'" + escape(title) + "', "
                + "'" + escape(message) + "', "
                + "'" + escape(BundleUtils.messageBundle("label.cancelado")) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
        JavaScriptUtils.execute(js);
    }

    /**
     * Every text except pageReturn comes from the bundle.
     */
    public static void showMessageBodyWarningRedirect(String pageReturn) {
        String js = "showMessageBodyWarningRedirect("
                + "'" + escape(pageReturn) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.procedimentoAdvertencia")) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.procedimentoRealizadoAdvertencia")) + "', "
                + "'" + escape(BundleUtils.messageBundle("label.cancelado")) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
        JavaScriptUtils.execute(js);
    }

    public static void showMessageBodyErrorNoRedirect(String messageErro) {
        String js = "showMessageBodyErrorNoRedirect("
                + "'" + escape(messageErro) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.procedimentoRealizadoErro")) + "', "
                + "'" + escape(BundleUtils.messageBundle("label.cancelado")) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
        JavaScriptUtils.execute(js);
    }

    /**
     * Takes title and message from the bundle before delegating.
     */
    public static void showMessageBodyErrorRedirect(String pageReturn) {
        JavaScriptUtils.showMessageBodyErrorRedirect(pageReturn,
                BundleUtils.messageBundle("message.procedimentoErro"),
                BundleUtils.messageBundle("message.procedimentoRealizadoErro"));
    }

    public static void showMessageBodyErrorRedirect(String pageReturn, String title, String mensagem) {
        String js = "showMessageBodyErrorRedirect("
                + "'" + escape(pageReturn) + "', "
                + "'" + escape(title) + "', "
                + "'" + escape(mensagem) + "', "
                + "'" + escape(BundleUtils.messageBundle("label.cancelado")) + "', "
                + "'" + escape(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
        JavaScriptUtils.execute(js);
    }

    public static void hideMessageProcess(boolean closePopup) {
        // A boolean concatenates as true or false, a valid JavaScript literal, so no escaping is
        // needed.
        execute("hideMessageProcess(" + closePopup + ");");
    }

    public static void showMessageProcess(boolean hideButton) {
        // The waiting text comes from label.aguardeProcessando; hideButton passes through as a
        // JavaScript boolean.
        execute("showMessageProcess(" + hideButton + ", '" + escape(BundleUtils.messageBundle("label.aguardeProcessando")) + "');");
    }

    public static void showMessageProcessReturnLastPage() {
        execute("showMessageProcessReturnLastPage();");
    }

    /**
     * Coloca o foco em um componente.
     *
     * @param idComponent expressão de busca do componente
     */
    public static void focus(String idComponent) {
        FacesContext context = FacesContext.getCurrentInstance();
        // The id is resolved as a PrimeFaces search expression relative to the component being
        // processed, and the rendered client id is what gets focused.
        UIComponent forComponent = SearchExpressionFacade.resolveComponent(context, UIComponent.getCurrentComponent(context), idComponent);
        String clientId = forComponent.getClientId();
        PrimeFaces.current().executeScript("PrimeFaces.focus('" + escape(clientId) + "');");
    }

    private static String escape(Object value) {
        // String.valueOf turns null into the text null instead of throwing.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Backslash and both quote marks get a backslash, so the value cannot close the
            // literal whichever quote surrounds it.
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
