/*
 * An autocomplete field with a drop-down arrow drawn at its right edge that lists every
 * suggestion.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;

public class ComboBox extends AutoComplete {
    public ComboBox() { placeholder = "输入或选择…"; }
    public ComboBox(String... values) { this(); suggestions(values); }

    @Override protected void paint(Painter p) {
        super.paint(p);
        p.fill(ax + w - 29, ay + 3, 26, h - 6, 7f, theme().field);
        p.text("▾", ax + w - 22, ay + 10, 14f, theme().muted);
    }

    @Override public void event(UiEvent event) {
        // A press in the rightmost 30 pixels opens the full unfiltered list and is not passed on
        // to the text field.
        if (event.type == UiEvent.Type.DOWN && event.x > ax + w - 30) { openSuggestions(true); return; }
        super.event(event);
    }
}
