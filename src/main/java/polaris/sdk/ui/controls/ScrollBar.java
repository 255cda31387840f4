/*
 * Slider whose value is set by dragging a thumb along one axis, vertical by default. The thumb's
 * length comes from the page fraction. drag maps the pointer, less the grab offset, onto the
 * thumb's travel and then onto min..max. Painting stores the animated thumb position so a press is
 * tested against where the thumb is drawn.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;

import polaris.sdk.ui.MotionValue;
import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Theme;
import polaris.sdk.ui.UiEvent;

/** Standalone vertical or horizontal scrollbar. */
public class ScrollBar extends Slider {
    /**
     * grab is the pointer's distance from the thumb's leading edge during a drag.
     */
    private boolean vertical=true;private float page=.25f,grab,shown;private boolean painted;
    public ScrollBar(){w=14;h=130;value=0;}
    public ScrollBar vertical(boolean v){vertical=v;return this;}
    public ScrollBar page(float fraction){if(!Float.isFinite(fraction))throw new IllegalArgumentException("page");page=Math.max(0.04f,Math.min(1f,fraction));return this;}
    private float length(){return vertical?h:w;}
    /**
     * At least 18 pixels and never longer than the track: height 130 with page 0.25 gives 32.5.
     */
    private float thumb(){return Math.min(length(),Math.max(18,length()*page));}
    private float origin(){return vertical?ay:ax;}
    /**
     * When the thumb fills the track there is no travel, so the value falls to min.
     */
    private void drag(float p){float travel=length()-thumb();double old=value;value(travel<=0?min:min+Math.max(0,Math.min(1,(p-origin()-grab)/travel))*(max-min));if(value!=old)changed();}
    /**
     * Up and Down keys step the value only on a vertical bar; any other event goes to the slider.
     */
    @Override public void event(UiEvent e){
        float p=vertical?e.y:e.x;
        // Pressing the thumb keeps the grab offset; pressing the track centres the thumb on the
        // pointer and jumps there.
        if(e.type==UiEvent.Type.DOWN&&e.button==1){downX=p;pointerMoved=false;float start=origin()+(length()-thumb())*(painted?shown:fraction());boolean onThumb=p>=start&&p<=start+thumb();grab=onThumb?p-start:thumb()/2;pressed=true;if(!onThumb)drag(p);e.handled=true;}
        else if(e.type==UiEvent.Type.MOVE&&pressed){pointerMoved|=Math.abs(p-downX)>.0001f;if(pointerMoved)drag(p);e.handled=true;}
        else if(e.type==UiEvent.Type.UP&&e.button==1&&pressed){if(pointerMoved||Math.abs(p-downX)>.0001f)drag(p);pressed=false;e.handled=true;}
        else if(e.type==UiEvent.Type.KEY&&vertical&&(e.key==KeyEvent.VK_UP||e.key==KeyEvent.VK_DOWN)){double old=value;value(value+(e.key==KeyEvent.VK_DOWN?step:-step));if(value!=old)changed();e.handled=true;}
        else super.event(e);
    }
    @Override protected void paint(Painter p){shown=MotionValue.clamp(follow("scrollThumb",fraction(),72));painted=true;p.fill(ax,ay,w,h,Math.min(6,Math.min(w,h)/2),Theme.alpha(theme().field,.65f));float travel=length()-thumb(),radius=Math.min(5,Math.min(w,h)/2);if(vertical)glassPart(p,ax+1,ay+travel*shown,Math.max(0,w-2),thumb(),radius,.42f+pressAmount()*.03f,theme().accent,1f,theme().blur);else glassPart(p,ax+travel*shown,ay+1,thumb(),Math.max(0,h-2),radius,.42f+pressAmount()*.03f,theme().accent,1f,theme().blur);}
}
