/*
 * Builds a PrimeFaces CommandLink at runtime for an action of a CRUD controller. createCommandLink
 * fills in the id, label, style and client hooks. It then binds the link's action to an EL method
 * expression that calls callMethodDynamic on the controller bean with the given method name.
 * Finally it evaluates optional Predicate classes against the entity to set rendered and disabled.
 * A current FacesContext is required, because the expression is built from its ELContext.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.type.StyleClassMasterType;
import br.com.pelveria.core.util.BundleUtils;

import java.util.function.Predicate;

import jakarta.el.ELContext;
import jakarta.el.ExpressionFactory;
import jakarta.el.MethodExpression;
import jakarta.faces.context.FacesContext;

import org.primefaces.component.commandlink.CommandLink;

public final class GenerateCommandLink {

  /**
   * A fixed inline style given to every generated link, applied alongside the styleClass taken
   * from StyleClassMasterType.
   */
  public static final String STYLE_COMMANDLINK =
      "text-align: center; min-width: 100px";

  /**
   * Only static helpers are offered, so the class is never instantiated.
   */
  private GenerateCommandLink() {
    super();
  }

  /**
   * onClick, onStart, onError and onComplete are the client hooks of the link; an empty onStart
   * shows the processing message and an empty onError or onComplete hides it.
   */
  public static <T extends ICrudDataController<?, ?, ?>, E extends IBaseEntity>
      CommandLink createCommandLink(final T action,
                                    final E entity, final String id, final String value, final StyleClassMasterType styleClass,
                                    final String nameMethod, final Class<? extends Predicate> predicateRendered,
                                    final Class<? extends Predicate> predicateDisabled, final String onClick,
                                    final String onStart, final String onError, final String onComplete) {
    CommandLink commandLink = new CommandLink();
    commandLink.setId("commandLinkDynamic_" + id);
    // A null or empty value gives a link with empty text; any other value is passed through
    // BundleUtils.messageBundle.
    commandLink.setValue(value != null && !value.isEmpty() ? BundleUtils.messageBundle(value) : "");
    commandLink.setStyleClass(styleClass.getStyleClass());
    commandLink.setStyle(STYLE_COMMANDLINK);
    // After the action runs, the enclosing composite component and the elements with class
    // base-messageheader are re-rendered.
    commandLink.setUpdate("@composite, @(.base-messageheader)");
    if (onClick != null && !onClick.isEmpty()) {
      commandLink.setOnclick(onClick);
    }
    commandLink.setOnstart(onStart == null || onStart.isEmpty() ? "showMessageProcess(true)" : onStart);
    commandLink.setOnerror(onError == null || onError.isEmpty() ? "hideMessageProcess(false)" : onError);
    commandLink.setOncomplete(onComplete == null || onComplete.isEmpty() ? "hideMessageProcess(false)" : onComplete);
    // The bean name is the controller's simple class name with its first letter lower-cased. For
    // example, a class OrderController and nameMethod save give
    // #{orderController.callMethodDynamic('save')}, which resolves only if the bean is registered
    // under that name.
    String methodExpressionLanguage = "#{" + action.getClass().getSimpleName().substring(0, 1).toLowerCase()
        + action.getClass().getSimpleName().substring(1) + // nome do Bean
        ".callMethodDynamic('" + nameMethod + "')}"; // Execucao metodo
    commandLink.setActionExpression(createMethodExpression(methodExpressionLanguage));
    evaluateRenderDisabled(entity, commandLink, predicateRendered, predicateDisabled);
    return commandLink;
  }

  /**
   * A predicate class that is an interface, such as Predicate itself, means no check, and the link
   * keeps its default state.
   */
  private static <E extends IBaseEntity> void evaluateRenderDisabled(E entity, CommandLink commandLink,
                                                                     final Class<? extends Predicate> predicateRendered,
                                                                     final Class<? extends Predicate> predicateDisabled) {
    // Avaliar predicado que indica se este item do menu estara visivel para o usuario
    if (!predicateRendered.isInterface()) {
      try {
        // A new predicate is created through its no-arg constructor for each link, and if creating
        // it fails the link is hidden.
        final Predicate evaluate =
            predicateRendered.newInstance();
        boolean rendered = evaluate.test(entity);
        commandLink.setRendered(rendered);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
        commandLink.setRendered(false);
      } catch (InstantiationException e) {
        e.printStackTrace();
        commandLink.setRendered(false);
      }
    }
    // Evaluate predicate that indicates if this menu list icon is disabled for the user
    if (!predicateDisabled.isInterface()) {
      try {
        // If creating this predicate fails, the link is disabled rather than left enabled.
        final Predicate evaluate =
            predicateDisabled.newInstance();
        boolean disableItem = evaluate.test(entity);
        commandLink.setDisabled(disableItem);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
        commandLink.setDisabled(true);
      } catch (InstantiationException e) {
        e.printStackTrace();
        commandLink.setDisabled(true);
      }
    }
  }

  /**
   * The expression is built with no expected return type and no parameter types, because
   * callMethodDynamic gets the method name inside the expression string.
   */
  private static MethodExpression createMethodExpression(final String methodExpression) {
    FacesContext fctx = FacesContext.getCurrentInstance();
    ELContext elctx = fctx.getELContext();
    ExpressionFactory exprFactory = ExpressionFactory.newInstance();
    return exprFactory.createMethodExpression(elctx, methodExpression, null, new Class<?>[] {});
  }

}
