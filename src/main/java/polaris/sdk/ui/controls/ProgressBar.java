/*
 * Draws a pill-shaped track with an accent fill whose width animates toward the stored fraction.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.MotionValue;
import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Theme;
import polaris.sdk.ui.Widget;

public class ProgressBar extends Widget {
    protected double value=.5; public ProgressBar(){h=12;w=230;}
    /**
     * Non-finite input is rejected; any other input is clamped into 0..1, so 1.4 becomes 1.
     */
    public ProgressBar value(double v){if(!Double.isFinite(v))throw new IllegalArgumentException("value");value=Math.max(0,Math.min(1,v));return this;}
    public double value(){return value;}
    @Override protected void paint(Painter p){float v=MotionValue.clamp(motion("progress",(float)value,20,.98f));p.fill(ax,ay,w,h,h/2,theme().field);p.fill(ax,ay,w*v,h,h/2,Theme.alpha(theme().accent,0.85f));}
}
