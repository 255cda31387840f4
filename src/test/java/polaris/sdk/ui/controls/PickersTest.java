/*
 * Tests value pickers. Sliders and scrollbars are driven at pixel positions derived from their
 * default geometry. Popup pickers are driven inside the overlay found through d.top(), partly
 * through children looked up by name. File pickers list folders in the background, so those checks
 * poll frames until the expected text is painted.
 */
package polaris.sdk.ui.controls;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import polaris.sdk.ui.Rect;
import polaris.sdk.ui.Widget;

/** Sliders, date, time, colour and file pickers. */
class PickersTest {
    /**
     * The vertical centre of a widget, for aiming at slider tracks.
     */
    static float cy(Widget w) { return w.rect().y + w.height() / 2; }

    @Test void sliderMovesByDragTrackClickAndKeys() {
        Driver d = new Driver(); int[] changes = {0};
        Slider s = d.add(new Slider(), 20, 20); s.onChange(w -> changes[0]++);
        // At x 20, the slider's track runs from 30 over 220 px. Dragging the thumb from 30 to 140
        // covers half the track: 50.
        d.drag(30, 36, 140, 36);
        assertEquals(50, s.value());
        // 85 is a quarter of the way along, so a track press jumps to 25.
        d.click(85, 36);
        assertEquals(25, s.value());
        d.key(VK_RIGHT).key(VK_RIGHT);
        assertEquals(27, s.value());
        // End gives 100, and Right at 100 stays there.
        d.key(VK_END).key(VK_RIGHT);
        assertEquals(100, s.value());
        int before = changes[0];
        // Right at the end and a press at the far end change nothing, so no change events fire.
        d.key(VK_RIGHT).click(35 + 220, 36);
        assertEquals(before, changes[0], "no change event when the value stays");
        d.key(VK_HOME);
        assertEquals(0, s.value());
        assertThrows(IllegalArgumentException.class, () -> s.range(5, 5));
    }

    @Test void rangeSliderMovesEachThumbAndTheWholeRange() {
        Driver d = new Driver();
        RangeSlider r = d.add(new RangeSlider(), 20, 20);
        float start = 30, len = 220;
        // Same geometry as the slider, with fractions of len mapping onto 0 to 100. Each end drag
        // moves one thumb.
        d.drag(start + len * .25f, 36, start + len * .10f, 36);
        assertEquals(10, r.low());
        d.drag(start + len * .75f, 36, start + len * .90f, 36);
        assertEquals(90, r.high());
        // A drag between the thumbs shifts both by 10, keeping the 80 width.
        d.drag(start + len * .5f, 36, start + len * .6f, 36);
        assertEquals(80, r.high() - r.low());
        assertEquals(20, r.low());
        // Dragging the whole range far left stops at 0 with the width kept.
        d.drag(start + len * .5f, 36, start - len, 36);
        assertEquals(0, r.low());
        assertEquals(80, r.high(), "a whole-range drag keeps the width");
        // End moves the low thumb up to the high one.
        d.key(VK_END);
        assertEquals(80, r.low());
        assertThrows(IllegalArgumentException.class, () -> r.values(60, 40));
    }

    @Test void scrollBarMovesByThumbDragTrackClickAndKeys() {
        Driver d = new Driver();
        ScrollBar b = d.add(new ScrollBar(), 20, 20);
        // A drag of 48.75 px moves the value from 0 to 50, so a full drag of 97.5 px covers the
        // range.
        d.drag(27, 30, 27, 30 + 48.75f);
        assertEquals(50, b.value());
        d.click(27, 20 + 130 - 5);
        assertEquals(100, b.value());
        d.key(VK_UP);
        assertEquals(99, b.value());
        ScrollBar across = d.add(new ScrollBar().vertical(false), 100, 20);
        // Made horizontal and 200 × 14. A press near the right end sets the maximum.
        across.bounds(100, 20, 200, 14); d.frames().click(100 + 195, 27);
        assertEquals(100, across.value());
    }

    @Test void datePickerSetsTheDateByClickAndKeys() {
        Driver d = new Driver(); int[] changes = {0};
        DatePicker p = d.add(new DatePicker().value(LocalDate.of(2026, 3, 10)), 20, 20); p.onChange(w -> changes[0]++);
        d.click(p);
        Widget cal = d.top(); Rect r = cal.rect();
        // The top-right arrow advances a month. The next press hits column 2 of the first grid row
        // (40 px cells, 7 px in, 71 px down), which holds the first day of the new month.
        d.click(r.x + r.w - 20, r.y + 20).click(r.x + 7 + 2 * 40 + 10, r.y + 71 + 10);
        assertEquals(LocalDate.of(2026, 4, 1), p.value());
        assertNull(d.ui.topOverlay());
        // Right adds a day and Down a week, so day 1 becomes day 9.
        d.click(p).key(VK_RIGHT).key(VK_DOWN).key(VK_ENTER);
        assertEquals(LocalDate.of(2026, 4, 9), p.value());
        // These presses change the calendar view without picking a day, so the change count stays
        // at two.
        d.click(p).click(r.x + 20, r.y + 20).click(r.x + 150, r.y + 55);
        assertSame(cal.getClass(), d.ui.topOverlay().getClass());
        assertEquals(2, changes[0]);
    }

    @Test void timePickerSpinnerArrowsStepAndOkSetsTheTime() {
        Driver d = new Driver();
        TimePicker t = d.add(new TimePicker().value(LocalTime.of(8, 30, 15, 99)), 20, 20);
        // The text shows seconds but no nanoseconds. The value set later also has none.
        assertEquals("08:30:15  ▾", t.text());
        d.click(t);
        Spinner hour = d.top().find("timeHour");
        // Both presses are near the top of the hour spinner's arrow column, its upper half, so
        // each steps up: 8 becomes 10.
        d.click(hour.rect().x + hour.width() - 10, hour.rect().y + 8).click(hour.rect().x + hour.width() - 10, hour.rect().y + 8);
        assertEquals(10, hour.number());
        d.click(d.top().find("timeApply"));
        assertEquals(LocalTime.of(10, 30, 15), t.value());
        d.click(t);
        Spinner minute = d.top().find("timeMinute");
        // A press in the lower half steps the minute down, but closing by the x discards it.
        d.click(minute.rect().x + minute.width() - 10, minute.rect().y + 32);
        d.click(d.top().rect().x + d.top().width() - 30, d.top().rect().y + 20);
        assertEquals(LocalTime.of(10, 30, 15), t.value(), "closing by x leaves the time");
    }

    @Test void colorPickerChangesByPlaneSlidersAndHex() {
        Driver d = new Driver();
        ColorPicker c = d.add(new ColorPicker().color(0xFF808080), 20, 20);
        d.click(c);
        Panel popup = d.top(); Rect r = popup.rect();
        Slider hue = popup.find("colorHue"), alpha = popup.find("colorAlpha");
        // The drag starts at the plane's top-right corner and ends well beyond it. The value ends
        // at pure red, full saturation and brightness, at hue 0.
        d.drag(r.x + r.w - 20, r.y + 20, r.x + r.w + 50, r.y - 50);
        assertEquals(0xFFFF0000, c.color());
        // Mid-hue is cyan and mid-alpha gives 0x80, as the assertion shows.
        d.click(hue.rect().x + 10 + (hue.width() - 20) / 2, cy(hue)).click(alpha.rect().x + 10 + (alpha.width() - 20) / 2, cy(alpha));
        assertEquals(0x8000FFFF, c.color(), String.format("%08X", c.color()));
        TextField hex = popup.find("colorHex");
        // An unparsable hex shows an error and keeps the colour.
        d.click(hex).key(VK_A, TextTest.CTRL).type("bad").key(VK_ENTER);
        assertTrue(d.painted.contains("颜色格式"));
        assertEquals(0x8000FFFF, c.color());
        // A valid hex applies, closes the popup and is shown back as eight-digit ARGB.
        d.key(VK_A, TextTest.CTRL).type("#3366CC").key(VK_ENTER);
        assertEquals(0xFF3366CC, c.color());
        assertEquals("#FF3366CC", c.text());
        assertNull(d.ui.topOverlay());
    }

    /**
     * Polls up to 200 times, 10 ms apart, for text drawn after a background listing. It fails with
     * the painted strings if the text never appears.
     */
    static Driver waitFor(Driver d, String text) throws InterruptedException {
        for (int i = 0; i < 200 && !d.painted.contains(text); i++) { Thread.sleep(10); d.frames(); }
        assertTrue(d.painted.contains(text), text + " in " + d.painted);
        return d;
    }

    @Test void filePickersListFoldersFirstOpenGoUpPickAndReportBadPaths(@TempDir Path dir) throws Exception {
        Files.createDirectory(dir.resolve("zdir")); Files.writeString(dir.resolve("zdir").resolve("inner.txt"), "x");
        Files.writeString(dir.resolve("b.txt"), "b"); Files.writeString(dir.resolve("A.txt"), "a");
        Driver d = new Driver(); List<Path> picked = new ArrayList<>();
        FilePicker p = d.add(new FilePicker().path(dir.resolve("b.txt")), 20, 20); p.onSelect(picked::add);
        d.click(p);
        Widget browser = d.top(); Rect r = browser.rect();
        // row0 is the centre of the first list row. apply and footer locate the apply button in
        // the footer strip.
        float row0 = r.y + 158 + 12 + 14, apply = r.x + r.w - 16 - 52, footer = r.y + r.h - 16 - 19;
        waitFor(d, "▸  zdir");
        assertEquals(-1, ((ListBox) browser.hit(r.x + 60, row0)).selectedIndex(), "a new listing shows no row chosen");
        // Folders are listed before files, and files sort without regard to case.
        assertTrue(d.painted.indexOf("▸  zdir") < d.painted.indexOf("    A.txt"));
        assertTrue(d.painted.indexOf("    A.txt") < d.painted.indexOf("    b.txt"));
        // Double-clicking the folder enters it. Picking inner.txt and applying sets the path.
        d.doubleClick(r.x + 60, row0);
        waitFor(d, "    inner.txt").click(r.x + 60, row0).click(apply, footer);
        // Real paths are compared so a temp folder reached through a symbolic link still matches.
        assertEquals(List.of(dir.resolve("zdir/inner.txt").toRealPath()), List.of(p.path().toRealPath()));
        assertEquals("inner.txt", p.text());
        d.click(p);
        // The button at the left of the path bar goes up one level.
        waitFor(d, "    inner.txt").click(r.x + 16 + 19, r.y + 64 + 19);
        waitFor(d, "▸  zdir");
        // A path that doesn't exist, typed into the path field, shows the exception's name.
        d.click(r.x + 300, r.y + 64 + 19).key(VK_A, TextTest.CTRL).type(dir.resolve("missing").toString()).key(VK_ENTER);
        waitFor(d, "无法读取：NoSuchFileException");
        // The button left of apply closes the browser without a pick.
        d.click(r.x + r.w - 16 - 104 - 12 - 52, footer);
        assertNull(d.ui.topOverlay());
        FilePicker dp = d.add(new DirectoryPicker().path(dir), 20, 80);
        d.click(dp);
        waitFor(d, "▸  zdir").click(apply, footer);
        assertEquals(dir.toRealPath(), dp.path().toRealPath());
        // Only the first picker has the onSelect listener, so the directory pick adds nothing.
        assertEquals(1, picked.size());
    }
}
