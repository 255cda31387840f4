/*
 * Panel that draws its title in 13 px semi-bold at the padding corner and reserves 20 px plus the
 * gap above its content for it.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;

public class GroupBox extends Panel {
    public GroupBox() { this("Group"); }
    public GroupBox(String text) { super(text); padding = 16; }
    @Override protected float contentTop() { return padding + 20 + gap; }
    @Override protected void paint(Painter p) { super.paint(p); p.textWeight(text, ax + padding, ay + padding, 13, ink(), 600); }
}
