/*
 * Shows one child page at a time below a 36 px tab strip. layoutChildren() makes only the selected
 * child visible and gives every child the same area, while paint() draws each child's text() as a
 * centered title with an animated indicator under the selected one. A click in the strip or the
 * Left and Right keys go through select(), which calls appear() on a page only when the selection
 * actually moves.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** 选项卡容器。每个子控件为一页，只显示选中的一页。 */
public class Tabs extends Panel {
    /**
     * Starts at 0, so the first page added is shown without calling select().
     */
    private int selected;

    public Tabs() {
        h = 220;
        w = 400;
        focusable = true;
        clipChildren = true;
    }

    public Tabs page(TabPage page) {
        add(page);
        return this;
    }

    public int selectedIndex() {
        return selected;
    }

    public void select(int index) {
        if (index < 0 || index >= children.size()) throw new IllegalArgumentException("tab index");
        boolean changed = selected != index;
        selected = index;
        // The page is only told to appear on a real change, while changed() runs either way.
        if (changed) children.get(index).appear();
        changed();
    }

    @Override
    protected void layoutChildren() {
        for (int i = 0; i < children.size(); i++) {
            Widget child = children.get(i);
            child.visible(i == selected);
            // Each page sits below the strip and gap, inset by padding, with width and height
            // clamped to zero when the container is small.
            child.bounds(padding, 36 + gap, Math.max(0, w - padding * 2),
                    Math.max(0, h - (36 + gap) - padding));
        }
    }

    @Override
    protected void paint(Painter p) {
        super.paint(p);
        if (children.isEmpty()) return;
        // The strip is divided equally among the pages.
        float tabWidth = w / children.size();
        float indicatorX = motion("tabX", selected * tabWidth, 25, 0.72f);
        glassPart(p, ax + indicatorX + 5, ay + 5, tabWidth - 10, 32, theme().radius,
                theme().selectedTint, theme().accent, 0.26f, theme().blur);
        for (int i = 0; i < children.size(); i++) {
            String title = children.get(i).text();
            float x = ax + i * tabWidth + (tabWidth - p.textWidth(title, 13, 500)) / 2;
            p.textWeight(title, x, ay + 14, 13, i == selected ? theme().text : theme().muted, 500);
        }
        p.line(ax + 13, ay + 43, ax + w - 13, ay + 43, 1, theme().border);
    }

    @Override
    public void event(UiEvent e) {
        if (children.isEmpty()) return;
        // Tab clicks act on release within the top 42 px, and the column is clamped to a valid
        // page.
        if (e.type == UiEvent.Type.UP && e.y < ay + 42) {
            float tabWidth = w / children.size();
            select(Math.max(0, Math.min(children.size() - 1, (int) ((e.x - ax) / tabWidth))));
        } else if (e.type == UiEvent.Type.KEY && (e.key == KeyEvent.VK_LEFT
                || e.key == KeyEvent.VK_RIGHT)) {
            // Adding size-1 steps left with wraparound: with 3 tabs, Left from tab 0 gives (0+2)%3
            // = 2.
            int next = (selected + (e.key == KeyEvent.VK_RIGHT ? 1 : children.size() - 1)) % children.size();
            select(next);
            e.handled = true;
        }
    }
}
