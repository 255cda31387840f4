/*
 * Draws a tinted round glass disc with up to two centered initials.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Widget;

public class Avatar extends Widget {
    private int color;

    public Avatar() { this("LG"); }
    public Avatar(String initials) {
        super(initials); h = 44; w = h;
    }
    public Avatar color(int value) { color = value; return this; }
    @Override protected void paint(Painter p) {
        float d = Math.min(w, h);
        // A color of 0 means none was set and falls back to the theme accent.
        glassPart(p, ax, ay, d, d, d/2f, 0.12f, color == 0 ? theme().accent : color, 0.48f, theme().blur);
        // Cuts by code points rather than chars so a surrogate pair is never split; "ABC" becomes
        // "AB".
        String s = text.codePointCount(0, text.length()) > 2 ? text.substring(0, text.offsetByCodePoints(0, 2)) : text;
        p.textWeight(s, ax + (d - p.textWidth(s,15,500))/2, ay + (d-15)/2, 15, ink(), 500);
    }
}
