/*
 * Shows rows of TableCell values in equal-width columns under a header row, with a scrolled body
 * and a highlight on the selected row. Rows are added with row() after columns() has fixed the
 * column count; a click on a header calls sort(), and a double click or Enter opens a modal whose
 * apply step writes through edit(), which also notifies the listener. paint() stores the eased
 * scroll offset in shownScroll, and event() uses that same value for hit-testing, so clicks map to
 * the rows as drawn. Rows are 30 px high and the body starts 35 px below the top.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Rect;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** 表格。列头控制排序，双击或 Enter 弹出编辑框。 */
public class Table extends Widget {
    /**
     * Called by edit() after the cell has been updated and the table marked changed.
     */
    public interface CellEditListener { void edited(int row, int col, String value); }
    protected String[] columns = {"名称", "值"};
    /**
     * Every array holds one cell per column, because row() checks the count and columns() refuses
     * once rows exist.
     */
    protected final List<TableCell[]> data = new ArrayList<>();
    /**
     * -1 means no row is selected; sort() resets it to this value.
     */
    protected int selected = -1;
    protected int sortColumn = -1;
    protected boolean ascending = true;
    protected boolean editable = true;
    /**
     * Target scroll offset in pixels, kept between 0 and the content overflow by the wheel
     * handler.
     */
    protected float scroll;
    private float shownScroll;
    private CellEditListener listener;

    public Table() { w = 450; h = 210; focusable = true; }

    public Table columns(String... names) {
        if (names == null || names.length == 0) throw new IllegalArgumentException("columns");
        // Existing rows would keep their old cell count and no longer match the new columns.
        if (!data.isEmpty()) throw new IllegalStateException("Set columns before adding rows");
        columns = names.clone();
        return this;
    }

    public Table row(String... values) {
        if (values.length != columns.length) throw new IllegalArgumentException("Column count differs");
        TableCell[] r = new TableCell[values.length];
        for (int i = 0; i < values.length; i++) r[i] = new TableCell(values[i]);
        data.add(r);
        return this;
    }

    public int rowCount() { return data.size(); }
    /**
     * Out-of-range indices throw from the list lookup or the array access.
     */
    public TableCell cell(int row, int col) { return data.get(row)[col]; }
    public int selectedRow() { return selected; }
    public Table editable(boolean v) { editable = v; return this; }
    public Table onEdit(CellEditListener listener) { this.listener = listener; return this; }

    public void edit(int row, int col, String value) {
        data.get(row)[col].value(value);
        changed();
        if (listener != null) listener.edited(row, col, value);
    }

    public void sort(int col) {
        if (col < 0 || col >= columns.length) throw new IllegalArgumentException("column");
        // Sorting the same column again flips the direction; a different column always starts
        // ascending.
        ascending = sortColumn == col ? !ascending : true;
        sortColumn = col;
        Collections.sort(data, (a, b) -> {
            String left = a[col].value(), right = b[col].value();
            int c;
            // Compares as numbers when both values parse as doubles, otherwise as text ignoring
            // case; a number sorts before text, so the order stays consistent.
            try { c = Double.compare(Double.parseDouble(left), Double.parseDouble(right)); }
            catch (NumberFormatException ex) { c = Boolean.compare(numeric(right), numeric(left)); if (c == 0) c = left.compareToIgnoreCase(right); }
            // Descending negates the whole comparison, so text then sorts before numbers. For
            // example, "2" and "10" compare as numbers, so "2" comes first ascending, where plain
            // text order would put "10" first.
            return ascending ? c : -c;
        });
        // The old index would point at a different row after reordering.
        selected = -1;
        changed();
    }

    private static boolean numeric(String value) { try { Double.parseDouble(value); return true; } catch (NumberFormatException ex) { return false; } }

    protected void editDialog(int row, int col) {
        // Does nothing when editing is turned off or the table is not attached to a ui.
        if (!editable || ui == null) return;
        Modal dialog = new Modal("编辑单元格 · " + columns[col]);
        dialog.bounds(0, 0, 410, 185);
        TextField field = new TextField(cell(row, col).value());
        field.bounds(22, 69, 366, 38);
        dialog.add(field);
        Button ok = new Button("应用").primary(true);
        ok.bounds(292, 126, 96, 35);
        // Shared by the button and by submitting the field, so both paths update the cell through
        // edit() and close the dialog.
        Runnable apply = () -> { edit(row, col, field.value()); dialog.close(); };
        ok.onClick(button -> apply.run());
        field.onSubmit(value -> apply.run());
        dialog.add(ok);
        ui.show(dialog);
        field.selectAll();
    }

    @Override protected void paint(Painter p) {
        surface(p);
        pushContentClip(p);
        try {
        // With the default width of 450 and two columns, each column is 225 px wide.
        float cellWidth = w / columns.length, rowHeight = 30;
        shownScroll = motion("scroll", scroll, 28, 0.98f);
        glassPart(p, ax + 3, ay + 3, w - 6, 31, 8, 0.065f, theme().surface, 0, theme().blur);
        for (int i = 0; i < columns.length; i++)
            p.textWeight(columns[i] + (sortColumn == i ? (ascending ? " ↑" : " ↓") : ""), ax + i * cellWidth + 12, ay + 10, 12, theme().text, 500);
        Rect body = new Rect(ax + 2, ay + 35, w - 4, h - 37).intersect(clip);
        p.clip(body);
        if (selected >= 0) {
            float selectedY = motion("selectedY", selected * rowHeight, 28, 0.81f);
            glassPart(p, ax + 4, ay + 35 + selectedY - shownScroll, w - 8, rowHeight - 1, 10, theme().selectedTint,
                    theme().accent, 0.28f, theme().blur);
        }
        // Starts at the first row that is not fully scrolled off, e.g. shownScroll 95 gives row 3,
        // and stops once a row begins below the bottom edge.
        for (int r = Math.max(0, (int) (shownScroll / rowHeight)); r < data.size(); r++) {
            float rowY = ay + 35 + r * rowHeight - shownScroll;
            if (rowY > ay + h) break;
            for (int c = 0; c < columns.length; c++) {
                // The top is clamped to the body so a partly hidden row does not draw over the
                // header: with rowY at ay+20 the clip starts at ay+35 and is 13 px tall.
                p.clip(new Rect(ax + c * cellWidth + 8, Math.max(rowY, ay + 35), cellWidth - 16,
                        Math.min(28, Math.max(0, rowY + 28 - Math.max(rowY, ay + 35)))).intersect(clip));
                p.text(data.get(r)[c].value(), ax + c * cellWidth + 12, rowY + 8, 12, ink());
            }
            // Restores the body clip so the next row's cell clips start from the same area.
            p.clip(body);
        }
        p.clip(clip);
        } finally { popContentClip(p); p.clip(clip); }
    }

    @Override public void event(UiEvent e) {
        if (e.type == UiEvent.Type.DOWN && e.button == 1) {
            // Clamped so a click on the right or left edge still maps to a real column.
            int col = Math.max(0, Math.min(columns.length - 1, (int) ((e.x - ax) / (w / columns.length))));
            if (e.y < ay + 34) sort(col);
            else {
                // With shownScroll 0, a click at ay+100 gives (100-35)/30 = row 2.
                int rowIndex = (int) ((e.y - ay - 35 + shownScroll) / 30);
                if (rowIndex >= 0 && rowIndex < data.size()) {
                    selected = rowIndex;
                    changed();
                    if (e.clicks >= 2) editDialog(rowIndex, col);
                }
            }
            e.handled = true;
        } else if (e.type == UiEvent.Type.WHEEL) {
            // The largest offset is rows*30 - h + 38; for 10 rows and h 210 that is 128. Each
            // wheel step moves 60 px.
            scroll = Math.max(0, Math.min(Math.max(0, data.size() * 30 - h + 38), scroll + e.wheel * 60));
            e.handled = true;
        } else if (e.type == UiEvent.Type.KEY) {
            if (e.key == KeyEvent.VK_UP || e.key == KeyEvent.VK_DOWN) {
                if (!data.isEmpty()) {
                    // Starting from no selection, both Up and Down select row 0.
                    selected = Math.max(0, Math.min(data.size() - 1, selected + (e.key == KeyEvent.VK_UP ? -1 : 1)));
                    // These two steps scroll just far enough to bring the selected row fully into
                    // the visible body height of h - 38.
                    if (selected * 30 < scroll) scroll = selected * 30;
                    if (selected * 30 + 30 > scroll + h - 38) scroll = selected * 30 + 30 - h + 38;
                    changed();
                }
                e.handled = true;
            } else if (e.key == KeyEvent.VK_ENTER && selected >= 0) {
                // Enter always edits the first column of the selected row.
                editDialog(selected, 0);
                e.handled = true;
            }
        }
    }
}
