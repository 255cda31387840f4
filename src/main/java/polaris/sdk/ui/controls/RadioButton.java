/*
 * Toggle button drawn as a circle whose inner dot grows with the selection animation; activation
 * is handed to its RadioGroup when it belongs to one.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Theme;

/** Mutually-exclusive selected option. */
public class RadioButton extends ToggleButton {
    /**
     * Set by RadioGroup.option; stays null for a standalone button.
     */
    RadioGroup group;
    public RadioButton(){this("Radio");}
    public RadioButton(String text){super(text);}
    /**
     * Outside a group, activating only turns the button on; the click callback runs even if it was
     * already selected.
     */
    @Override public void activate(){if(!enabled)return;if(group!=null)group.choose(this);else if(!selected){selected=true;changed();}if(click!=null)click.accept(this);}
    @Override protected boolean pressTransform(){return false;}
    @Override protected void paint(Painter p){float s=selectedAmount(),d=21,center=(d-10)/2;float y=ay+(h-d)/2;glassPart(p,ax,y,d,d,d/2,.02f+theme().selectedTint*s,theme().accent,.5f*s,theme().blur);float indicator=10*s;p.fill(ax+center+(10-indicator)/2,y+center+(10-indicator)/2,indicator,indicator,indicator/2,Theme.alpha(theme().text,s));p.text(text,ax+d+10,ay+(h-14)/2,14,ink());}
}
