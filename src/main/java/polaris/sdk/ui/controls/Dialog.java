/*
 * A titled glass window whose header strip serves as both drag handle and close area. A press in
 * the header near the right edge closes it. A press elsewhere in the header records the pointer
 * and the window origin; each later move places the window by the pointer delta, clamped inside
 * the UI, until a release or blur ends the drag.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Ui;
import polaris.sdk.ui.UiEvent;

/** Draggable top-level Polaris window with a close button. */
public class Dialog extends Panel {
    /** Height of the title bar. */
    public static final float HEADER_HEIGHT = 52f;
    protected boolean modal;
    private boolean moving; private float px, py, bx, by;

    public Dialog() { this("Dialog"); }
    public Dialog(String title) { super(title); w = 460f; h = 280f; clipChildren = true; }
    public boolean modal() { return modal; }
    public void open(Ui ui) { ui.show(this); }
    public void close() { if (ui != null) ui.close(this); }
    /**
     * Child content starts below the header plus one gap.
     */
    @Override protected float contentTop() { return HEADER_HEIGHT + gap; }

    @Override protected void paint(Painter p) {
        glassPart(p, ax, ay, w, h, theme().panelRadius, .07f, theme().surface, 0f, theme().blur);
        p.textWeight(text, ax + 16, ay + 16, 17f, ink(), 600);
        p.text("×", ax + w - 32, ay + 15, 20f, theme().muted);
        p.line(ax + 16, ay + HEADER_HEIGHT, ax + w - 16, ay + HEADER_HEIGHT, 1f, theme().border);
    }

    @Override public void event(UiEvent e) {
        // The -7 leaves a band just above the divider line where presses neither drag nor close.
        if (e.type == UiEvent.Type.DOWN && e.y < ay + HEADER_HEIGHT - 7) {
            if (e.x > ax + w - 42) { close(); return; }
            moving = true; beginPositionDrag(); px = e.x; py = e.y; bx = x; by = y;
        } else if (e.type == UiEvent.Type.MOVE && moving) {
            // Example: bx=100, press at x=200, move to 250 gives x=150, then clamped to the range
            // 0 to ui.width() - w.
            bounds(Math.max(0, Math.min(ui.width() - w, bx + e.x - px)), Math.max(0, Math.min(ui.height() - h, by + e.y - py)), w, h);
        } else if (e.type == UiEvent.Type.UP || e.type == UiEvent.Type.BLUR) moving = false;
    }
}
