/*
 * A dialog holding a settings panel inside a scroll pane, sized to the panel's preferred height
 * but capped to fit the window. Opening it first syncs the panel from its model.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Ui;

/** Dialog hosting a scrollable {@link GlassSettingsPanel}. */
public class GlassSettingsDialog extends Dialog {
    private final ScrollPane scroller = new ScrollPane();
    private final GlassSettingsPanel settings = new GlassSettingsPanel();

    public GlassSettingsDialog() {
        // 64px covers the title area and 16px is the bottom margin; w - 32 matches the two 16px
        // side paddings.
        super("LiquidGlass 设置"); id("materialSettingsDialog"); w = 760f; h = 64f + settings.preferredHeight(w - 32f) + 16f;
        scroller.id("materialSettingsScroll");
        scroller.glass(false).padding(0f).layout(Layout.COLUMN);
        settings.id("materialSettingsPanel");
        scroller.add(settings);
        add(scroller);
    }

    public GlassSettingsPanel settings() { return settings; }

    @Override protected void layoutChildren() {
        // Fit the dialog to the window and keep it inside a 16px margin.
        if (ui() != null) {
            w = Math.min(760f, Math.max(1f, ui().width() - 32f));
            // Example: a 500px-tall window caps h at 468 even when the panel prefers more; the
            // scroller then shows the rest.
            h = Math.min(64f + settings.preferredHeight(w - 32f) + 16f, Math.max(1f, ui().height() - 32f));
            float constrainedX = Math.max(16f, Math.min(x, ui().width() - w - 16f));
            float constrainedY = Math.max(16f, Math.min(y, ui().height() - h - 16f));
            // Moves the dialog at once, setting both x/y and ax/ay, so it stays within the 16px
            // margin.
            if (constrainedX != x || constrainedY != y) { x = constrainedX; y = constrainedY; ax = x; ay = y; smoothPosition(false); }
        }
        float innerPadding = 16f, top = 64f, bottom = 12f;
        scroller.bounds(innerPadding, top, Math.max(0f, w - innerPadding * 2f), Math.max(0f, h - HEADER_HEIGHT - bottom - 16f));
        // The panel gets the scroller's content width and its full preferred height for that
        // width.
        settings.bounds(0f, 0f, scroller.contentWidth(), settings.preferredHeight(scroller.contentWidth()));
    }

    @Override public void open(Ui value) { settings.syncFromModel(); super.open(value); }
}
