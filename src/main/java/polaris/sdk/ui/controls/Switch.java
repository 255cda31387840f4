/*
 * Toggle drawn as a 47x27 track whose knob slides 20 pixels toward the selected side.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;

/** Sliding on/off switch. */
public class Switch extends ToggleButton {
    public Switch(){this("Switch");}
    public Switch(String text){super(text);}
    @Override protected boolean pressTransform(){return false;}
    /**
     * The knob's spring may overshoot, so it is held to -0.05..1.05 of its travel. It is widened
     * while pressed or while it lags behind the track's selection animation.
     */
    @Override protected void paint(Painter p){float s=selectedAmount(),k=motion("knob",selected?1:0,25,.69f),press=pressAmount();float y=ay+(h-27)/2;glassPart(p,ax,y,47,27,13.5f,.025f+theme().selectedTint*s,theme().accent,.7f*s,theme().blur);float stretch=1.6f*press+1.5f*Math.abs(k-s);float x=ax+3+20*Math.max(-.05f,Math.min(1.05f,k))-stretch/2;glassPart(p,x,y+3,21+stretch,21,10.5f,.4f+press*.05f,theme().accent,1f,theme().blur);p.text(text,ax+59,ay+(h-14)/2,14,ink());}
}
