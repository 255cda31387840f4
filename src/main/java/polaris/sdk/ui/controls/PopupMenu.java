/*
 * Builds a vertical list of 32-pixel rows through chained item, disabled, checked, submenu and
 * separator calls, each of which appends an entry and calls resize to recompute the height and
 * reset the highlight. Pointer moves, presses and arrow keys move the active index; releasing a
 * press, or Enter or Space, hands that index to choose. choose either opens a nested menu beside
 * the row, or closes this menu and runs the entry's action. A wheel-driven scroll offset is shared
 * by painting, hit testing and submenu placement, so all three stay aligned.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Ui;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** Transient context menu. */
public class PopupMenu extends Widget {
    public static final class Item {
        /**
         * Separators are stored as disabled entries, so keyboard navigation steps past them as
         * well as disabled items.
         */
        public String label; public Runnable action; public boolean enabled = true, checked, checkable, separator; public PopupMenu submenu;
        Item(String label,Runnable action){this.label=label;this.action=action;}
    }
    /**
     * active is -1 when nothing is highlighted; scroll is the list's pixel offset, kept between 0
     * and how far the rows overflow h.
     */
    protected final List<Item> entries=new ArrayList<>(); protected int active=-1; private float scroll;
    public PopupMenu(){w=240;h=8;focusable=true;}
    public PopupMenu item(String label,Runnable action){entries.add(new Item(label,action));resize();return this;}
    public PopupMenu disabled(String label){Item i=new Item(label,null);i.enabled=false;entries.add(i);resize();return this;}
    public PopupMenu checked(String label,boolean checked,Runnable action){Item i=new Item(label,action);i.checked=checked;i.checkable=true;entries.add(i);resize();return this;}
    public PopupMenu submenu(String label,PopupMenu menu){Item i=new Item(label,null);i.submenu=menu;entries.add(i);resize();return this;}
    public PopupMenu separator(){Item i=new Item("",null);i.separator=true;i.enabled=false;entries.add(i);resize();return this;}
    /**
     * Height is 8 pixels of padding plus 32 per entry, capped at 400: five entries give 168, while
     * thirteen would give 424 and are capped. The highlight goes back to the first entry even when
     * that entry is a separator.
     */
    protected void resize(){h=Math.min(400,8+entries.size()*32);active=entries.isEmpty()?-1:0;}
    public int itemCount(){return entries.size();}
    public void open(Ui owner,float x,float y){owner.popup(this,x,y);}
    protected void choose(int index){
        if(index<0||index>=entries.size())return; Item i=entries.get(index); if(!i.enabled||i.separator)return; Ui owner=ui;
        // A submenu opens 3 pixels inside the right edge, level with the row's on-screen top, and
        // this menu stays open.
        if(i.submenu!=null){owner.popup(i.submenu,ax+w-3,ay+index*32-scroll);return;}
        if(i.checkable)i.checked=!i.checked;
        // The menu closes before the action runs, and a checkable entry has already flipped its
        // flag, so the action sees the new checked state.
        if(owner!=null)owner.close(this); if(i.action!=null)i.action.run();
    }
    /**
     * Drawing starts at the first row the scroll offset reaches and stops at the first row below
     * the bottom edge; the highlight glides toward active*32 and is hidden on separators.
     */
    @Override protected void paint(Painter p){glassPart(p,ax,ay,w,h,12f,0.06f,theme().surface,0f,theme().blur);p.clip(rect().inset(4f).intersect(clip));int first=Math.max(0,(int)(scroll/32));if(active>=0&&active<entries.size()&&!entries.get(active).separator)glassPart(p,ax+5f,ay+4f+motion("activeY",active*32,30f,.82f)-scroll,w-10f,30f,8f,theme().selectedTint,theme().accent,.28f,theme().blur);for(int i=first;i<entries.size();i++){Item it=entries.get(i);float y=ay+4+i*32-scroll;if(y>=ay+h)break;if(it.separator)p.line(ax+14,y+16,ax+w-14,y+16,1f,theme().border);else{p.text(it.checked?"✓":"",ax+12,y+8,13f,theme().text);p.text(it.label,ax+32,y+8,13f,it.enabled?ink():theme().muted);if(it.submenu!=null)p.text("›",ax+w-22,y+6,16f,theme().text);}}p.clip(clip);}
    /**
     * A pointer's row is (y - ay - 4 + scroll) / 32: with ay 100, scroll 0 and y 150 that is
     * 46/32, row 1. Arrow keys wrap and skip disabled entries, stopping after one full lap, then
     * scroll the active row toward the middle; with 20 rows and h 400, row 10 gives 320 - 200 =
     * 120, within the 248 maximum.
     */
    @Override public void event(UiEvent e){if(e.type==UiEvent.Type.MOVE)active=Math.max(-1,Math.min(entries.size()-1,(int)((e.y-ay-4+scroll)/32)));
    else if(e.type==UiEvent.Type.DOWN){active=(int)((e.y-ay-4+scroll)/32);pressed=true;}
    else if(e.type==UiEvent.Type.UP){if(pressed)choose(active);pressed=false;}
    else if(e.type==UiEvent.Type.WHEEL){scroll=Math.max(0,Math.min(Math.max(0,entries.size()*32+8-h),scroll+e.wheel*40));e.handled=true;}
    else if(e.type==UiEvent.Type.KEY){if(e.key==KeyEvent.VK_ENTER||e.key==KeyEvent.VK_SPACE){choose(active);e.handled=true;}else if(e.key==KeyEvent.VK_DOWN||e.key==KeyEvent.VK_UP){int d=e.key==KeyEvent.VK_DOWN?1:-1;for(int i=0;i<entries.size();i++){active=(active+d+entries.size())%entries.size();if(entries.get(active).enabled)break;}scroll=Math.max(0,Math.min(Math.max(0,entries.size()*32+8-h),active*32-h/2f));e.handled=true;}}}
}
