/*
 * A button that flips selected on each enabled activation and reports changed before the inherited
 * activation runs. Its selected amount follows a clamped motion toward 1 or 0.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.MotionValue;

public class ToggleButton extends Button {
    protected boolean selected;
    public ToggleButton() { this("Toggle"); }
    public ToggleButton(String text) { super(text); }
    public ToggleButton selected(boolean value) { selected = value; return this; }
    public boolean selected() { return selected; }
    @Override public void activate() { if (!enabled) return; selected = !selected; changed(); super.activate(); }
    @Override protected float selectedAmount() { return MotionValue.clamp(motion("selected", selected ? 1 : 0, 25, 0.80f)); }
}
