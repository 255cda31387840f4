/*
 * Text field whose password flag is set on construction, so its content is shown masked.
 */
package polaris.sdk.ui.controls;

/** 以掩码显示内容的文本输入框。 */
public class PasswordField extends TextField {

	public PasswordField() {
		this("");
	}

	public PasswordField(String text) {
		super(text);
		password = true;
	}
}
