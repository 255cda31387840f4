/*
 * A button that opens a file browser and shows the picked path's file name as its label. The
 * browser starts in the picked directory, the picked file's parent, or the home folder when
 * nothing is picked. Its callback updates the label, fires the change, then calls the onSelect
 * consumer.
 */
package polaris.sdk.ui.controls;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

/** Button that opens a local-file browser. */
public class FilePicker extends Button {
    protected boolean directoriesOnly; private Path selected; private Consumer<Path> selection;
    public FilePicker() { super("选择文件…"); w = 260f; }
    public Path path() { return selected; }
    public FilePicker onSelect(Consumer<Path> value) { selection = value; return this; }
    public FilePicker path(Path value) {
        // Paths such as a filesystem root have no file name, so the whole path is shown.
        // path(null) restores the placeholder label.
        selected = value; text = value == null ? (directoriesOnly ? "选择目录…" : "选择文件…") : (value.getFileName() == null ? value.toString() : value.getFileName().toString());
        return this;
    }
    @Override public void activate() {
        if (ui == null) return;
        Path start = selected == null ? Paths.get(System.getProperty("user.home", ".")) : (directoriesOnly ? selected : selected.getParent());
        ui.show(new FileBrowser(directoriesOnly, start, path -> { path(path); changed(); if (selection != null) selection.accept(path); }));
    }
}
