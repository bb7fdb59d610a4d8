/*
 * Builds one HTML string from the current FacesContext messages of one severity; the four public
 * getters differ only in the severity they pass. For each message, text starting with "label." or
 * "message." is looked up in BundleUtils, falling back to BeanValidationUtils when that lookup
 * yields text starting with "???". A field label may be taken from the message's parameters. The
 * part before the first colon is bolded, repeated text is dropped, and fixed Portuguese phrases
 * are rewritten at the end.
 */
package br.com.pelveria.crud.util;

import br.com.pelveria.core.util.BeanValidationUtils;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.faces.application.FacesMessage;
import jakarta.faces.context.FacesContext;

/**
 * Classe para gerar mensagem
 */
public final class MessageUtils {

   private MessageUtils() {
      // Não faz nada
   }

   /**
    * Gerar mensagem de informação
    * @return mensagem de informação
    */
   public static String getMessageInfo() {
      return getMessages(FacesMessage.SEVERITY_INFO);
   }

   /**
    * Gerar mensagem de erro
    * @return mensagem de erro
    */
   public static String getMessageError() {
      return getMessages(FacesMessage.SEVERITY_ERROR);
   }

   /**
    * Gerar mensagem de aviso
    * @return mensagem de aviso
    */
   public static String getMessageWarn() {
      return getMessages(FacesMessage.SEVERITY_WARN);
   }

   /**
    * Gerar mensagem fatal
    * @return mensagem fatal
    */
   public static String getMessageFatal() {
      return getMessages(FacesMessage.SEVERITY_FATAL);
   }

   private static String getMessages(FacesMessage.Severity severity) {
      String result = "";
      // Messages for every client id are included, not just global ones.
      for (final FacesMessage facesMessage : FacesContext.getCurrentInstance().getMessageList()) {
         String summary;
         String detail;
         if (!facesMessage.getSeverity().equals(severity)) {
            continue;
         }
         // Messages whose summary and detail are both empty produce no output.
         if (facesMessage.getDetail().isEmpty() && facesMessage.getSummary().isEmpty()) {
            continue;
         }

         summary = StringUtils.nullAsBlank(facesMessage.getSummary());
         summary = (summary.startsWith("label.") || summary.startsWith("message.")) ? BundleUtils.messageBundle(summary) : summary;
         // A "???" prefix is treated as a failed bundle lookup, and the summary is rebuilt from
         // the detail text through BeanValidationUtils.
         if (summary.startsWith("???")) {
            summary = facesMessage.getDetail();
            summary = (summary.startsWith("label.") || summary.startsWith("message.")) ? BeanValidationUtils.messageBundle(summary) : summary;
         }

         detail = StringUtils.nullAsBlank(facesMessage.getDetail());
         detail = (detail.startsWith("label.") || detail.startsWith("message.")) ? BundleUtils.messageBundle(detail) : detail;
         if (detail.startsWith("???")) {
            // Same fallback for the detail, restarting from the raw detail text.
            detail = facesMessage.getDetail();
            detail = (detail.startsWith("label.") || detail.startsWith("message.")) ? BeanValidationUtils.messageBundle(detail) : detail;
         }

         // A detail that already starts with bold markup keeps its label as is.
         if (!detail.startsWith("<b>")) {
            if (ReflectionUtils.isAttribute(facesMessage, "parameters", true)) {
               Object[] objects = (Object[]) ReflectionUtils.getValueByName(facesMessage, "parameters");
               // With parameters ["x", "Nome"] and summary equal to detail "obrigatório", both
               // become "<b>Nome</b>: obrigatório", so no summary prefix is added at the next
               // step.
               if (objects != null && objects.length > 1 && summary.equals(detail)) {
                  detail = "<b>" + objects[1] + "</b>: " + detail;
                  summary = detail;
               }
            }
         }

         // Summary "Erro" and detail "Falhou" give "<strong>Erro</strong>: Falhou<br/>"; an empty
         // or identical summary gives just "Falhou<br/>".
         String messageNew = (!summary.isEmpty() && !summary.equals(detail) ? "<strong>" + summary + "</strong>: " : "")
               + detail + "<br/>";

         // "Nome: vazio<br/>" becomes "<strong>Nome</strong>: vazio<br/>", bolding everything up
         // to the first colon.
         if (!messageNew.contains("<strong>") && messageNew.contains(":")) {
            messageNew = "<strong>" + messageNew.replaceFirst(":", "</strong>:");
         }
         // This is a substring check, so a message whose text is already contained in the result
         // is not added again.
         if (!result.contains(messageNew)) {
            result += messageNew;
         }
      }
      // Both forms of the required-value text are rewritten to one wording.
      result = result.replace("Erro de validação: o valor é necessário.", "Preenchimento obrigatório. Por favor, fornecer esta informação");
      result = result.replace(": é de preenchimento obrigatório. Por favor, fornecer esta informação", ": Preenchimento obrigatório. Por favor, fornecer esta informação");
      // Apostrophes are removed and line breaks become spaces in the final text.
      result = result.replace("'", "").replace("\n", " ");
      // Returns a single space rather than an empty string when no message matched.
      return result.isBlank() ? " " : result;
   }
}
