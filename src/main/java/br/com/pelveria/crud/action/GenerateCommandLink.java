package br.com.pelveria.crud.action;

import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.type.StyleClassMasterType;

import java.util.function.Predicate;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

import org.primefaces.component.commandlink.CommandLink;

public final class GenerateCommandLink {

  public static final String STYLE_COMMANDLINK =
      "text-align: center; min-width: 100px";

  private GenerateCommandLink() {
    super();
  }

  public static <T extends ICrudDataAction<?, ?>, E extends IBaseEntity>
      CommandLink createCommandLink(final T action,
                                    final E entity, final String id, final String value, final StyleClassMasterType styleClass,
                                    final String nameMethod, final Class<? extends Predicate> predicateRendered,
                                    final Class<? extends Predicate> predicateDisabled) {
    CommandLink commandLink = new CommandLink();
    // The prefix keeps dynamic link ids apart from other component ids.
    commandLink.setId("commandLinkDynamic_" + id);
    // An empty or null value gives an empty label with no bundle lookup.
    commandLink.setValue(value != null && !value.isEmpty() ? BundleUtils.messageBundle(value) : "");
    commandLink.setStyleClass(styleClass.getStyleClass());
    commandLink.setStyle(STYLE_COMMANDLINK);
    commandLink.setUpdate("@composite, @(.base-messageheader)");
    commandLink.setOnstart("showMessageProcess(true)");
    commandLink.setOnerror("hideMessageProcess(false)");
    commandLink.setOncomplete("hideMessageProcess(false)");
    // The bean name is the action's simple class name with the first letter lowercased. For
    // example, OrderListAction with nameMethod "approve" gives
    // #{orderListAction.callMethodDynamic('approve')}.
    String methodExpressionLanguage = "#{" + action.getClass().getSimpleName().substring(0, 1).toLowerCase()
        + action.getClass().getSimpleName().substring(1) + // nome do Bean
        ".callMethodDynamic('" + nameMethod + "')}"; // Execucao metodo
    commandLink.setActionExpression(createMethodExpression(methodExpressionLanguage));
    evaluateRenderDisabled(entity, commandLink, predicateRendered, predicateDisabled);
    return commandLink;
  }

  private static <E extends IBaseEntity> void evaluateRenderDisabled(E entity, CommandLink commandLink,
                                                                     final Class<? extends Predicate> predicateRendered,
                                                                     final Class<? extends Predicate> predicateDisabled) {
    // Avaliar predicado que indica se este item do menu estara visivel para o usuario
    if (!predicateRendered.isInterface()) {
      try {
        final Predicate evaluate =
            predicateRendered.newInstance();
        boolean rendered = evaluate.test(entity);
        commandLink.setRendered(rendered);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
    }
    // Evaluate predicate that indicates if this menu list icon is disabled for the user
    if (!predicateDisabled.isInterface()) {
      try {
        final Predicate evaluate =
            predicateDisabled.newInstance();
        boolean disableItem = evaluate.test(entity);
        commandLink.setDisabled(disableItem);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
    }
  }

  private static MethodExpression createMethodExpression(final String methodExpression) {
    // Needs an active FacesContext, which exists only while a JSF request is being processed.
    FacesContext fctx = FacesContext.getCurrentInstance();
    ELContext elctx = fctx.getELContext();
    ExpressionFactory exprFactory = ExpressionFactory.newInstance();
    // No parameter types and a null return type, since the argument is a literal inside the
    // expression.
    return exprFactory.createMethodExpression(elctx, methodExpression, null, new Class<?>[] {});
  }

}
