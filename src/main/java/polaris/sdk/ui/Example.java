package polaris.sdk.ui;

import polaris.sdk.ui.controls.Button;
import polaris.sdk.ui.controls.ColorPicker;
import polaris.sdk.ui.controls.DatePicker;
import polaris.sdk.ui.controls.GlassSettingsDialog;
import polaris.sdk.ui.controls.Label;
import polaris.sdk.ui.controls.ListBox;
import polaris.sdk.ui.controls.Panel;
import polaris.sdk.ui.controls.Switch;
import polaris.sdk.ui.controls.TextField;

/** The short example: a window with a few controls, the grid background and the material settings. */
public class Example {
    public static void main(String[] args) { new UiFrame("Polaris UI 示例", build()).open(); }

    /** The example's Ui: the grid background and a panel of controls. */
    public static Ui build() {
        Ui ui = new Ui(900, 620);
        ui.background().grid(true);
        Panel panel = new Panel("示例");
        panel.layout(Panel.Layout.COLUMN).bounds(40, 40, 380, 520);
        Label title = new Label("Polaris 控件示例").size(20).weight(600);
        TextField name = new TextField().placeholder("输入文字…");
        ListBox list = new ListBox("苹果", "香蕉", "樱桃", "葡萄", "橙子");
        Button settings = new Button("材质设置…").primary(true);
        GlassSettingsDialog dialog = new GlassSettingsDialog();
        settings.onClick(b -> dialog.open(ui));
        for (Widget w : new Widget[] { title, name, new Switch("启用通知"), list, new DatePicker(), new ColorPicker(), settings }) panel.add(w);
        ui.add(panel);
        return ui;
    }
}
