package polaris.sdk.ui.controls;

/** A popup menu intended for secondary pointer interactions. */
public class RightClickMenu extends PopupMenu {}
