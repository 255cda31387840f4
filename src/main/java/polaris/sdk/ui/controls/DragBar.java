/*
 * Drags another widget. A left press records the pointer and the moved widget's origin, and each
 * move, or the left release, shifts that widget by the pointer delta and fires a change. Without a
 * target it moves its own parent.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** Draggable handle that moves its target widget, or its parent when no target is set. */
public class DragBar extends Widget {
    private Widget target; private float px, py, tx, ty;
    public DragBar() { this("Drag to move"); }
    public DragBar(String text) { super(text); h = 30f; }
    public DragBar target(Widget target) { this.target = target; return this; }
    @Override protected void paint(Painter p) {
        glassPart(p, ax, ay, w, h, Math.min(theme().radius, h * .25f), .045f + pressAmount() * .025f, theme().accent, .08f, theme().blur);
        centered(p, text);
    }
    @Override public void event(UiEvent e) {
        // Resolved on every event, so a target set or cleared mid-drag takes effect at once.
        Widget moving = target != null ? target : parent;
        if (e.type == UiEvent.Type.DOWN && e.button == 1) {
            pressed = true; px = e.x; py = e.y;
            if (moving != null) { moving.beginPositionDrag(); tx = moving.x(); ty = moving.y(); }
            e.handled = true;
        } else if ((e.type == UiEvent.Type.MOVE || (e.type == UiEvent.Type.UP && e.button == 1)) && pressed && moving != null) {
            // Also applied on the left release, so the final position matches the release point.
            moving.bounds(tx + e.x - px, ty + e.y - py, moving.width(), moving.height());
            changed(); e.handled = true;
        }
        // Any release or blur ends the drag, whatever the button.
        if (e.type == UiEvent.Type.UP || e.type == UiEvent.Type.BLUR) pressed = false;
    }
}
