/*
 * Keeps a vertical scroll offset for the children, held between 0 and maxScroll, the amount by
 * which the lowest visible child's bottom plus padding passes the pane height. layoutChildren
 * recomputes that extent and re-clamps the offset. Wheel events move the offset by 48 per wheel
 * unit. scrollY and the scrollbar thumb both use follow of the offset rather than the raw value.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Theme;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** Panel whose children scroll vertically by the wheel, with a thin scrollbar when they overflow. */
public class ScrollPane extends Panel {
    protected float scroll, extent;

    public ScrollPane() {}
    /** Width left for the children. */
    public float contentWidth() { return Math.max(0, w - 2 * padding); }
    /**
     * Zero when the content fits. For example, extent 500 with h 300 gives 200.
     */
    protected float maxScroll() { return Math.max(0, extent - h); }
    @Override protected void layoutChildren() {
        super.layoutChildren();
        extent = 0;
        // Hidden children are skipped. With no visible child, extent stays 0 and nothing scrolls.
        for (Widget c : children) if (c.visible()) extent = Math.max(extent, c.y() + c.height() + padding);
        // Re-clamped so that content which shrank can't leave the offset past the new end.
        scroll = Math.max(0, Math.min(maxScroll(), scroll));
    }
    @Override protected float scrollY() { return follow("scroll", scroll, 20); }
    @Override public void event(UiEvent e) {
        // Wheel 1 at offset 0 with maxScroll 200 gives 48. Wheel -1 at 0 stays 0. With nothing to
        // scroll, the event passes on to Panel.
        if (e.type == UiEvent.Type.WHEEL && maxScroll() > 0) { scroll = Math.max(0, Math.min(maxScroll(), scroll + e.wheel * 48)); e.handled = true; }
        else super.event(e);
    }
    @Override protected void paint(Painter p) {
        super.paint(p);
        if (maxScroll() <= 0) return;
        // Thumb length is the track scaled by the visible share, at least 18. For h 300 and extent
        // 600, track is 292 and thumb is 146.
        float track = h - 8, thumb = Math.max(18, track * h / extent);
        p.fill(ax + w - 6, ay + 4 + (track - thumb) * scrollY() / maxScroll(), 3, thumb, 1.5f, Theme.alpha(theme().text, .22f));
    }
}
