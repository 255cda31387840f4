/*
 * Draws the inherited progress as a ring: a full background circle, an accent arc over the
 * animated fraction, and a centred percentage.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.MotionValue;
import polaris.sdk.ui.Painter;

public class RingProgress extends ProgressBar {
    public RingProgress(){h=64;w=64;}
    /**
     * The label uses the stored value, not the animation, so 0.456 reads 46% at once; the ring's
     * diameter is the smaller of w and h.
     */
    @Override protected void paint(Painter p){float s=Math.min(w,h);float v=MotionValue.clamp(motion("progress",(float)value,20,.98f));p.ring(ax,ay,s,4,1,0,theme().field);p.ring(ax,ay,s,4,v,0,theme().accent);String t=Math.round(value*100)+"%";p.textWeight(t,ax+(s-p.textWidth(t,12,500))/2,ay+(s-12)/2,12,ink(),500);}
}
