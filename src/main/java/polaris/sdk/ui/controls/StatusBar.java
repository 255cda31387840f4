/*
 * Bar with a top border that shows the widget text at the left and a second string right-aligned
 * by measuring its width.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Widget;

public class StatusBar extends Widget {
    private String right="";public StatusBar(){this("Ready");}public StatusBar(String s){super(s);h=28;w=400;}
    public StatusBar right(String s){right=s;return this;}
    @Override protected void paint(Painter p){p.fill(ax,ay,w,h,0,theme().field);p.line(ax,ay,ax+w,ay,1,theme().border);p.text(text,ax+10,ay+8,11,theme().muted);p.text(right,ax+w-10-p.textWidth(right,11),ay+8,11,theme().muted);}
}
