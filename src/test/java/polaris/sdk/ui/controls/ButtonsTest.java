/*
 * Tests button-like, selection, tree, navigation, progress, key-binding and display controls. Each
 * test builds a fresh Driver, adds widgets at fixed coordinates and then sends clicks and keys.
 * The hard-coded points assume each widget's default size and layout, so changing a default size
 * or row height moves where these clicks land.
 */
package polaris.sdk.ui.controls;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Buttons, toggles, radios, segments, accordion, tree, breadcrumb, paginator, progress, key binding. */
class ButtonsTest {
    @Test void buttonsClickInsideNotOnReleaseOutsideAndByEnterOrSpace() {
        Driver d = new Driver(); List<String> runs = new ArrayList<>();
        Button b = d.add(new Button("确定"), 20, 20); b.onClick(w -> runs.add("button"));
        IconButton i = d.add(new IconButton("+"), 200, 20); i.onClick(w -> runs.add("icon"));
        // click(widget) aims at the centre of the widget's rect.
        d.click(b).click(i);
        assertEquals(List.of("button", "icon"), runs);
        // A press inside the button and a release far outside it must not run its click handler.
        d.down(30, 30).move(500, 500).up(500, 500);
        assertEquals(2, runs.size());
        // After the click, the button takes Enter and Space. The click and each key add one more
        // run each.
        d.click(b).key(VK_ENTER).key(VK_SPACE);
        assertEquals(List.of("button", "icon", "button", "button", "button"), runs);
    }

    @Test void togglesFlipSelectionAndFireChange() {
        Driver d = new Driver(); int[] changes = {0};
        ToggleButton[] all = { new ToggleButton("粗体"), new CheckBox("记住我"), new Switch("通知"), new ListItem("条目") };
        // The four toggles are stacked 50 px apart, each counting its changes.
        for (int i = 0; i < all.length; i++) { d.add(all[i], 20, 20 + i * 50); all[i].onChange(w -> changes[0]++); }
        for (ToggleButton t : all) d.click(t);
        for (ToggleButton t : all) assertTrue(t.selected());
        assertEquals(4, changes[0]);
        // The third toggle is the Switch. A second click turns it off again.
        d.click(all[2]);
        assertFalse(all[2].selected());
    }

    @Test void radioGroupKeepsOneChoice() {
        Driver d = new Driver();
        RadioGroup g = d.add(new RadioGroup("小", "中", "大"), 20, 20);
        // Points on the group's first row, at its left and right, hit the first and last radio
        // buttons.
        RadioButton first = (RadioButton) g.hit(40, 38), last = (RadioButton) g.hit(300, 38);
        d.click(first).click(last);
        assertEquals(2, g.selectedIndex());
        assertTrue(last.selected()); assertFalse(first.selected());
        // Clicking an already selected radio, or a radio with no group, never clears it.
        d.click(last);
        assertTrue(last.selected());
        RadioButton alone = d.add(new RadioButton("单独"), 20, 100);
        d.click(alone).click(alone);
        assertTrue(alone.selected());
    }

    @Test void segmentsSelectOneAndRejectOutOfRange() {
        Driver d = new Driver();
        ButtonGroup g = d.add(new ButtonGroup("日", "周", "月"), 20, 20);
        NavBar nav = d.add(new NavBar("首页", "设置"), 20, 100);
        // x 270 falls in the third segment of the group at 20,20, and x 250 in the second nav item
        // at y 100.
        d.click(270, 38).click(250, 118);
        assertEquals(2, g.selectedIndex());
        assertEquals(1, nav.selectedIndex());
        assertThrows(IllegalArgumentException.class, () -> g.select(3));
        assertThrows(IllegalArgumentException.class, () -> nav.select(-1));
    }

    @Test void accordionTogglesFromHeaderAndKeys() {
        Driver d = new Driver();
        Accordion a = d.add(new Accordion("详情"), 20, 20);
        // The label sits inside the accordion's body. frames() lays it out.
        Label inside = new Label("内容"); inside.bounds(16, 60, 100, 24); a.add(inside); d.frames();
        // This press lands below the accordion, whose expanded height of 160 from y 20 ends at
        // 180, so it stays expanded.
        d.click(80, 200);
        assertTrue(a.expanded());
        // A press on the header row collapses it to 36 px and hides the children.
        d.click(80, 38);
        assertFalse(a.expanded());
        assertEquals(36, a.height(), .5);
        assertFalse(inside.visible());
        d.key(VK_ENTER);
        assertTrue(a.expanded());
        assertEquals(160, a.height(), .5);
    }

    @Test void treeNodeCollapsesAndHidesChildren() {
        Driver d = new Driver();
        TreeNode leaf = new TreeNode("叶"), branch = new TreeNode("枝").node(leaf), last = new TreeNode("果"), root = new TreeNode("根").node(branch).node(last);
        d.add(root, 20, 20);
        // Rows are 32 px apart from y 20: the root at 35, the branch at 67, the leaf at 99. The
        // expanded branch pushes the last node down to 131.
        assertSame(leaf, root.hit(60, 99));
        assertSame(last, root.hit(60, 131), "an expanded node takes the room of its children");
        d.click(60, 35);
        assertFalse(root.expanded());
        assertFalse(branch.visible());
        // Once the root is collapsed, the branch's old row no longer hits it.
        assertNotSame(branch, root.hit(60, 67));
        d.key(VK_SPACE);
        assertTrue(root.expanded());
    }

    @Test void breadcrumbReportsClickedSegment() {
        Driver d = new Driver(); List<Integer> got = new ArrayList<>();
        Breadcrumb b = d.add(new Breadcrumb("首页", "文档", "接口"), 20, 20);
        b.onNavigate(got::add);
        // A press far right hits the last segment (2) and a press at the left edge hits the first
        // (0).
        d.click(400, 35).click(22, 35);
        assertEquals(List.of(2, 0), got);
    }

    @Test void paginatorPagesByHalvesAndKeysWithinRange() {
        Driver d = new Driver(); int[] changes = {0};
        Paginator p = d.add(new Paginator().pages(3), 20, 20);
        p.onChange(w -> changes[0]++);
        // Pages count from 1. Three presses on the right half go 1 to 2 to 3 and then stay at 3,
        // so only two changes fire.
        d.click(300, 37).click(300, 37).click(300, 37);
        assertEquals(3, p.page());
        assertEquals(2, changes[0]);
        d.click(30, 37);
        assertEquals(2, p.page());
        // Home goes to page 1, and Left at page 1 stays there.
        d.key(VK_HOME).key(VK_LEFT);
        assertEquals(1, p.page());
        d.key(VK_END);
        assertEquals(3, p.page());
        assertThrows(IllegalArgumentException.class, () -> p.pages(0));
    }

    @Test void progressClampsAndRingShowsTargetPercent() {
        Driver d = new Driver();
        ProgressBar bar = d.add(new ProgressBar(), 20, 20);
        RingProgress ring = d.add(new RingProgress(), 20, 60);
        // 1.5 is clamped to 1. The ring rounds .456 to the painted 46%.
        bar.value(1.5); ring.value(.456); d.frames();
        assertEquals(1, bar.value());
        assertTrue(d.painted.contains("46%"));
        ring.value(-2);
        assertEquals(0, ring.value());
        assertThrows(IllegalArgumentException.class, () -> bar.value(Double.NaN));
    }

    @Test void keyBindingRecordsChordIgnoresModifiersAloneAndClears() {
        Driver d = new Driver();
        KeyBindingField f = d.add(new KeyBindingField(), 20, 20);
        // A modifier key pressed on its own records no chord.
        d.click(f).key(VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
        assertEquals(0, f.keyCode());
        // The TEXT event typed after the chord leaves it as it is. 75 is the value of VK_K.
        d.key(VK_K, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK).type("k");
        assertEquals(75, f.keyCode());
        assertEquals(InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, f.modifiers());
        assertTrue(f.value().endsWith("+K"), f.value());
        // Backspace clears both the key code and the shown value.
        d.key(VK_BACK_SPACE);
        assertEquals(0, f.keyCode());
        assertEquals("", f.value());
    }

    @Test void displayWidgetsPaintTheirTextAndTooltipsShowOnHover() {
        Driver d = new Driver();
        d.add(new Label("第一行\n第二行").size(16).weight(550), 20, 20);
        d.add(new Badge("7"), 20, 80); d.add(new Avatar("😀李四"), 80, 80); d.add(new Callout("注意", "磁盘将满"), 20, 140);
        d.add(new Tooltip("提示文字"), 20, 220); d.add(new StatusBar("就绪").right("第 3 行"), 20, 260);
        Button b = d.add(new Button("悬停"), 400, 20); b.tooltip("按钮说明");
        // The avatar paints only the first two characters of its name, here the emoji and one more
        // character.
        for (String s : new String[] { "第一行", "第二行", "7", "😀李", "注意", "磁盘将满", "提示文字", "就绪", "第 3 行" }) assertTrue(d.painted.contains(s), s);
        assertFalse(d.painted.contains("按钮说明"));
        // A tooltip is painted only once the pointer rests over the button and frames run.
        d.move(450, 35).frames();
        assertTrue(d.painted.contains("按钮说明"));
        assertThrows(IllegalArgumentException.class, () -> new Label().size(4));
    }
}
