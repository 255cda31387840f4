/*
 * A single mutable input record that the host fills in and Ui.event routes by type. A handler sets
 * handled so that a wheel event stops climbing to the parents.
 */
package polaris.sdk.ui;

import java.awt.event.InputEvent;

/** One input event in window pixels; AWT numbering for buttons, keys and modifiers. */
public class UiEvent {
    public enum Type { DOWN, UP, MOVE, WHEEL, KEY, TEXT, BLUR }
    public Type type;
    public float x, y, wheel;
    public int button, clicks, key, modifiers;
    public String text = "";
    public boolean handled;
    public UiEvent(Type type) { this.type = type; }
    /**
     * Pointer events default to the primary button and one click, and the host overwrites both.
     */
    public UiEvent(Type type, float x, float y) { this(type); this.x = x; this.y = y; button = 1; clicks = 1; }
    public boolean ctrl() { return (modifiers & InputEvent.CTRL_DOWN_MASK) != 0; }
    public boolean shift() { return (modifiers & InputEvent.SHIFT_DOWN_MASK) != 0; }
}
