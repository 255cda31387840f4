/*
 * Paints path segments separated by slashes and reports the index of the clicked one. paint
 * records where each segment's slot begins in starts. event reads those positions on pointer
 * release, so clicks map correctly only after at least one paint with the current segments.
 */
package polaris.sdk.ui.controls;

import java.util.function.IntConsumer;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** A clickable breadcrumb path. */
public class Breadcrumb extends Widget {
    private String[] parts = new String[0];
    /**
     * Left x of each segment's slot, including its leading slash, filled in by paint.
     */
    private float[] starts = new float[0];
    private IntConsumer navigation;

    public Breadcrumb() { h = 30; w = 400; focusable = true; }
    public Breadcrumb(String... values) { this(); segments(values); }
    public Breadcrumb segments(String... values) { parts = values.clone(); starts = new float[parts.length]; return this; }
    public Breadcrumb onNavigate(IntConsumer action) { navigation = action; return this; }

    @Override protected void paint(Painter p) {
        float cursor = ax;
        for (int i = 0; i < parts.length; i++) {
            starts[i] = cursor;
            // Segments after the first get a muted slash and 20 pixels of space before their text.
            if (i > 0) { p.text("/", cursor, ay + 7, 13f, theme().muted); cursor += 20; }
            // The last segment is drawn in the text color and earlier ones in the accent color.
            p.text(parts[i], cursor, ay + 7, 13f, i == parts.length - 1 ? theme().text : theme().accent);
            cursor += p.textWidth(parts[i], 13f) + 18;
        }
    }

    @Override public void event(UiEvent event) {
        if (event.type == UiEvent.Type.UP) {
            int target = 0;
            // Takes the last segment whose start is at or left of the click. Example: starts {0,
            // 60, 130} and x = 90 give index 1. A click left of every start falls back to 0.
            for (int i = 0; i < parts.length; i++) if (event.x >= starts[i]) target = i;
            if (navigation != null && parts.length > 0) navigation.accept(target); changed();
        } else super.event(event);
    }
}
