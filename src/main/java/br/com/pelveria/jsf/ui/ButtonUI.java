/*
 * Backs a composite button by invoking the method expressions the page passes as the action,
 * actionListener and listener attributes; each method does nothing when its attribute is absent.
 */
package br.com.pelveria.jsf.ui;

import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.util.JsfUtils;

import jakarta.el.MethodExpression;
import jakarta.faces.component.FacesComponent;
import jakarta.faces.component.UINamingContainer;
import jakarta.faces.context.FacesContext;

@FacesComponent(value = "br.com.pelveria.jsf.ui.ButtonUI")
public class ButtonUI extends UINamingContainer {

	public String methodAction() {
		MethodExpression me = (MethodExpression) getAttributes().get("action");
		String result;
		if (me != null) {
			try {
				Object invoked = me.invoke(FacesContext.getCurrentInstance().getELContext(), null);
				// Only a String result is a navigation outcome; anything else returns null,
				// keeping the current view.
				result = invoked instanceof String ? (String) invoked : null;
			} catch (Exception ex) {
				ex.printStackTrace();

				// Only the exception and its direct cause are checked; a ValidationException
				// deeper in the chain falls through to the else branch.
				boolean validationException = ValidationException.class.isAssignableFrom(ex.getClass())
						|| (ex.getCause() != null && ValidationException.class.isAssignableFrom(ex.getCause().getClass()));
				if (validationException) {
					throw new ValidationException(ex);
				} else {
					// Other failures are swallowed after the stack trace is printed, and the
					// expression's text is resolved through JsfUtils, its String result used as
					// the outcome.
					Object resolved = JsfUtils.resolveExpressionLanguage(me.getExpressionString());
					result = resolved instanceof String ? (String) resolved : null;
				}
			}
			return result;
		}
		return null;
	}

	public void methodActionListener() {
		MethodExpression me = (MethodExpression) getAttributes().get("actionListener");
		if (me != null) {
			me.invoke(FacesContext.getCurrentInstance().getELContext(), null);
		}
	}

	public void methodListener() {
		MethodExpression me = (MethodExpression) getAttributes().get("listener");
		if (me != null) {
			me.invoke(FacesContext.getCurrentInstance().getELContext(), null);
		}
	}

}
