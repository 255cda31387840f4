/*
 * Drives the text-entry controls through a shared test Driver that places a widget at given
 * coordinates, sends clicks, typed strings and key presses, and records painted strings. After
 * each input step, the tests check value, caret, selection or submitted text. Each test builds its
 * own Driver, so no state carries between tests. Within a test the assertions depend on call
 * order, because each key acts on the caret and selection left by the previous one.
 */
package polaris.sdk.ui.controls;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Text, number and suggestion fields. */
class TextTest {
    /**
     * Modifier masks passed as the second argument of key presses, so VK_LEFT with CTRL is a word
     * jump and VK_END with SHIFT extends the selection.
     */
    static final int CTRL = InputEvent.CTRL_DOWN_MASK, SHIFT = InputEvent.SHIFT_DOWN_MASK;

    @Test void textFieldEditsMovesSelectsUndoesAndSubmits() {
        Driver d = new Driver(); List<String> submitted = new ArrayList<>();
        TextField f = d.add(new TextField(), 20, 20); f.onSubmit(submitted::add);
        d.click(f).type("hello world");
        assertEquals("hello world", f.value());
        d.key(VK_LEFT, CTRL);
        // Typing leaves the caret at 11; a word jump left lands on the start of "world", index 6.
        assertEquals(6, f.caret());
        d.key(VK_END, SHIFT);
        assertEquals("world", f.selectedText());
        // Backspace with a selection removes the selected "world" rather than one character.
        d.key(VK_BACK_SPACE);
        assertEquals("hello ", f.value());
        d.key(VK_Z, CTRL);
        assertEquals("hello world", f.value());
        d.key(VK_Y, CTRL);
        assertEquals("hello ", f.value());
        // A limit of 8 on "hello " (6 characters) admits only two of the three typed letters,
        // giving "hello ab".
        f.maxLength(8); d.type("abc");
        assertEquals("hello ab", f.value());
        // Home puts the caret at 0, Delete removes the leading "h", and Enter submits the
        // remaining text once.
        d.key(VK_HOME).key(VK_DELETE).key(VK_ENTER);
        assertEquals(List.of("ello ab"), submitted);
        // Shift+Left opens a one-character selection, and a plain Right then collapses it to zero
        // length.
        d.key(VK_LEFT, SHIFT).key(VK_RIGHT);
        assertEquals(0, f.selectionEnd() - f.selectionStart());
    }

    @Test void editingStepsOverWholeCodePointsAndDropsControlCharacters() {
        Driver d = new Driver();
        TextField f = d.add(new TextField(), 20, 20);
        // The tab is a control character and is dropped; the emoji is one code point stored as two
        // UTF-16 chars.
        d.click(f).type("a\t").type("😀");
        // In "a😀b" index 2 falls between the emoji's two surrogate halves, so the selection end
        // steps back to 1.
        f.value("a😀b"); f.select(0, 2);
        assertEquals(1, f.selectionEnd(), "index inside a surrogate pair steps back");
        // End puts the caret at 4, Left steps over "b" to 3, and Backspace removes both chars of
        // the emoji.
        d.key(VK_END).key(VK_LEFT).key(VK_BACK_SPACE);
        assertEquals("ab", f.value());
        // A read-only field ignores both typing and Backspace.
        TextField ro = d.add(new TextField("固定").readOnly(true), 20, 80);
        d.click(ro).type("x").key(VK_BACK_SPACE);
        assertEquals("固定", ro.value());
    }

    @Test void passwordMasksAndNeverCopies() {
        Driver d = new Driver();
        PasswordField p = d.add(new PasswordField(), 20, 20);
        d.click(p).type("pw");
        assertEquals("pw", p.value());
        // Each character is painted as a bullet, and the plain value never reaches the painted
        // strings.
        assertTrue(d.painted.contains("••"));
        assertFalse(d.painted.contains("pw"));
        // Ctrl+A selects both characters, but the selected text still reads as empty, so the
        // password cannot be taken from the selection.
        d.key(VK_A, CTRL);
        assertEquals(2, p.selectionEnd());
        assertEquals("", p.selectedText());
    }

    @Test void textAreaTakesEnterAndMovesByLine() {
        Driver d = new Driver(); List<String> submitted = new ArrayList<>();
        TextArea a = d.add(new TextArea(), 20, 20); a.onSubmit(submitted::add);
        // In a text area Enter inserts a newline instead of submitting.
        d.click(a).type("abc").key(VK_ENTER).type("d");
        assertEquals("abc\nd", a.value());
        // The caret sits at 5, column 1 of the second line; Up keeps column 1 on the first line,
        // index 1.
        d.key(VK_UP);
        assertEquals(1, a.caret());
        // End moves to 3 on the first line; Down keeps column 3, clamped to the second line's
        // length 1, so 4 + 1 = 5.
        d.key(VK_END).key(VK_DOWN);
        assertEquals(5, a.caret());
        d.key(VK_ENTER, CTRL);
        assertEquals(List.of("abc\nd"), submitted);
        // Ctrl+End on nine lines moves the caret to the last line; replacing the value with one
        // line must still paint that line.
        a.value("1\n2\n3\n4\n5\n6\n7\n8\n9"); d.key(VK_END, CTRL); a.value("短"); d.frames();
        assertTrue(d.painted.contains("短"), "a shorter value shows from its first line");
        // A table cell is edited in place: Backspace clears the old text before new typing.
        TableCell cell = d.add(new TableCell("旧"), 300, 20);
        d.click(cell).key(VK_BACK_SPACE).type("新");
        assertEquals("新", cell.value());
    }

    @Test void numberFieldAcceptsNumbersClampsStepsAndFormats() {
        Driver d = new Driver();
        NumberField n = d.add(new NumberField(5).range(0, 10), 20, 20);
        Button other = d.add(new Button(), 20, 100);
        // A letter is rejected and the formatted start value "5.00" stays.
        d.click(n).type("x");
        assertEquals("5.00", n.value());
        // Raw text shows while editing; leaving the field by clicking the button clamps 12 to the
        // maximum 10 and formats it with two decimals.
        d.key(VK_A, CTRL).type("12");
        assertEquals("12", n.value());
        d.click(other);
        assertEquals("10.00", n.value());
        // Up at the maximum stays at 10, and two Down presses give 8, one unit each.
        d.click(n).key(VK_UP);
        assertEquals(10, n.number());
        d.key(VK_DOWN).key(VK_DOWN);
        assertEquals("8.00", n.value());
        // With zero decimals, Enter after a lone "-" leaves the value 8, formatted without a
        // fraction.
        n.decimals(0); d.key(VK_A, CTRL).type("-").key(VK_ENTER);
        assertEquals("8", n.value());
        // A reversed range and a zero step are both rejected.
        assertThrows(IllegalArgumentException.class, () -> n.range(3, 1));
        assertThrows(IllegalArgumentException.class, () -> n.step(0));
    }

    @Test void autoCompleteListsMatchesPicksAndClosesOnNoMatch() {
        Driver d = new Driver();
        AutoComplete a = d.add(new AutoComplete("apple", "Apricot", "banana"), 20, 20);
        // "ap" matches "apple" and "Apricot" regardless of case, but not "banana".
        d.click(a).type("ap");
        PopupMenu menu = d.top();
        assertEquals(2, menu.itemCount());
        // Down moves to the second match; Enter picks it, closes the popup and keeps focus on the
        // field.
        d.key(VK_DOWN).key(VK_ENTER);
        assertEquals("Apricot", a.value());
        assertNull(d.ui.topOverlay());
        assertTrue(a.focused());
        // Text with no match leaves no popup open rather than an empty one.
        d.type("zz");
        assertNull(d.ui.topOverlay());
    }

    @Test void comboBoxArrowListsAllAndClickPicks() {
        Driver d = new Driver(); int[] changes = {0};
        ComboBox c = d.add(new ComboBox("红", "绿", "蓝"), 20, 20); c.onChange(w -> changes[0]++);
        d.click(c).type("绿");
        assertEquals(1, ((PopupMenu) d.top()).itemCount());
        // This click lands on the arrow at the field's right side, which lists all three items
        // whatever text was typed.
        d.click(250, 38);
        PopupMenu menu = d.top();
        assertEquals(3, menu.itemCount());
        // Past the 4-pixel inset, two 32-pixel rows plus half a row reach the middle of the third
        // item.
        d.click(menu.rect().x + 40, menu.rect().y + 4 + 2 * 32 + 16);
        assertEquals("蓝", c.value());
        assertNull(d.ui.topOverlay());
        assertTrue(c.focused(), "focus returns to the field after a mouse pick");
        assertTrue(changes[0] > 0);
    }
}
