/*
 * Builds a two-column form: each property call records the name and initial value, then adds a
 * label and an editor chosen by the value's type. Editor change callbacks go through update, which
 * stores the new value, marks the grid changed and notifies the single listener. layoutChildren
 * relies on children arriving in label/editor pairs to place them in rows.
 */
package polaris.sdk.ui.controls;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Widget;

/**
 * Two-column editable property inspector. Edited property values are retained
 * in {@link #values()}.
 */
public class PropertyGrid extends ScrollPane {
    /**
     * Insertion order matches row order, so a new property's row is the map size minus one after
     * its put.
     */
    private final Map<String,Object> values=new LinkedHashMap<>();
    private BiConsumer<String,Object> listener;
    public PropertyGrid(){w=360;h=210;}
    public PropertyGrid onPropertyChange(BiConsumer<String,Object> listener){this.listener=listener;return this;}
    /**
     * Callers get a read-only view, so stored values change only through property and the editors.
     */
    public Map<String,Object> values(){return Collections.unmodifiableMap(values);}
    /** Adds an editor for the property; properties cannot be overwritten or replaced. */
    public PropertyGrid property(String name,Object initial){
        if(values.containsKey(name))throw new IllegalArgumentException("Duplicate property "+name);
        values.put(name,initial);int row=values.size()-1;
        PropertyLabel label=new PropertyLabel(name);label.bounds(12,12+row*45,130,28);add(label);Widget editor;
        // Booleans get a switch and numbers a number field that reports doubles. Anything else
        // gets a text field showing String.valueOf, so a null initial value displays as "null" and
        // later edits are stored as strings.
        if(initial instanceof Boolean){Switch sw=new Switch("");sw.selected((Boolean)initial);sw.onChange(s->update(name,sw.selected()));editor=sw;}
        else if(initial instanceof Number){NumberField f=new NumberField(((Number)initial).doubleValue());f.onChange(s->update(name,f.number()));editor=f;}
        else{TextField f=new TextField(String.valueOf(initial));f.onChange(s->update(name,f.value()));editor=f;}
        editor.bounds(145,8+row*45,Math.max(80,w-165),34);add(editor);
        return this;
    }
    private void update(String name,Object value){values.put(name,value);changed();if(listener!=null)listener.accept(name,value);}
    /**
     * Even-indexed children are labels in the left 40% of the padded width, odd ones are editors
     * in the rest, each in 38-pixel rows. For example, width 360, padding 10 and gap 8 give
     * content 340, labels about 133 wide and editors about 199. Adding any other child breaks this
     * pairing.
     */
    @Override protected void layoutChildren(){float content=Math.max(0,w-2*padding),left=Math.max(0,(content-gap)*0.4f);for(int i=0;i<children.size();i++){Widget c=children.get(i);float y=padding+(i/2)*(38+gap);c.bounds(i%2==0?padding:padding+left+gap,y,i%2==0?left:Math.max(0,content-left-gap),38);}super.layoutChildren();}
    private static final class PropertyLabel extends Label{PropertyLabel(String t){super(t);}@Override protected void paint(Painter p){p.text(text,ax,ay+(h-size)/2,size,ink());}}
}
