/*
 * ButtonGroup subclass whose constructors only forward optional labels.
 */
package polaris.sdk.ui.controls;

/** 基于按钮分组的导航栏。 */
public class NavBar extends ButtonGroup {
	public NavBar() {
	}

	public NavBar(String... labels) {
		super(labels);
	}
}
