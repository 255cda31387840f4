/*
 * Shows the chosen date as the button text and, when activated, opens a month calendar 4px below
 * the button. The popup is an inner class that reads and writes the picker's value directly.
 * Clicking a cell of its 6x7 grid picks that day, clicking the header sides flips the month, and
 * arrow keys move a highlighted day that Enter commits. Committing sets the value, fires the
 * change notification and closes the popup.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;
import java.time.LocalDate;
import java.time.YearMonth;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** Date button with a calendar popup. */
public class DatePicker extends Button {
    private LocalDate value = LocalDate.now();
    public DatePicker() { refresh(); }
    /**
     * Rejects null so that refresh and the popup can always call methods on value.
     */
    public DatePicker value(LocalDate date) { if (date == null) throw new NullPointerException("date"); value = date; refresh(); return this; }
    public LocalDate value() { return value; }
    private void refresh() { text = value.toString() + "  ▾"; }
    /**
     * A fresh popup on each activation, so it opens on the month of the current value.
     */
    @Override public void activate() { if (ui != null) ui.popup(new CalendarPopup(), ax, ay + h + 4f); }

    private final class CalendarPopup extends Widget {
        private YearMonth month = YearMonth.from(value);
        /**
         * The keyboard highlight, kept apart from value until Enter or a click commits a day.
         */
        private LocalDate current = value;
        CalendarPopup() { w = 294f; h = 280f; focusable = true; }
        /** Monday on or before the first day of the shown month. */
        private LocalDate first() {
            LocalDate first = month.atDay(1);
            // getDayOfWeek runs from Monday=1 to Sunday=7. If the 1st is a Wednesday (3), this
            // steps back 2 days. Six weeks of 42 cells fit any month starting on any weekday.
            return first.minusDays(first.getDayOfWeek().getValue() - 1);
        }
        private void choose(LocalDate date) { DatePicker.this.value(date); DatePicker.this.changed(); if (ui != null) ui.close(CalendarPopup.this); }
        @Override protected void paint(Painter p) {
            glassPart(p, ax, ay, w, h, 13f, .07f, theme().surface, 0f, theme().blur);
            p.text("‹", ax + 14, ay + 12, 20f, theme().accent);
            p.text(month.toString(), ax + 96, ay + 16, 15f, ink());
            p.text("›", ax + w - 26, ay + 12, 20f, theme().accent);
            String[] days = {"一", "二", "三", "四", "五", "六", "日"};
            for (int i = 0; i < 7; i++) p.text(days[i], ax + 15 + i * 40, ay + 48, 12f, theme().muted);
            LocalDate d = first();
            for (int i = 0; i < 42; i++) {
                LocalDate day = d.plusDays(i);
                // Each cell is 40px wide and 32px tall; for example i=9 lands in column 2, row 1.
                float sx = ax + 7 + (i % 7) * 40, sy = ay + 71 + (i / 7) * 32;
                if (day.equals(current)) {
                    // The highlight position is animated relative to the popup origin, so the
                    // glass slides from its previous cell to the new one.
                    float selX = ax + motion("dayX", sx - ax, 28f, .84f);
                    float selY = ay + motion("dayY", sy - ay, 28f, .84f);
                    glassPart(p, selX, selY, 34, 28, 14, theme().selectedTint, theme().accent, .32f, theme().blur);
                }
                p.text(Integer.toString(day.getDayOfMonth()), sx + 9, sy + 7, 12f, day.getMonth() == month.getMonth() ? ink() : theme().muted);
            }
        }
        @Override public void event(UiEvent e) {
            if (e.type == UiEvent.Type.UP) {
                // Clicks above 42px hit the header: the left 50px go back a month and the right
                // 50px go forward. Flipping months leaves current unchanged.
                if (e.y < ay + 42) { if (e.x < ax + 50) month = month.minusMonths(1); else if (e.x > ax + w - 50) month = month.plusMonths(1); return; }
                if (e.y < ay + 71) return;
                // Inverts the cell placement; for example a click at x = ax + 100 gives column
                // (100 - 7) / 40 = 2.
                int col = (int) ((e.x - ax - 7) / 40), row = (int) ((e.y - ay - 71) / 32);
                if (col >= 0 && col < 7 && row >= 0 && row < 6) choose(first().plusDays(row * 7 + col));
            } else if (e.type == UiEvent.Type.KEY) {
                if (e.key == KeyEvent.VK_ENTER) choose(current);
                else if (e.key == KeyEvent.VK_LEFT || e.key == KeyEvent.VK_RIGHT || e.key == KeyEvent.VK_UP || e.key == KeyEvent.VK_DOWN) { current = current.plusDays(e.key == KeyEvent.VK_LEFT ? -1 : e.key == KeyEvent.VK_RIGHT ? 1 : e.key == KeyEvent.VK_UP ? -7 : 7); month = YearMonth.from(current); }
                else return;
                // Reached only for keys acted on; other keys returned earlier and stay unhandled.
                e.handled = true;
            }
        }
    }
}
