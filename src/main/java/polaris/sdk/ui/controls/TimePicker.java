/*
 * A button that shows a time as HH:mm:ss with an arrow; activating it opens a modal editor with
 * hour, minute and second spinners. The spinners start from the current value. The accept button
 * builds a LocalTime from them, stores it through value() (which drops nanoseconds and redraws the
 * label), fires changed and closes the modal.
 */
package polaris.sdk.ui.controls;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Spacing;

public class TimePicker extends Button {
    private LocalTime value = LocalTime.of(12, 0);
    public TimePicker(){refresh();}
    /**
     * Null is rejected; nanoseconds are dropped so the stored value matches the seconds-precision
     * label.
     */
    public TimePicker value(LocalTime v){if(v==null)throw new NullPointerException("time");value=v.withNano(0);refresh();return this;}
    public LocalTime value(){return value;}
    private void refresh(){text=value.format(DateTimeFormatter.ofPattern("HH:mm:ss"))+"  ▾";}
    /**
     * Does nothing when the picker is not attached to a ui.
     */
    @Override public void activate(){if(ui!=null)ui.show(new TimeEditor());}

    private final class TimeEditor extends Modal {
        /**
         * Each editor is created on activation, so the spinners always start from the picker's
         * current time.
         */
        private final Spinner hour=new Spinner(TimePicker.this.value.getHour()).range(0,23), minute=new Spinner(TimePicker.this.value.getMinute()).range(0,59), second=new Spinner(TimePicker.this.value.getSecond()).range(0,59);
        private final Label[] labels={new CenterLabel("小时"),new CenterLabel("分钟"),new CenterLabel("秒")};
        private final Spinner[] fields={hour,minute,second};
        private final Button accept=new Button("确定").primary(true);
        TimeEditor(){super("选择时间");w=404;h=202;id("timeEditor");hour.id("timeHour");minute.id("timeMinute");second.id("timeSecond");accept.id("timeApply");for(int i=0;i<3;i++){add(labels[i]);add(fields[i]);}accept.onClick(w->{TimePicker.this.value(LocalTime.of((int)hour.number(),(int)minute.number(),(int)second.number()));TimePicker.this.changed();close();});add(accept);}
        /**
         * Three equal columns with 16 px padding and 12 px gaps; the accept button is one column
         * wide at the bottom right.
         */
        @Override protected void layoutChildren(){float p=16,g=12,cw=Spacing.columnWidth(w,p,g,3),y=HEADER_HEIGHT+g;for(int i=0;i<3;i++){float x=p+i*(cw+g);labels[i].bounds(x,y,cw,20);fields[i].bounds(x,y+20+g,cw,40);}accept.bounds(w-p-cw,h-p-38,cw,38);}
    }

    /**
     * Centres the muted text both horizontally and vertically within its bounds.
     */
    private static final class CenterLabel extends Label { CenterLabel(String t){super(t);size(13);} @Override protected void paint(Painter g){g.text(text,ax+(w-g.textWidth(text,size))/2,ay+(h-size)/2,size,theme().muted);}}
}
