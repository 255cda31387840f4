/*
 * Tests popups and list-like controls. Menus opened as overlays are reached through d.top() or
 * ui.topOverlay(). Rows are aimed at with the shared row helper, and lists, grids and tables are
 * aimed at with their own row and cell arithmetic. An empty overlay stack after a pick shows the
 * popup closed itself.
 */
package polaris.sdk.ui.controls;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import polaris.sdk.ui.Rect;

/** Combo select, menus, lists, grid, table and tabs. */
class MenusListsTest {
    /**
     * Centre of menu row i: the menu top, plus a 4 px inset, plus i rows of 32, plus half a row.
     * For a menu at y 100, row 2 is 100 + 4 + 64 + 16 = 184.
     */
    static float row(PopupMenu m, int i) { return m.rect().y + 4 + i * 32 + 16; }

    @Test void comboSelectPicksFromItsMenu() {
        Driver d = new Driver(); int[] changes = {0};
        ComboSelect c = d.add(new ComboSelect("一", "二", "三"), 20, 20); c.onChange(w -> changes[0]++);
        d.click(c);
        PopupMenu m = d.top();
        // Picking the second row sets the value and index, fires one change and closes the menu.
        d.click(m.rect().x + 40, row(m, 1));
        assertEquals("二", c.value());
        assertEquals(1, c.selectedIndex());
        assertEquals(1, changes[0]);
        assertNull(d.ui.topOverlay());
        assertThrows(IllegalArgumentException.class, () -> c.select(3));
    }

    @Test void menuItemsRunCloseAndSkipDisabledAndSeparators() {
        Driver d = new Driver(); List<String> runs = new ArrayList<>();
        PopupMenu sub = new PopupMenu().item("子项", () -> runs.add("sub"));
        ContextMenu m = new ContextMenu();
        // Entry indices are 0 open, 1 disabled, 2 separator, 3 checked and 4 submenu. The clicks
        // below rely on this order.
        m.item("打开", () -> runs.add("open")).disabled("禁用").separator().checked("自动保存", false, () -> runs.add("check")).submenu("更多", sub);
        m.open(d.ui, 100, 100); d.frames();
        float x = 150;
        // Clicks on the disabled entry and the separator run nothing and leave the menu open.
        d.click(x, row(m, 1)).click(x, row(m, 2));
        assertSame(m, d.ui.topOverlay());
        assertTrue(runs.isEmpty());
        // The submenu entry opens sub on top, 3 px inside the parent's right edge.
        d.click(x, row(m, 4));
        assertSame(sub, d.ui.topOverlay());
        assertEquals(m.rect().x + m.width() - 3, sub.rect().x, .5);
        d.click(sub.rect().x + 40, row(sub, 0));
        assertEquals(List.of("sub"), runs);
        assertNull(d.ui.topOverlay(), "a submenu pick closes its parent too");
        // Reopened, the check entry flips from false to true, runs its action and closes the menu.
        m.open(d.ui, 100, 100); d.frames().click(x, row(m, 3));
        assertTrue(m.entries.get(3).checked);
        assertNull(d.ui.topOverlay());
        new RightClickMenu().item("剪切", () -> runs.add("cut")).item("复制", () -> runs.add("copy")).open(d.ui, 300, 300);
        // Down then Enter runs the second item of the new menu.
        d.frames().key(VK_DOWN).key(VK_ENTER);
        assertEquals(List.of("sub", "check", "copy"), runs);
        // With every menu closed, a click where m's first row was runs nothing.
        d.frames().click(x, row(m, 0));
        assertEquals(3, runs.size());
    }

    @Test void dropDownMenuOpensBelowAndKeysSkipDisabled() {
        Driver d = new Driver(); List<String> runs = new ArrayList<>();
        DropDownMenu dd = d.add(new DropDownMenu("文件").item("新建", () -> runs.add("new")), 20, 20);
        PopupMenu menu = new PopupMenu().item("甲", () -> runs.add("a")).disabled("乙").item("丙", () -> runs.add("c"));
        dd.menu(menu); d.click(dd);
        assertSame(menu, d.ui.topOverlay());
        // The menu opens 5 px below the bottom of the button.
        assertEquals(dd.rect().y + dd.height() + 5, menu.rect().y, .5);
        // Down moves past the disabled middle entry, so Enter runs the third.
        d.key(VK_DOWN).key(VK_ENTER);
        assertEquals(List.of("c"), runs);
        d.click(dd).key(VK_UP).key(VK_ENTER);
        assertEquals(List.of("c", "a"), runs);
    }

    @Test void outsidePressClosesPopupsAndFocusReturnsToTheOpener() {
        Driver d = new Driver();
        DatePicker p = d.add(new DatePicker(), 20, 20);
        d.click(p);
        assertNotNull(d.ui.topOverlay());
        // Opening the calendar takes focus off the picker, and a press outside closes it.
        assertFalse(p.focused());
        d.click(600, 600);
        assertNull(d.ui.topOverlay());
        // Closing by Enter gives focus back to the picker.
        d.click(p).key(VK_ENTER);
        assertNull(d.ui.topOverlay());
        assertTrue(p.focused());
    }

    @Test void listBoxSelectsByClickKeysDoubleClickWheelAndScrollbar() {
        Driver d = new Driver(); List<Integer> opened = new ArrayList<>(), selections = new ArrayList<>();
        ListBox l = d.add(new ListBox("a", "b", "c", "d", "e", "f", "g", "h"), 20, 20);
        l.onDoubleClick(opened::add); l.onSelection(selections::add);
        // The list is at y 20 with a 12 px top inset and 32 px rows. 20 + 12 + 32 + 14 lies inside
        // row 1.
        d.click(60, 20 + 12 + 32 + 14);
        assertEquals(1, l.selectedIndex());
        d.doubleClick(60, 20 + 12 + 14);
        assertEquals(List.of(0), opened);
        // Two Downs go from row 0 to row 2, and Enter reports that row as opened.
        d.key(VK_DOWN).key(VK_DOWN).key(VK_ENTER);
        assertEquals(List.of(0, 2), opened);
        d.key(VK_END);
        assertEquals("h", l.selectedItem());
        // One wheel unit after Home moves row 0 up by 64 px, two rows.
        d.key(VK_HOME).wheel(60, 60, 1);
        assertEquals(20 + 12 - 64, l.rowBounds(0).y, .5);
        assertTrue(l.hasScrollbar());
        // Dragging the scrollbar thumb to the bottom scrolls to the end, 116 px for these eight
        // rows.
        d.drag(20 + 240 - 13, 40, 20 + 240 - 13, 400);
        assertEquals(20 + 12 - 116, l.rowBounds(0).y, .5);
        d.click(60, l.rowBounds(7).y + 10);
        assertEquals(7, l.selectedIndex());
        // Selection reports follow every selecting action, repeats included: the click (1), both
        // presses of the double-click (0, 0), Down, Down (1, 2), End (7), Home (0) and the last
        // click (7).
        assertEquals(List.of(1, 0, 0, 1, 2, 7, 0, 7), selections);
    }

    @Test void gridViewSelectsCellsAndMovesWithArrows() {
        Driver d = new Driver();
        GridView g = d.add(new GridView(), 20, 20);
        g.items("1", "2", "3", "4", "5", "6", "7"); d.frames();
        // The test takes a 3-column layout with 12 px gutters: cell width is the content width
        // less 24, divided by 3.
        Rect area = g.contentBounds(); float cell = (area.w - 24) / 3;
        // x = cell + 12 + 20 lies inside the second cell, and cell + 6 in the gutter before it.
        d.click(area.x + cell + 12 + 20, area.y + 20);
        assertEquals(1, g.selectedIndex());
        d.click(area.x + cell + 6, area.y + 20);
        assertEquals(1, g.selectedIndex(), "a gutter click selects nothing");
        // With three columns, Right goes from 1 to 2 and Down from 2 to 5.
        d.key(VK_RIGHT).key(VK_DOWN);
        assertEquals(5, g.selectedIndex());
        d.key(VK_DOWN).key(VK_LEFT);
        assertEquals(5, g.selectedIndex());
        List<Integer> opened = new ArrayList<>(); g.onDoubleClick(opened::add); g.onClick(w -> opened.add(-1));
        d.doubleClick(area.x + 20, area.y + 20);
        // Each release fires onClick (-1), and the second press reports the double-clicked cell,
        // giving click, cell, click.
        assertEquals(List.of(-1, g.selectedIndex(), -1), opened, "a release activates and a double-click reports the cell");
        assertThrows(IllegalArgumentException.class, () -> g.columns(0));
    }

    @Test void tableSortsSelectsAndEditsThroughItsDialog() {
        Driver d = new Driver(); List<String> edits = new ArrayList<>();
        Table t = d.add(new Table().columns("名称", "数量").row("b", "10").row("a", "9").row("C", "100"), 20, 20);
        t.onEdit((r, c, v) -> edits.add(r + "," + c + "=" + v));
        // The quantity header sorts numerically, so 9 comes first. A second press reverses the
        // order, putting 100 first.
        d.click(300, 30);
        assertEquals("9", t.cell(0, 1).value());
        d.click(300, 30);
        assertEquals("100", t.cell(0, 1).value());
        d.click(60, 30);
        // The name column sorts without regard to case: a, b, then C.
        assertEquals("a", t.cell(0, 0).value());
        assertEquals("C", t.cell(2, 0).value());
        Table mixed = new Table().row("x", "10").row("y", "1a").row("z", "9"); mixed.sort(1);
        assertEquals("9 10 1a", mixed.cell(0, 1).value() + " " + mixed.cell(1, 1).value() + " " + mixed.cell(2, 1).value(), "numbers sort before text");
        // 35 px header plus one 30 px row, plus half a row, lands in row 1.
        d.click(60, 20 + 35 + 30 + 15);
        assertEquals(1, t.selectedRow());
        // Double-clicking a cell opens a Modal editor. Typing and Enter commit the value, close it
        // and report row, column and value.
        d.doubleClick(300, 20 + 35 + 15);
        assertTrue(d.top() instanceof Modal);
        d.type("42").key(VK_ENTER);
        assertEquals("42", t.cell(0, 1).value());
        assertEquals(List.of("0,1=42"), edits);
        assertNull(d.ui.topOverlay());
        d.click(t).key(VK_UP).key(VK_DOWN).key(VK_ENTER);
        Modal dialog = d.top();
        // This time the dialog is confirmed by pressing a point at a fixed offset inside it
        // instead of with Enter.
        d.type("z").click(dialog.rect().x + 292 + 48, dialog.rect().y + 126 + 17);
        assertEquals("z", t.cell(2, 0).value());
        // A row with the wrong number of cells is rejected, and columns can't be set once rows
        // exist.
        assertThrows(IllegalArgumentException.class, () -> t.row("only one"));
        assertThrows(IllegalStateException.class, () -> t.columns("x"));
    }

    @Test void tabsSwitchPagesByClickAndArrows() {
        Driver d = new Driver();
        TabPage[] pages = { new TabPage("常规"), new TabPage("高级"), new TabPage("关于") };
        Tabs tabs = d.add(new Tabs().page(pages[0]).page(pages[1]).page(pages[2]), 20, 20);
        assertTrue(pages[0].visible()); assertFalse(pages[1].visible());
        // The strip is 400 px wide with three tabs, so 5/6 of the width is the centre of the
        // third.
        d.click(20 + 400 * 5 / 6f, 35);
        assertEquals(2, tabs.selectedIndex());
        assertTrue(pages[2].visible()); assertFalse(pages[0].visible());
        // Right from the last tab wraps to the first, and Left wraps back.
        d.key(VK_RIGHT);
        assertEquals(0, tabs.selectedIndex());
        d.key(VK_LEFT);
        assertEquals(2, tabs.selectedIndex());
        // Labels of hidden pages are still painted in the tab strip.
        assertTrue(d.painted.contains("高级"));
    }
}
