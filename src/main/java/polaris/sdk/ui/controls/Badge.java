/*
 * A small pill-shaped label: an accent-tinted glass part with radius half its height and the text
 * centered at size 11.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;

public class Badge extends Label {
    public Badge() { this("3"); }
    public Badge(String value) { super(value); w = 38; h = 24; size = 11; }
    @Override protected void paint(Painter p) {
        glassPart(p, ax, ay, w, h, h / 2f, 0.30f, theme().accent, 0.65f, theme().blur);
        p.textWeight(text, ax + (w - p.textWidth(text, size, 500)) / 2, ay + (h - size) / 2, size, ink(), 500);
    }
}
