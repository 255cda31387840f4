/*
 * A focusable push button that paints a state-dependent surface and centers its label in the theme
 * font size at weight 500.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Widget;

public class Button extends Widget {
    protected boolean primary;
    public Button() { this("Button"); }
    public Button(String text) { super(text); focusable = true; }
    public Button primary(boolean value) { primary = value; return this; }
    /**
     * Selection amount passed to the surface; subclasses override it, and a plain button always
     * reports 0.
     */
    protected float selectedAmount() { return 0f; }
    @Override protected boolean pressTransform() { return true; }
    @Override protected void paint(Painter p) {
        // The second argument picks the primary look as 1 or 0.
        stateSurface(p, selectedAmount(), primary ? 1f : 0f);
        float size = theme().fontSize, width = p.textWidth(text,size,500);
        p.textWeight(text, ax+(w-width)/2, ay+(h-size)/2, size, ink(), 500);
    }
}
