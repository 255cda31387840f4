/*
 * Panel preset to a single row with bar-sized bounds, padding and gap.
 */
package polaris.sdk.ui.controls;

/** 预配置为横向排列的菜单栏。 */
public class MenuBar extends Panel {

	public MenuBar() {
		layout(Layout.ROW);
		padding = 4;
		gap = 12;
		w = 400;
		h = 46;
	}
}
