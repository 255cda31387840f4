/*
 * Extends the single-value slider so the inherited value is the low end and upper is the high end,
 * with low never above high. A press picks the nearer thumb or, between the thumbs, the whole
 * range. setFromPointer then moves one thumb without crossing the other, or shifts both by the
 * same snapped delta. Keys move whichever thumb Space last selected, and painting records the
 * animated thumb fractions so hit tests match the screen.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;

import polaris.sdk.ui.MotionValue;
import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;

/** Two-thumb value range slider with keyboard and pointer control. */
public class RangeSlider extends Slider {
    /**
     * grabX, grabLow and grabHigh capture the pointer and both ends when a whole-range drag
     * starts; shownLow and shownHigh are the last painted fractions, used once painted is set.
     */
    private double upper=75,grabLow,grabHigh;private boolean upperActive,wholeRange;private float grabX,shownLow=0.25f,shownHigh=0.75f;private boolean painted;
    public RangeSlider(){value=25;}
    /**
     * Rejects non-finite or reversed bounds; high is clamped into the track and raised to the low
     * value if needed.
     */
    public RangeSlider values(double low,double high){if(!Double.isFinite(low)||!Double.isFinite(high)||low>high)throw new IllegalArgumentException("range values");value(low);upper=Math.max(value,Math.min(max,Math.max(min,high)));return this;}
    @Override public RangeSlider range(double lo,double hi){super.range(lo,hi);upper=Math.max(value,Math.min(max,upper));return this;}
    public double low(){return value;}
    public double high(){return upper;}
    /**
     * A range drag keeps its width by clamping the delta so neither end leaves the track: on
     * 0..100, 20..60 dragged by 50 stops at 40, giving 60..100. changed fires only when an end
     * actually moved.
     */
    @Override protected void setFromPointer(float x){double low=value,high=upper;if(wholeRange){double delta=(x-grabX)/trackLength()*(max-min);if(snapToStep)delta=Math.round(delta/step)*step;delta=Math.max(min-grabLow,Math.min(max-grabHigh,delta));value=grabLow+delta;upper=grabHigh+delta;}else{double r=pointerValue(x);if(upperActive)upper=Math.max(value,r);else value=Math.min(upper,r);}if(low!=value||high!=upper)changed();}
    /**
     * Home sends the low thumb to min, or the high thumb down to the low value; End sends the high
     * thumb to max, or the low thumb up to the high value. Any other non-arrow key returns
     * unhandled.
     */
    @Override public void event(UiEvent e){
        // The hit radius is half a thumb plus 3 pixels, and the nearer thumb wins, with ties going
        // to the low one. Grabbing a thumb keeps the pointer's offset from its centre so it does
        // not jump; pressing elsewhere jumps the chosen thumb to the pointer.
        if(e.type==UiEvent.Type.DOWN&&e.button==1){downX=e.x;pointerMoved=false;float lowX=trackStart()+trackLength()*(painted?shownLow:fraction()),highX=trackStart()+trackLength()*(painted?shownHigh:(float)((upper-min)/(max-min))),r=thumbSize()/2+3;boolean lowHit=Math.abs(e.x-lowX)<=r,highHit=Math.abs(e.x-highX)<=r;wholeRange=!lowHit&&!highHit&&e.x>lowX&&e.x<highX;upperActive=Math.abs(e.x-highX)<Math.abs(e.x-lowX);pressed=true;if(wholeRange){grabX=e.x;grabLow=value;grabHigh=upper;dragOffset=0;}else{float focus=upperActive?highX:lowX;dragOffset=Math.abs(e.x-focus)<=r?e.x-focus:0;if(!(Math.abs(e.x-focus)<=r))setFromPointer(e.x);}e.handled=true;}
        else if(e.type==UiEvent.Type.KEY){if(e.key==KeyEvent.VK_SPACE){upperActive=!upperActive;e.handled=true;return;}double d=e.key==KeyEvent.VK_LEFT||e.key==KeyEvent.VK_DOWN?-step:(e.key==KeyEvent.VK_RIGHT||e.key==KeyEvent.VK_UP?step:0),low=value,high=upper;if(d!=0){if(upperActive)upper=Math.max(value,Math.min(max,upper+d));else value=Math.max(min,Math.min(upper,value+d));}else if(e.key==KeyEvent.VK_HOME){if(upperActive)upper=value;else value=min;}else if(e.key==KeyEvent.VK_END){if(upperActive)upper=max;else value=upper;}else return;if(low!=value||high!=upper)changed();e.handled=true;}
        else{super.event(e);if(e.type==UiEvent.Type.UP||e.type==UiEvent.Type.BLUR)wholeRange=false;}
    }
    /**
     * During a single-thumb drag only the active thumb shows the press effect; a range drag
     * presses both.
     */
    @Override protected void paint(Painter p){shownLow=MotionValue.clamp(follow("rangeLow",fraction(),70));shownHigh=MotionValue.clamp(follow("rangeHigh",(float)((upper-min)/(max-min)),70));painted=true;drawTrack(p,shownLow,shownHigh);float press=pressAmount();drawThumb(p,shownLow,!wholeRange&&upperActive?0:press);drawThumb(p,shownHigh,!wholeRange&&!upperActive?0:press);}
}
