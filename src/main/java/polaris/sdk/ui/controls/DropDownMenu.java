/*
 * A button that shows its popup menu 5px below itself. item adds to the current menu, and menu
 * replaces it, dropping items added to the previous one.
 */
package polaris.sdk.ui.controls;

/** Button that opens its configured popup menu below itself. */
public class DropDownMenu extends Button {
    private PopupMenu menu = new PopupMenu();
    public DropDownMenu() { this("Menu"); }
    public DropDownMenu(String text) { super(text + "  ▾"); w = 120f; }
    public DropDownMenu item(String label, Runnable action) { menu.item(label, action); return this; }
    public DropDownMenu menu(PopupMenu value) { menu = value; return this; }
    @Override public void activate() { if (ui != null) ui.popup(menu, ax, ay + h + 5f); }
}
