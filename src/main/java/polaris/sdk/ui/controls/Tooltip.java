/*
 * A label painted as a small glass panel, with 12 px text inset 10 px from the left edge.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;

public class Tooltip extends Label {
    public Tooltip() { this("Tooltip"); }
    public Tooltip(String text) { super(text); w = 200; h = 32; size = 12; }
    @Override protected void paint(Painter g) { glassPart(g, ax, ay, w, h, 8, 0.07f, theme().surface, 0, theme().blur); g.text(text, ax + 10, ay + 9, 12, ink()); }
}
