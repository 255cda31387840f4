/*
 * Titled panel with its glass background turned off, titled "Tab" by default.
 */
package polaris.sdk.ui.controls;

public class TabPage extends Panel { public TabPage(){this("Tab");}public TabPage(String title){super(title);glass=false;} }
