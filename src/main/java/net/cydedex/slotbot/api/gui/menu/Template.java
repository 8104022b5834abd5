package net.cydedex.slotbot.api.gui.menu;

import net.cydedex.slotbot.api.gui.menu.types.PagedMenu;

/**
 * The fixed part of a paged menu, such as its page buttons.
 */
public interface Template {

    /**
     * Puts the template's buttons into the menu; the menu calls it when it is created.
     */
    void set(PagedMenu menu);
}
