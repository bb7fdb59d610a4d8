/*
 * Backs a lookup composite with bound code and description inputs. decode takes the request
 * parameter named by this component's own client id as its submitted value, then runs the
 * inherited decoding. The action and listener attributes are forwarded as method expressions. The
 * four id helpers build names for page elements from the client id with its colons removed, and
 * the two filter-select fields are only stored.
 */
package br.com.pelveria.jsf.ui;

import jakarta.el.MethodExpression;
import jakarta.faces.component.FacesComponent;
import jakarta.faces.component.NamingContainer;
import jakarta.faces.component.UIInput;
import jakarta.faces.context.FacesContext;

@FacesComponent(value = "br.com.pelveria.jsf.ui.LookupUI")
public class LookupUI extends UIInput implements NamingContainer {

	private UIInput code;

	private UIInput description;

	private Object actionFilterSelect;

	private String actionFilterSelectStr;

	public UIInput getCode() {
		return code;
	}

	public void setCode(UIInput code) {
		this.code = code;
	}

	public UIInput getDescription() {
		return description;
	}

	public void setDescription(UIInput description) {
		this.description = description;
	}

	public Object getActionFilterSelect() {
		return actionFilterSelect;
	}

	public void setActionFilterSelect(Object actionFilterSelect) {
		this.actionFilterSelect = actionFilterSelect;
	}

	public String getActionFilterSelectStr() {
		return actionFilterSelectStr;
	}

	public void setActionFilterSelectStr(String actionFilterSelectStr) {
		this.actionFilterSelectStr = actionFilterSelectStr;
	}

	public String getFamily() {
		return "jakarta.faces.NamingContainer";
	}

	@Override
	public void decode(FacesContext context) {
		// The map returns null when no parameter carries the client id, e.g. form:lookup.
		setSubmittedValue(context.getExternalContext().getRequestParameterMap().get(getClientId()));
		super.decode(context);
	}

	public String methodAction() {
		MethodExpression me = (MethodExpression) getAttributes().get("action");
		if (me != null) {
			// Unlike ButtonUI, exceptions from the action propagate; non-String results return
			// null.
			Object result = me.invoke(FacesContext.getCurrentInstance().getELContext(), null);
			if (result instanceof String) {
				return (String) result;
			}
		}
		return null;
	}

	public void methodListener() {
		MethodExpression me = (MethodExpression) getAttributes().get("listener");
		if (me != null) {
			me.invoke(FacesContext.getCurrentInstance().getELContext(), null);
		}
	}

	/**
	 * Colons are stripped from the client id so it can be joined into a single name. For example,
	 * client id "a:b" gives "panelLookup_ab".
	 */
	public String getIdPanelLookup() {
		return "panelLookup_" + this.getClientId().replace(":", "");
	}

	public String getSearchLookup() {
		// No underscore here, unlike the panel id: client id a:b gives executeSearchLookupab.
		return "executeSearchLookup" + this.getClientId().replace(":", "");
	}

	public String getClearCodeDescriptionLookup() {
		return "clearCodeDescriptionLookup" + this.getClientId().replace(":", "");
	}

	public String getWidgetVarLookup() {
		return "widgetVarLookup" + this.getClientId().replace(":", "");
	}

}
