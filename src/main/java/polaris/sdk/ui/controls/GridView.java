/*
 * Shows ListBox items as a fixed-column grid of cells, painting only the visible rows and mapping
 * clicks and arrow keys to item indices; selection, scroll clamping and the scrollbar come from
 * ListBox. paint copies visualScroll into gridScroll, and event hit-tests against that copy so
 * clicks match what was last drawn.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;

import polaris.sdk.ui.MotionValue;
import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Rect;
import polaris.sdk.ui.UiEvent;

/** Compact cell grid using ListBox selection and scrolling. */
public class GridView extends ListBox {
    /**
     * cellHeight includes a 12 px gap below each cell, so a drawn cell is cellHeight - 12 tall.
     */
    private int columns = 3; private float cellHeight = 76, gridScroll;
    public GridView() { w = 320; h = 175; }
    public GridView columns(int value) { if (value < 1) throw new IllegalArgumentException("columns"); columns = value; return this; }
    /**
     * For 7 items in 3 columns this is 3 rows: 3*76 - 12 = 216, with the trailing gap dropped.
     */
    @Override protected float contentHeight() { return items.isEmpty() ? 0 : ((items.size() + columns - 1) / columns) * cellHeight - 12; }
    /**
     * Scrolls just far enough to show the selected row, then clamps into the valid range.
     */
    @Override protected void ensureVisible() { if (selected >= 0) { float top = (selected / columns) * cellHeight, bottom = top + cellHeight - 12; if (top < scroll) scroll = top; if (bottom > scroll + viewportHeight()) scroll = bottom - viewportHeight(); } scroll = Math.max(0, Math.min(maxScroll(), scroll)); }
    @Override protected void paint(Painter painter) {
        if (glass) surface(painter); pushContentClip(painter);
        try { Rect area = contentBounds(); painter.clip(area.intersect(clip)); float cellWidth = Math.max(0, (area.w - 12 * (columns - 1)) / columns);
              gridScroll = visualScroll;
              // Drawing starts at the first partly visible row and covers the viewport's whole
              // rows plus two. At scroll 100 with height 175, first is index 3 and last is 3 + 4*3
              // = 15, capped at the item count.
              int first = Math.max(0, ((int)(gridScroll / cellHeight)) * columns), last = Math.min(items.size(), first + ((int)(area.h / cellHeight) + 2) * columns);
              // The highlight eases per cell through a motion keyed by index. The clip is narrowed
              // to the cell for the text and then widened again for the next cell.
              for (int i = first; i < last; i++) { float x = area.x + (i % columns) * (cellWidth + 12), y = area.y + (i / columns) * cellHeight - gridScroll; float t = MotionValue.clamp(motion("cell" + i, i == selected ? 1 : 0, 25, .84f)); glassPart(painter, x, y, cellWidth, cellHeight - 12, theme().radius, t * theme().selectedTint, theme().accent, .36f * t, theme().blur); painter.clip(new Rect(x, y, cellWidth, cellHeight - 12).intersect(area).intersect(clip)); painter.text("◇", x + 12, y + 9, 22, theme().text); painter.text(items.get(i), x + 10, y + 40, 12, ink()); painter.clip(area.intersect(clip)); }
              painter.clip(clip); paintScrollbar(painter);
        } finally { popContentClip(painter); painter.clip(clip); }
    }
    @Override public void event(UiEvent event) {
        if (event.type == UiEvent.Type.DOWN && event.button == 1 && contentBounds().contains(event.x, event.y)) {
            Rect area = contentBounds(); float cellWidth = Math.max(0, (area.w - 12 * (columns - 1)) / columns);
            // The floors turn offsets into column and row; the check below then rejects points in
            // the 12 px gaps to the right of or below a cell.
            float rx = event.x - area.x, ry = event.y - area.y + gridScroll; int col = (int)Math.floor(rx / (cellWidth + 12)), row = (int)Math.floor(ry / cellHeight); int index = row * columns + col;
            // Any press inside the content is marked handled, including one on a gap, so ListBox
            // never sees it.
            if (ry >= 0 && col >= 0 && col < columns && rx - col * (cellWidth + 12) < cellWidth && ry - row * cellHeight < cellHeight - 12 && index >= 0 && index < items.size()) { select(index); if (event.clicks >= 2 && doubleClick != null) doubleClick.accept(index); pressed = true; } event.handled = true;
        }
        else if (event.type == UiEvent.Type.KEY && (event.key == KeyEvent.VK_LEFT || event.key == KeyEvent.VK_RIGHT || event.key == KeyEvent.VK_UP || event.key == KeyEvent.VK_DOWN)) { int delta = event.key == KeyEvent.VK_LEFT ? -1 : event.key == KeyEvent.VK_RIGHT ? 1 : event.key == KeyEvent.VK_UP ? -columns : columns; if (!items.isEmpty()) select(Math.max(0, Math.min(items.size() - 1, selected + delta))); event.handled = true; }
        else super.event(event);
    }
}
