/*
 * A button that picks one string from an option list through a popup menu. select stores the
 * index, rewrites the label with a trailing arrow and fires changed. activate builds a new menu
 * each time, whose items call select. It remembers that menu so paint can flip the arrow while the
 * menu is the top overlay.
 */
package polaris.sdk.ui.controls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import polaris.sdk.ui.Painter;

public class ComboSelect extends Button {
    protected final List<String> options = new ArrayList<>();
    /**
     * -1 means no option is selected.
     */
    protected int selected = -1;
    private PopupMenu openMenu;

    public ComboSelect() { super("请选择  ▾"); w = 230; }
    public ComboSelect(String... values) { this(); items(values); }

    public ComboSelect items(String... values) {
        options.clear();
        Collections.addAll(options, values);
        // New options select the first entry, which fires changed; an empty list resets to no
        // selection without firing.
        if (!options.isEmpty()) select(0);
        else { selected = -1; text = "请选择  ▾"; }
        return this;
    }

    public int selectedIndex() { return selected; }
    /**
     * Returns an empty string when nothing is selected.
     */
    public String value() { return selected >= 0 ? options.get(selected) : ""; }
    public void select(int index) {
        if (index < 0 || index >= options.size()) throw new IllegalArgumentException("index");
        selected = index; text = options.get(index) + "  ▾"; changed();
    }

    @Override public void activate() {
        if (ui == null) return;
        PopupMenu menu = new PopupMenu();
        menu.bounds(0, 0, w, menu.height());
        for (int i = 0; i < options.size(); i++) {
            // Copied into a local so each item's action gets its own index.
            int index = i;
            menu.item(options.get(i), () -> select(index));
        }
        openMenu = menu;
        ui.popup(menu, ax, ay + h + 4);
    }

    @Override protected void paint(Painter p) {
        stateSurface(p, 0f, 0f);
        p.text(selected >= 0 ? value() : "请选择", ax + 15, ay + (h - 14f) / 2f, 14f, ink());
        // The arrow animates toward flipped only while the menu from the latest activation is the
        // topmost overlay.
        float open = motion("open", ui != null && ui.topOverlay() == openMenu ? 1f : 0f, 26f, 0.82f);
        float cx = ax + w - 19, cy = ay + h / 2f;
        p.line(cx - 4, cy - 2 + 4 * open, cx, cy + 2 - 4 * open, 1.4f, ink());
        p.line(cx, cy + 2 - 4 * open, cx + 4, cy - 2 + 4 * open, 1.4f, ink());
    }
}
