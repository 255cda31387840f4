/*
 * A file picker whose browser lists and accepts only directories.
 */
package polaris.sdk.ui.controls;

public class DirectoryPicker extends FilePicker {
    public DirectoryPicker() { directoriesOnly = true; text = "选择目录…"; }
}
