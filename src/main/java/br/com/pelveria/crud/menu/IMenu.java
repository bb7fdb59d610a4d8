package br.com.pelveria.crud.menu;

import java.util.List;

/**
 * Item of the side menu built by BaseMenuController: a leaf runs its action (an EL expression, or
 * a URL when isUrl), an item with sub-items opens them.
 */
public interface IMenu {

    String getId();

    String getName();

    /**
     * EL expression (run through executeEL) or, when isUrl, the URL to redirect to.
     */
    Object getAction();

    boolean isUrl();

    /**
     * Never null; empty for a leaf.
     */
    List<IMenu> getSubMenu();
}
