/*
 * A multi-line TextField that is taller by default, with maxLength raised to 65536.
 */
package polaris.sdk.ui.controls;

/** Multi-line text editor. */
public class TextArea extends TextField {
    public TextArea() { this(""); }
    public TextArea(String text) {
        super(text);
        multiline = true;
        h = 130;
        maxLength = 65536;
    }

}
