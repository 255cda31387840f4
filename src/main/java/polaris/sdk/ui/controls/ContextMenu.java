package polaris.sdk.ui.controls;

/** Popup menu intended for right-click context menus. */
public class ContextMenu extends PopupMenu {
}
