/*
 * A panel preset to lay out its children in a row.
 */
package polaris.sdk.ui.controls;

public class ToolBar extends Panel {
    public ToolBar() { layout(Layout.ROW); padding = 4; gap = 12; w = 400; h = 46; }
}
