package polaris.sdk.ui.controls;

/** Table cell backed by a text field. */
public class TableCell extends TextField {
    /**
     * Sized 130 by 32; the value comes from TextField.
     */
    public TableCell() { this(""); }
    public TableCell(String value) {
        super(value);
        w = 130;
        h = 32;
    }
}
