/*
 * Widget that paints its text line by line, each line size + 5 px below the previous one, in ink()
 * unless a nonzero colour is set.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Widget;

public class Label extends Widget {
    protected float size = 14; protected int color; protected int weight = 400;
    public Label() { this(""); }
    public Label(String text) { super(text); h = 24; }
    /**
     * Any weight snaps down to 400, 500 or 600.
     */
    public Label weight(int value) { weight = value >= 600 ? 600 : value >= 500 ? 500 : 400; return this; }
    public Label size(float pixels) { if (pixels < 5 || pixels > 96) throw new IllegalArgumentException("font size"); size = pixels; return this; }
    public Label color(int rgb) { color = rgb; return this; }
    @Override protected void paint(Painter p) {
        // The -1 limit keeps trailing empty lines, so text ending in a newline still takes an
        // extra line.
        String[] lines = text.split("\\n", -1);
        for (int i = 0; i < lines.length; i++) p.textWeight(lines[i], ax, ay + i * (size + 5), size, color == 0 ? ink() : color, weight);
    }
}
