/*
 * A panel that draws its title at the top left after the panel's own painting, plus a muted
 * subtitle line only when one is set.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;

public class Card extends Panel {
    private String subtitle = "";
    public Card() { this("Card"); }
    public Card(String title) { super(title); }
    public Card subtitle(String value) { subtitle = value; return this; }
    @Override protected void paint(Painter p) {
        super.paint(p);
        p.text(text, ax + 16, ay + 16, 16f, ink());
        if (!subtitle.isEmpty()) p.text(subtitle, ax + 16, ay + 44, 12f, theme().muted);
    }
}
