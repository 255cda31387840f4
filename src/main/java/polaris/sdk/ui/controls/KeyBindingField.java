/*
 * Read-only text field that stores the last non-modifier key and its modifier mask and shows them
 * as readable text; Backspace or Delete clears the binding. Typed characters are dropped so the
 * shown text stays the binding.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;

import polaris.sdk.ui.UiEvent;

/** Captures non-modifier keyboard input without committing partial modifier-only chords. */
public class KeyBindingField extends TextField {
    private int key, modifiers;
    public KeyBindingField() { readOnly = true; placeholder = "点击后按下快捷键"; }
    public int keyCode() { return key; }
    public int modifiers() { return modifiers; }
    @Override public void event(UiEvent event) {
        if (event.type == UiEvent.Type.KEY) {
            // A modifier pressed alone returns without being marked handled and without firing
            // changed, so the previous binding stays until a real key arrives.
            if (event.key == KeyEvent.VK_SHIFT || event.key == KeyEvent.VK_CONTROL || event.key == KeyEvent.VK_ALT || event.key == KeyEvent.VK_META) return;
            if (event.key == KeyEvent.VK_BACK_SPACE || event.key == KeyEvent.VK_DELETE) { key = 0; modifiers = 0; value(""); }
            else { key = event.key; modifiers = event.modifiers; String m = KeyEvent.getModifiersExText(modifiers); value((m.isEmpty() ? "" : m + "+") + KeyEvent.getKeyText(key)); }
            changed(); event.handled = true;
        } else if (event.type != UiEvent.Type.TEXT) super.event(event);
    }
}
