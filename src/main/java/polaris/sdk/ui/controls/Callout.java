/*
 * A fixed-size accent-tinted glass box showing a title at weight 500 with a smaller muted message
 * line below it.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Widget;

public class Callout extends Widget {
    private String message = "";
    public Callout() { this("提示", ""); }
    /**
     * The widget text holds the title; the message is kept separately.
     */
    public Callout(String title, String message) { super(title); this.message = message; w = 320; h = 68; }
    public Callout message(String value) { message = value; return this; }
    @Override protected void paint(Painter p) {
        glassPart(p, ax, ay, w, h, 14f, 0.065f, theme().accent, 0.34f, theme().blur);
        p.textWeight(text, ax + 16, ay + 12, 14f, ink(), 500);
        p.text(message, ax + 16, ay + 37, 12f, theme().muted);
    }
}
