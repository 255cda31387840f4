/*
 * Exercises the example window, dialogs, message boxes, notifications, command palette, property
 * grid, material settings dialog and container layouts through a fresh test Driver per test.
 * Overlays are opened on the Driver's UI and followed by frame runs before their rects are read.
 * Click targets are derived from widget rects, so they follow the layout. Asserted positions
 * hard-code the padding, gaps, row heights and button widths the layouts use, so changing those
 * constants changes these numbers. The settings test reads theme fields written directly by the
 * dialog's controls.
 */
package polaris.sdk.ui.controls;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import polaris.sdk.ui.Example;
import polaris.sdk.ui.MaterialPreset;
import polaris.sdk.ui.Rect;
import polaris.sdk.ui.Theme;
import polaris.sdk.ui.Widget;

/** The example, dialogs, command palette, property grid, material settings and containers. */
class WindowsTest {
    @Test void exampleShowsControlsOnTheGridAndOpensTheSettingsDialog() {
        Driver d = new Driver(Example.build());
        assertTrue(d.ui.background().grid());
        assertTrue(d.painted.containsAll(List.of("Polaris 控件示例", "苹果", "材质设置…")));
        // These fixed coordinates target the settings button in the example layout.
        d.click(230, 483);
        assertTrue(d.top() instanceof GlassSettingsDialog);
        assertTrue(d.painted.contains("LiquidGlass 设置"));
    }

    @Test void dialogsOpenDragCloseAndModalsBlockBelow() {
        Driver d = new Driver(); int[] clicks = {0};
        Button below = d.add(new Button("下层"), 20, 20); below.onClick(w -> clicks[0]++);
        Dialog dialog = new Dialog("窗口"); dialog.open(d.ui); d.frames();
        Rect r = dialog.rect();
        // A 460-wide dialog centred in a 900-wide view starts at x = 220.
        assertEquals((900 - 460) / 2f, r.x);
        d.click(below);
        assertEquals(1, clicks[0], "a plain dialog does not block");
        // Dragging the title area by (50, 40) moves the dialog by exactly that amount.
        d.drag(r.x + 100, r.y + 20, r.x + 150, r.y + 60);
        assertEquals(r.x + 50, dialog.rect().x, .01);
        assertEquals(r.y + 40, dialog.rect().y, .01);
        // Dragging far past the top-left corner clamps x at 0.
        d.drag(dialog.rect().x + 100, dialog.rect().y + 20, -500, -500);
        assertEquals(0, dialog.rect().x);
        // A click 20 pixels in from the top-right corner hits the close control.
        d.click(dialog.rect().x + dialog.width() - 20, dialog.rect().y + 20);
        assertNull(d.ui.topOverlay());
        new Modal("模态").open(d.ui); d.frames().click(below);
        assertEquals(1, clicks[0], "a modal blocks what is below");
        List<Boolean> answers = new ArrayList<>();
        // Offsets from the bottom-right corner: -52 is the centre of the rightmost 104-wide
        // button, and -104 - 12 - 52 the centre of the one left of it, past a 12-pixel gap. The
        // row's centre is 19 above the 16-pixel margin. The first pass answers false and the
        // second true.
        for (float dx : new float[] { -104 - 12 - 52, -52 }) {
            MessageBox box = new MessageBox("确认", "删除文件？", answers::add); box.open(d.ui); d.frames();
            d.click(box.rect().x + box.width() - 16 + dx, box.rect().y + box.height() - 16 - 19);
        }
        assertEquals(List.of(false, true), answers);
        // Each message box closed after its answer, leaving the earlier modal on top.
        assertTrue(d.ui.topOverlay() instanceof Modal);
        new Notification("已保存", "文件已写入").show(d.ui); d.frames();
        assertTrue(d.painted.containsAll(List.of("已保存", "文件已写入")));
        // After four more frame runs the notification is no longer painted.
        for (int i = 0; i < 4; i++) d.frames();
        assertFalse(d.painted.contains("已保存"));
    }

    @Test void commandPaletteFiltersAndRunsWithKeysOrClick() {
        Driver d = new Driver(); List<String> runs = new ArrayList<>();
        CommandPalette p = new CommandPalette().command("打开文件", () -> runs.add("open")).command("保存文件", () -> runs.add("save")).command("保存全部", () -> runs.add("all"));
        // "保存" matches two of the three commands.
        p.open(d.ui); d.frames().type("保存");
        assertEquals(2, p.resultCount());
        // Down moves to the second match, Enter runs it, and the palette closes.
        d.key(VK_DOWN).key(VK_ENTER);
        assertEquals(List.of("all"), runs);
        assertNull(d.ui.topOverlay());
        // Reopening clears the query, so all three commands show again.
        p.open(d.ui); d.frames();
        assertEquals(3, p.resultCount());
        d.type("x");
        assertEquals(0, p.resultCount());
        // Enter with no results runs nothing and keeps the palette open.
        d.key(VK_ENTER);
        assertSame(p, d.ui.topOverlay());
        // Backspace empties the query; the click's y offset lands on the first result row.
        d.key(VK_BACK_SPACE);
        d.click(p.rect().x + 100, p.rect().y + 119 + 12 + 14);
        assertEquals(List.of("all", "open"), runs);
        // Pressing the first row, releasing 245 pixels lower, then pressing Enter adds exactly one
        // run.
        p.open(d.ui); d.frames().down(p.rect().x + 100, p.rect().y + 145).up(p.rect().x + 100, p.rect().y + 390).key(VK_ENTER);
        assertEquals(List.of("all", "open", "open"), runs, "Enter on the list runs the command once");
    }

    @Test void propertyGridEditsByTypeAndScrolls() {
        Driver d = new Driver(); List<String> changes = new ArrayList<>();
        PropertyGrid g = d.add(new PropertyGrid().property("可见", false).property("宽度", 120).property("标题", "窗口").property("a", 1).property("b", 2), 20, 20);
        g.onPropertyChange((k, v) -> changes.add(k + "=" + v));
        // Grid x 20 plus 16 padding, 40% of the 316-wide inner width for names (126.4), a 12 gap
        // and 30 into the editor gives x of about 204.4.
        float editor = 20 + 16 + (328 - 12) * .4f + 12 + 30;
        // Rows are 50 pixels apart with centres 19 below each row top; the first row's checkbox
        // toggles to true.
        d.click(editor, 20 + 16 + 19);
        // Up steps the width 120 to 121, which appears twice in the change list.
        d.click(editor, 20 + 16 + 50 + 19).key(VK_UP);
        // A click 150 pixels further right puts the caret at the end, so Backspace leaves "窗" and
        // typing gives "窗框".
        d.click(editor + 150, 20 + 16 + 100 + 19).key(VK_BACK_SPACE).type("框");
        assertEquals(List.of("可见=true", "宽度=121.0", "宽度=121.0", "标题=窗", "标题=窗框"), changes);
        assertEquals(true, g.values().get("可见"));
        // A second property with an existing name is rejected.
        assertThrows(IllegalArgumentException.class, () -> g.property("a", 3));
        Widget lastRow = g.hit(editor, 20 + 16 + 200 + 19);
        assertNull(lastRow, "the fifth row lies below the view");
        // After three wheel notches, the fifth row's number editor, value 2, is at y 200.
        d.wheel(editor, 100, 3);
        assertTrue(g.hit(editor, 20 + 210 - 30) instanceof NumberField);
        assertEquals(2.0, ((NumberField) g.hit(editor, 20 + 210 - 30)).number());
    }

    @Test void materialSettingsWriteTheThemeAndDriveTheBackground() {
        Driver d = new Driver(); Theme t = d.ui.theme();
        GlassSettingsDialog dialog = new GlassSettingsDialog(); dialog.open(d.ui); d.frames();
        // The preset must set the same refraction and shine as applying it to a fresh light theme.
        d.click(dialog.find("materialLiquidGlass"));
        Theme expected = Theme.light(); MaterialPreset.LIQUID_GLASS.applyTo(expected);
        assertEquals(expected.refraction, t.refraction); assertEquals(expected.shine, t.shine);
        d.click(dialog.find("materialSoft"));
        assertEquals(24, t.sigma);
        // Turning blur off sets sigma to 0, and turning it back on restores 24.
        d.click(dialog.find("materialBlurEnabled"));
        assertEquals(0, t.sigma);
        d.click(dialog.find("materialBlurEnabled"));
        assertEquals(24, t.sigma);
        Slider opacity = dialog.find("materialOpacity");
        // Ten pixels are inset at each end, so this click hits the middle of the track and gives
        // 0.5.
        d.click(opacity.rect().x + 10 + (opacity.width() - 20) / 2, opacity.rect().y + 16);
        assertEquals(.5, t.surfaceOpacity, .01);
        d.key(VK_LEFT);
        assertEquals(.45, t.surfaceOpacity, .01, "a key moves the slider by the row's step");
        Spinner sigma = dialog.find("materialSigmaValue");
        // One Down press on the spinner lowers sigma by 0.5, from 24 to 23.5.
        d.click(sigma).key(VK_DOWN);
        assertEquals(23.5, t.sigma, .001);
        d.click(dialog.find("materialGrid")).click(dialog.find("materialAnimate"));
        assertTrue(d.ui.background().grid());
        assertFalse(d.ui.background().animated());
        // Reset restores all six material fields to light-theme values.
        d.click(dialog.find("materialReset"));
        Theme base = Theme.light();
        assertEquals(List.of(base.sigma, base.blur, base.refraction, base.shine, base.surfaceOpacity, base.selectedTint), List.of(t.sigma, t.blur, t.refraction, t.shine, t.surfaceOpacity, t.selectedTint));
        d.click(dialog.rect().x + dialog.width() - 20, dialog.rect().y + 20);
        assertNull(d.ui.topOverlay());
    }

    @Test void containersLayOutDragScrollAndPaint() {
        Driver d = new Driver();
        Panel grid = d.add(new Panel().layout(Panel.Layout.GRID).columns(2), 20, 20);
        Button[] cells = { new Button("1"), new Button("2"), new Button("3") };
        for (Button b : cells) grid.add(b);
        d.frames();
        // Panel x 20 plus 16 padding gives column one at 36; column two starts 150 to the right.
        // Row two sits one 38-high button plus a 12 gap lower.
        assertEquals(List.of(36f, 186f, 36f), List.of(cells[0].rect().x, cells[1].rect().x, cells[2].rect().x));
        assertEquals(36 + 38 + 12, cells[2].rect().y);
        cells[1].visible(false); d.frames();
        assertEquals(186, cells[2].rect().x, "hidden children take no cell");
        // A draggable panel follows the drag, 50 pixels from 400 to 450.
        Panel drag = d.add(new Panel().draggable(true), 400, 20);
        drag.add(new Label("抓手")); d.frames();
        d.drag(420, 40, 470, 90);
        assertEquals(450, drag.rect().x);
        Panel holder = d.add(new Panel().layout(Panel.Layout.COLUMN), 400, 300);
        DragBar bar = new DragBar(); holder.add(bar); d.frames();
        // Dragging the bar moves its parent panel 30 pixels, not the bar alone.
        d.drag(bar.rect().x + 10, bar.rect().y + 10, bar.rect().x + 40, bar.rect().y + 10);
        assertEquals(430, holder.rect().x);
        MenuBar menu = d.add(new MenuBar(), 20, 300); ToolBar tools = d.add(new ToolBar(), 20, 360);
        Button m1 = new Button("文件"), m2 = new Button("编辑"), t1 = new IconButton("✂");
        menu.add(m1); menu.add(m2); tools.add(t1); d.frames();
        // A 4-pixel inset puts the first item at (24, 304), and items are 120 wide with 12-pixel
        // gaps and 38 high.
        assertEquals(List.of(24f, 24f + 120 + 12, 304f, 38f), List.of(m1.rect().x, m2.rect().x, m1.rect().y, m1.height()));
        Panel group = d.add(new GroupBox("分组").layout(Panel.Layout.COLUMN), 20, 420);
        Label inGroup = new Label("成员"); group.add(inGroup);
        d.add(new Card("卡片").subtitle("副标题"), 400, 420); d.frames();
        // Group content starts below 16 padding, a 20-pixel title and a 12 gap.
        assertEquals(420 + 16 + 20 + 12, inGroup.rect().y);
        assertTrue(d.painted.containsAll(List.of("分组", "卡片", "副标题")));
    }
}
