/*
 * View-scoped filter and select controller for CommunicationEntity; all of its behavior comes from
 * BaseFilterSelectController.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.crud.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class CommunicationFilterSelectAction extends BaseFilterSelectController<CommunicationEntity> {

}
