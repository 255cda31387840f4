/*
 * A horizontal segmented control. Each option is a ToggleButton subclass that paints only its
 * label, while the group paints the track and one sliding selection pill. option captures the new
 * child's index for its click handler. select sets the selected flag on every ToggleButton child
 * and fires changed. layoutChildren splits the width equally, and paint animates the pill toward
 * the selected child, shrinking it while that segment is pressed.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Widget;

/** A horizontal segmented group with one selected segment. */
public class ButtonGroup extends Panel {
    /**
     * -1 means no segment is selected; paint draws the pill only for an index within the children.
     */
    protected int selected = -1;

    /**
     * Paints only its label, in the ink color and weight 500 when selected, otherwise muted at
     * 400; the group paints the highlight.
     */
    private static final class Segment extends ToggleButton {
        Segment(String text) { super(text); }
        float pressure() { return pressAmount(); }
        @Override protected void paint(Painter p) {
            float size = theme().fontSize;
            int fontWeight = selected ? 500 : 400;
            p.textWeight(text, ax+(w-p.textWidth(text,size,fontWeight))/2, ay+(h-size)/2,
                    size, selected ? ink() : theme().muted, fontWeight);
        }
    }

    public ButtonGroup() {
        glass = false; flow = Layout.ROW; padding = 4; gap = 12; h = 36f; w = 300f;
    }
    public ButtonGroup(String... values) {
        this(); for (String value : values) option(value);
    }

    public ButtonGroup option(String text) {
        // The index is the child count before adding, so it matches the segment's position as long
        // as children are only added through option.
        int index = children.size();
        ToggleButton segment = new Segment(text); segment.bounds(0, 0, 90, 30);
        segment.onClick(ignored -> select(index)); add(segment); return this;
    }
    public int selectedIndex() { return selected; }
    public void select(int index) {
        // An out-of-range index throws instead of clearing the selection.
        if (index < 0 || index >= children.size()) throw new IllegalArgumentException("index");
        selected = index;
        for (int i = 0; i < children.size(); i++) if (children.get(i) instanceof ToggleButton tb) tb.selected(i == index);
        changed();
    }

    @Override protected void layoutChildren() {
        if (children.isEmpty()) return;
        // Equal widths after padding and gaps. Example: w 300, padding 4, gap 12 and three
        // children give (300 − 8 − 24) / 3 ≈ 89.3 each.
        float childWidth = (w - padding * 2f - gap * (children.size() - 1)) / children.size();
        for (int i = 0; i < children.size(); i++) children.get(i).bounds(
                padding + i * (childWidth + gap), padding, Math.max(1, childWidth), h - padding * 2f);
    }

    @Override protected void paint(Painter p) {
        glassPart(p, ax, ay, w, h, h/2f, 0f, theme().surface, 0f, theme().blur);
        if (selected >= 0 && selected < children.size()) {
            Widget selectedWidget = children.get(selected);
            // The pill's x is animated toward the selected child's x, so it slides between
            // segments when the selection changes.
            float selectedX = motion("segment", selectedWidget.x(), 26f, 0.73f);
            float pressure = selectedWidget instanceof Segment s ? s.pressure() : 0f;
            // A full press shrinks the pill by 3.8 percent, and the offsets below keep it centered
            // on the segment.
            float scale = 1f - 0.038f * pressure;
            float pillWidth = selectedWidget.width() * scale, pillHeight = selectedWidget.height() * scale;
            glassPart(p, ax + selectedX + (selectedWidget.width()-pillWidth)/2f,
                    ay + selectedWidget.y() + (selectedWidget.height()-pillHeight)/2f,
                    pillWidth, pillHeight, pillHeight/2f,
                    theme().selectedTint + theme().pressTint * pressure, theme().accent,
                    0.29f, theme().blur);
        }
    }
}
