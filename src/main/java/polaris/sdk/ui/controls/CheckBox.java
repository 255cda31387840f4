/*
 * A toggle button drawn as a small glass box with an animated check mark and a label to its right.
 * The box's tint and accent strength follow the selection amount, and the mark is two line legs
 * that grow one after the other.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.MotionValue;
import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Theme;

public class CheckBox extends ToggleButton {
    public CheckBox() { this("CheckBox"); }
    public CheckBox(String text) { super(text); }
    @Override protected boolean pressTransform() { return false; }
    @Override protected void paint(Painter p) {
        float amount = selectedAmount(), press = pressAmount();
        // Pressing shrinks the box by up to 1.2 pixels while it stays vertically centered.
        float boxSize = 21 - press * 1.2f, boxY = ay + (h - boxSize) / 2f;
        glassPart(p, ax, boxY, boxSize, boxSize, 6f,
                0.035f + theme().selectedTint * amount + theme().pressTint * press,
                theme().accent, 0.80f * amount, theme().blur);
        // checkAmount reaches 1 once selection passes about 83%. The first leg grows over its
        // first half and the second leg over the rest. Example: checkAmount 0.75 gives a full
        // first leg and a half-drawn second leg.
        float checkAmount = MotionValue.clamp(amount * 1.2f);
        int color = Theme.alpha(theme().text, checkAmount);
        float firstLeg = Math.min(1f, checkAmount * 2f);
        float secondLeg = Math.max(0f, checkAmount * 2f - 1f);
        p.line(ax + 4.5f, boxY + 10f, ax + 4.5f + 3.5f * firstLeg,
                boxY + 10f + 4f * firstLeg, 1.8f, color);
        // The second leg starts only once the first is complete.
        if (secondLeg > 0f) p.line(ax + 8f, boxY + 14f, ax + 8f + 8f * secondLeg,
                boxY + 14f - 8f * secondLeg, 1.8f, color);
        p.text(text, ax + 31, ay + (h - 14f) / 2f, 14f, ink());
    }
}
