/*
 * Row panel of radio buttons in which option appends a button linked back to this group. A
 * button's activation calls choose, which finds that button's child index and passes it to select.
 * select marks that child selected and every other child unselected.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Widget;

/** Keeps at most one {@link RadioButton} selected and emits changes uniformly. */
public class RadioGroup extends Panel {
    /**
     * Stays -1 until select is first called.
     */
    private int selected=-1;
    public RadioGroup(){glass=false;flow=Layout.ROW;gap=12;padding=0;h=36;w=330;}
    public RadioGroup(String... labels){this();for(String label:labels)option(label);}
    public RadioGroup option(String label){RadioButton b=new RadioButton(label);b.group=this;b.bounds(0,0,105,36);add(b);return this;}
    void choose(RadioButton b){select(children.indexOf(b));}
    /**
     * Throws for an index outside the children; every child is cast to RadioButton, so only radio
     * buttons may be added.
     */
    public void select(int index){if(index<0||index>=children.size())throw new IllegalArgumentException("index");selected=index;for(int i=0;i<children.size();i++)((RadioButton)children.get(i)).selected(i==index);changed();}
    public int selectedIndex(){return selected;}
    /**
     * Each child gets an equal share of the width left after the gaps: 330 wide with three options
     * and gap 12 gives (330 - 24) / 3 = 102.
     */
    @Override protected void layoutChildren(){if(!children.isEmpty())for(Widget c:children)c.bounds(c.x(),c.y(),Math.max(1,(w-gap*(children.size()-1))/children.size()),h);super.layoutChildren();}
}
