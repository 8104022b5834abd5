package net.cydedex.slotbot.api.gui.menu.types;

import java.util.ArrayList;
import java.util.List;

import net.cydedex.slotbot.api.gui.menu.Button;
import net.cydedex.slotbot.api.gui.menu.Menu;
import net.cydedex.slotbot.api.gui.menu.Template;

import org.bukkit.inventory.ItemStack;

/**
 * A menu whose appended buttons run over pages. Every row but the last is page space; the last row
 * holds the page buttons.
 */
public class PagedMenu extends Menu {

    private final List<Button> pageButtons = new ArrayList<>();
    private int page = 0;

    public PagedMenu(String title, int rows) {
        super(title, rows);
    }

    public PagedMenu(String title, int rows, Template template) {
        this(title, rows);
        template.set(this);
    }

    private int getPageSize() {
        return getSize() - 9;
    }

    /**
     * Puts the button in the next free slot, page after page.
     */
    public void appendButton(Button button) {
        pageButtons.add(button);
        int index = pageButtons.size() - 1;
        if (index / getPageSize() == page) {
            setButton(index % getPageSize(), button);
        }
    }

    public void addPreviousButton(ItemStack itemStack) {
        setButton(getSize() - 9, new Button(itemStack, (player, event) -> {
            event.setCancelled(true);
            showPage(page - 1);
        }));
    }

    public void addNextButton(ItemStack itemStack) {
        setButton(getSize() - 1, new Button(itemStack, (player, event) -> {
            event.setCancelled(true);
            showPage(page + 1);
        }));
    }

    /**
     * Shows that page, if it holds any button; the slots past the last button are left empty.
     */
    private void showPage(int newPage) {
        if (newPage < 0 || newPage * getPageSize() >= pageButtons.size()) {
            return;
        }
        page = newPage;
        for (int slot = 0; slot < getPageSize(); slot++) {
            int index = page * getPageSize() + slot;
            setButton(slot, index < pageButtons.size() ? pageButtons.get(index) : new Button(null));
        }
    }
}
