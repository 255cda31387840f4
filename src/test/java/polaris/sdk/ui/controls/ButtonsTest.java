package polaris.sdk.ui.controls;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ButtonsTest {
    @Test void buttonsClickInsideNotOnReleaseOutsideAndByEnterOrSpace() {
        Driver d = new Driver(); List<String> runs = new ArrayList<>();
        Button b = d.add(new Button("确定"), 20, 20); b.onClick(w -> runs.add("button"));
        IconButton i = d.add(new IconButton("+"), 200, 20); i.onClick(w -> runs.add("icon"));
        d.click(b).click(i);
        assertEquals(List.of("button", "icon"), runs);
        d.down(30, 30).move(500, 500).up(500, 500);
        assertEquals(2, runs.size());
        d.click(b).key(10).key(32);
        assertEquals(List.of("button", "icon", "button", "button", "button"), runs);
    }
}
