/*
 * A search field that pops up suggestions filtered by case-insensitive substring match. After each
 * text input, Backspace or Delete, the field's own handling runs first, then openSuggestions
 * rebuilds the menu from the current text. Choosing an item writes it into the field and fires
 * changed. While that menu is showing, Up, Down and Enter go to the menu instead of the field.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import polaris.sdk.ui.UiEvent;

public class AutoComplete extends SearchField {
    protected final List<String> suggestions = new ArrayList<>();
    protected PopupMenu menu;

    public AutoComplete() { }
    public AutoComplete(String... values) { this(); suggestions(values); }

    public AutoComplete suggestions(String... values) {
        suggestions.clear();
        Collections.addAll(suggestions, values);
        return this;
    }

    protected void openSuggestions(boolean all) {
        if (ui == null) return;
        // An empty text is contained in every suggestion, so all of them match.
        String needle = text.toLowerCase(Locale.ROOT);
        menu = new PopupMenu();
        menu.bounds(0, 0, w, 8f);
        for (String suggestion : suggestions) {
            if (all || suggestion.toLowerCase(Locale.ROOT).contains(needle)) {
                // Each item captures its own suggestion string.
                menu.item(suggestion, () -> { value(suggestion); changed(); });
            }
        }
        // The popup keeps keyboard focus in the field so typing continues; when nothing matches,
        // open popups are closed instead.
        if (menu.itemCount() > 0) ui.popupKeepFocus(menu, ax, ay + h + 3);
        else ui.closePopups();
    }

    @Override public void event(UiEvent event) {
        if (event.type == UiEvent.Type.KEY && menu != null && menu.ui() != null
                && (event.key == KeyEvent.VK_UP
                || event.key == KeyEvent.VK_DOWN
                || event.key == KeyEvent.VK_ENTER)) {
            menu.event(event);
            return;
        }
        // Runs before openSuggestions so the filter sees the text after this edit.
        super.event(event);
        if (event.type == UiEvent.Type.TEXT || (event.type == UiEvent.Type.KEY
                && (event.key == KeyEvent.VK_BACK_SPACE
                || event.key == KeyEvent.VK_DELETE))) openSuggestions(false);
    }
}
