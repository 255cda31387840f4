/*
 * Shifts the text 34 px right and draws a magnifier in that gap: a 10 px circle centred 17 px in,
 * plus a short diagonal handle, both in the muted colour.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;

/** Text field with a search glyph before the text. */
public class SearchField extends TextField {
    public SearchField() { placeholder = "搜索…"; }
    @Override protected float textInsetLeft() { return 34; }
    @Override protected void paint(Painter p) {
        super.paint(p);
        float cx = ax + 17, cy = ay + h / 2 - 1;
        p.stroke(cx - 5, cy - 5, 10, 10, 5, 1.5f, theme().muted);
        p.line(cx + 3.5f, cy + 3.5f, cx + 7, cy + 7, 1.5f, theme().muted);
    }
}
