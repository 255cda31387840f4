/*
 * Dialog preset with modal set; the title defaults to "Modal".
 */
package polaris.sdk.ui.controls;

/** 模态的对话框。 */
public class Modal extends Dialog {

	public Modal() {
		this("Modal");
	}

	public Modal(String title) {
		super(title);
		modal = true;
	}
}
