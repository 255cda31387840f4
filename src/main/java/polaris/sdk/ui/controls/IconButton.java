/*
 * Square 36 by 36 button showing one glyph, "+" by default.
 */
package polaris.sdk.ui.controls;

public class IconButton extends Button { public IconButton() { this("+"); } public IconButton(String glyph) { super(glyph); w = 36; h = 36; } }
