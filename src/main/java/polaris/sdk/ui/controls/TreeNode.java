/*
 * A collapsible tree row: children are stacked 2 px apart below a 32 px header and indented 18 px.
 * Activating it toggles expanded, hides or shows the children and shrinks or grows height().
 */
package polaris.sdk.ui.controls;

import java.util.ArrayList;
import java.util.List;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Widget;

public class TreeNode extends Widget {
    private boolean expanded = true;
    private Object data;
    public TreeNode() { this("Node"); }
    public TreeNode(String text) { super(text); h = 30; focusable = true; }
    public TreeNode node(TreeNode child) { add(child); return this; }
    public TreeNode data(Object value) { this.data = value; return this; }
    public Object data() { return data; }
    public boolean expanded() { return expanded; }
    public TreeNode expanded(boolean value) { expanded = value; return this; }
    /**
     * Keeps only TreeNode children, skipping any other widgets added.
     */
    public List<TreeNode> nodes() { List<TreeNode> r = new ArrayList<>(); for (Widget child : children) if (child instanceof TreeNode n) r.add(n); return r; }
    @Override public void activate() { expanded = !expanded; changed(); super.activate(); }
    @Override protected void layoutChildren() {
        // h is refreshed from height() so the node's own size follows expansion; with two leaf
        // children of 30 px it is 32+32+32-2 = 94.
        h = height(); float y = 32;
        for (Widget child : children) {
            child.visible(expanded);
            child.bounds(18, y, w - 18, child.height());
            y += child.height() + 2;
        }
    }
    /** The header row, and below it the room its expanded children take. */
    @Override public float height() { float y = 32; if (expanded) for (Widget child : children) y += child.height() + 2; return y - 2; }
    @Override protected void paint(Painter g) {
        // A dot marks a leaf; otherwise an arrow shows whether the node is expanded.
        g.text(children.isEmpty() ? "·" : expanded ? "▾" : "▸", ax + 5, ay + 7, 14, theme().accent);
        g.text(text, ax + 27, ay + 7, 14, ink());
    }
}
