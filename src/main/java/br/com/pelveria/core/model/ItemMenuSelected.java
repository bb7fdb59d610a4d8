/*
 * Holds, as a serializable bean, a method string, an idDynamic, an IIdentity row and a label.
 * Alongside them are a confirmation flag, header and message and a success-message flag, matching
 * ItemMenuArch's fields of the same names.
 */
package br.com.pelveria.core.model;

import java.io.Serializable;

public class ItemMenuSelected implements Serializable {

	/**
	 * All fields start null or false and stay so until a setter runs.
	 */
	private boolean confirmation;
	private String headerConfirmation;
	private String messageConfirmation;
	private String method;
	private String idDynamic;
	/**
	 * Typed as IIdentity, which is Serializable, so the row is written along with this bean when
	 * it is serialized.
	 */
	private IIdentity rowTable;
	private String labelMenu;
	private boolean showMessageSuccess;

	public boolean isConfirmation() {
		return confirmation;
	}

	public void setConfirmation(boolean confirmation) {
		this.confirmation = confirmation;
	}

	public String getHeaderConfirmation() {
		return headerConfirmation;
	}

	public void setHeaderConfirmation(String headerConfirmation) {
		this.headerConfirmation = headerConfirmation;
	}

	public String getMessageConfirmation() {
		return messageConfirmation;
	}

	public void setMessageConfirmation(String messageConfirmation) {
		this.messageConfirmation = messageConfirmation;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getIdDynamic() {
		return idDynamic;
	}

	public void setIdDynamic(String idDynamic) {
		this.idDynamic = idDynamic;
	}

	public IIdentity getRowTable() {
		return rowTable;
	}

	public void setRowTable(IIdentity rowTable) {
		this.rowTable = rowTable;
	}

	public String getLabelMenu() {
		return labelMenu;
	}

	public void setLabelMenu(String labelMenu) {
		this.labelMenu = labelMenu;
	}

	public boolean isShowMessageSuccess() {
		return showMessageSuccess;
	}

	public void setShowMessageSuccess(boolean showMessageSuccess) {
		this.showMessageSuccess = showMessageSuccess;
	}

}
