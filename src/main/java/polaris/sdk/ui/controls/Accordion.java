/*
 * A panel with a 36-pixel header row that toggles between a header-only height and a remembered
 * expanded height. layoutChildren reads the starting height once, moves the "expansion" motion
 * toward 1 or 0, and sets h from it. It hides the children once the motion is nearly closed. paint
 * draws a chevron on its own "arrow" motion, plus the title. A press and release on the header, or
 * Enter or Space, flips the expanded flag and fires changed, and later layouts animate toward the
 * new state.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;

import polaris.sdk.ui.MotionValue;
import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Rect;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** A collapsible panel whose header row toggles its content with an animated expansion. */
public class Accordion extends Panel {
    private boolean expanded = true;
    private float expandedHeight = 160f;
    /**
     * Animated fraction between collapsed (0) and expanded (1), clamped to that range each layout.
     */
    private float progress = 1f;
    private boolean initialized;

    public Accordion() { this("Accordion"); }
    public Accordion(String title) { super(title); h = expandedHeight; focusable = true; }
    public boolean expanded() { return expanded; }
    public Accordion expanded(boolean value) { expanded = value; return this; }

    @Override protected float contentTop() { return 36f + gap; }
    /**
     * Children are clipped to the accordion's current rectangle, so content is cut off while the
     * height shrinks.
     */
    @Override protected Rect childClip() { return clip.intersect(rect()); }

    @Override public Widget hit(float px, float py) {
        // While collapsed, children are skipped for hit testing, so any point inside reaches the
        // accordion itself.
        if (!expanded) return contains(px, py) ? this : null;
        return super.hit(px, py);
    }

    @Override protected void layoutChildren() {
        // The height set before the first layout becomes the expanded height, never below 36. h is
        // rewritten by the animation on every later layout, so it can be read only this once.
        if (!initialized) { expandedHeight = Math.max(36f, h); initialized = true; }
        progress = MotionValue.clamp(motion("expansion", expanded ? 1f : 0f, 23f, 0.96f));
        // Example: expandedHeight 160 and progress 0.5 give h = 36 + 124 × 0.5 = 98.
        h = 36f + (expandedHeight - 36f) * progress;
        // Children stay visible until progress falls to about 0.003, so they keep drawing,
        // clipped, through the closing animation.
        for (Widget child : children) child.visible(progress > 0.003f);
        super.layoutChildren();
    }

    @Override protected void paint(Painter p) {
        super.paint(p);
        float chevronX = ax + 21, chevronY = ay + 18;
        float turn = motion("arrow", expanded ? 1f : 0f, 23f, 0.85f);
        p.line(chevronX - 4, chevronY - 2 + 4 * turn, chevronX, chevronY + 2 - 4 * turn, 1.4f, theme().text);
        p.line(chevronX, chevronY + 2 - 4 * turn, chevronX + 4, chevronY - 2 + 4 * turn, 1.4f, theme().text);
        p.textWeight(text, ax + 39, ay + 11, 14f, ink(), 500);
    }

    @Override public void event(UiEvent e) {
        if (e.type == UiEvent.Type.DOWN) pressed = true;
        if (e.type == UiEvent.Type.UP) {
            // Only a press followed by a release whose y lies inside the 36-pixel header toggles;
            // a release over the content just clears pressed.
            if (pressed && e.y < ay + 36f) { expanded = !expanded; changed(); }
            pressed = false;
        } else if (e.type == UiEvent.Type.KEY && (e.key == KeyEvent.VK_ENTER || e.key == KeyEvent.VK_SPACE)) {
            expanded = !expanded; changed(); e.handled = true;
        }
    }
}
