package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.BaseFilterSelectAction;

/**
 * Inherits all filter-select behaviour for CommunicationEntity and adds nothing.
 */
@PelveRiaViewScoped
public class CommunicationFilterSelectAction extends BaseFilterSelectAction<CommunicationEntity> {

}
