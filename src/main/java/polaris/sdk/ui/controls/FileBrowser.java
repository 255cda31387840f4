/*
 * A modal that lists a folder's entries and hands the chosen file or directory to a callback.
 * Navigation from the path field, the up button, the root list or a double-clicked folder all goes
 * through navigate. navigate reads the folder on one shared daemon thread and posts the result
 * back to the UI, where it replaces the list only if the browser is still attached and no newer
 * navigation has started. Before attach, navigate just stores the folder, and attach then loads
 * it. Accepting checks the path's kind on disk, closes the modal and passes on the absolute,
 * normalized path.
 */
package polaris.sdk.ui.controls;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import polaris.sdk.ui.Ui;

/** Modal local-file browser. Directory listing runs on a background thread. */
public class FileBrowser extends Modal {
    /**
     * One thread, so listings run one after another; daemon, so a pending listing does not keep
     * the JVM alive.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "LiquidGlass-FileBrowser"); thread.setDaemon(true); return thread;
    });
    private final boolean directories; private final Consumer<Path> result;
    /**
     * entries lines up with the list rows index for index; chosen is the path of the selected row.
     */
    private Path current, chosen; private int revision; private List<Path> entries = new ArrayList<Path>();
    private final Button up = new Button("↑"), cancel = new Button("取消"), apply = new Button("选择").primary(true);
    private final TextField pathField = new TextField(); private final ListBox list = new ListBox();
    private final Label status = new Label("读取中…"); private final ComboSelect roots = new ComboSelect();

    public FileBrowser(boolean directories, Path start, Consumer<Path> result) {
        super(directories ? "选择目录" : "选择文件");
        this.directories = directories; this.result = result; w = 610f; h = 478f;
        // Paths.get throws on malformed text; that only shows a status message and leaves the
        // listing unchanged.
        pathField.bounds(81, 64, 507, 35); pathField.onSubmit(v -> { try { navigate(Paths.get(v)); } catch (Exception e) { status.text("无效路径"); } }); add(pathField);
        up.bounds(22, 64, 48, 35); up.onClick(w -> { if (current != null && current.getParent() != null) navigate(current.getParent()); }); add(up);
        File[] fileRoots = File.listRoots(); String[] rootLabels = new String[fileRoots.length];
        for (int i = 0; i < fileRoots.length; i++) rootLabels[i] = fileRoots[i].toString();
        roots.items(rootLabels); roots.bounds(22, 108, 126, 32); roots.onChange(w -> { if (roots.selectedIndex() >= 0) navigate(Paths.get(roots.value())); }); add(roots);
        status.bounds(162, 116, 426, 22); status.size(11f); add(status);
        list.bounds(22, 150, 566, 251); list.onSelection(i -> { if (i >= 0 && i < entries.size()) chosen = entries.get(i); });
        list.onDoubleClick(i -> { if (i >= 0 && i < entries.size()) { Path path = entries.get(i); if (Files.isDirectory(path)) navigate(path); else if (!this.directories) accept(path); } });
        add(list);
        cancel.bounds(366, 423, 100, 35); cancel.onClick(w -> close()); add(cancel);
        // In directory mode, apply falls back to the shown folder when no directory row is
        // selected. In file mode it needs a selected row.
        apply.bounds(478, 423, 110, 35); apply.onClick(w -> { Path value = this.directories ? (chosen != null && Files.isDirectory(chosen) ? chosen : current) : chosen; if (value != null) accept(value); }); add(apply);
        // A null start means the user's home folder, or "." if that property is missing.
        current = start == null ? Paths.get(System.getProperty("user.home", ".")) : start;
    }

    @Override protected void layoutChildren() {
        // Whenever layout runs, these bounds replace the fixed ones set in the constructor. Widths
        // are clamped at zero, so a very narrow dialog gets empty rather than negative sizes.
        float top = contentTop(), width = Math.max(0f, w - padding * 2f), controlHeight = 38f;
        float upW = Math.min(controlHeight, width), rootW = Math.min(128f, width * .28f);
        up.bounds(padding, top, upW, controlHeight);
        pathField.bounds(padding + upW + gap, top, Math.max(0f, width - upW - gap), controlHeight);
        float rowY = top + controlHeight + gap;
        roots.bounds(padding, rowY, rootW, 32f);
        status.bounds(padding + rootW + gap, rowY + 9f, Math.max(0f, width - rootW - gap), 22f);
        float listY = rowY + 32f + gap, footerY = h - padding - controlHeight;
        // Example: width 566 and gap 10 give (566 - 10) / 2 = 278, capped to 104.
        float buttonW = Math.min(104f, Math.max(0f, (width - gap) / 2f));
        list.bounds(padding, listY, width, Math.max(0f, footerY - gap - listY));
        cancel.bounds(w - padding - buttonW * 2f - gap, footerY, buttonW, controlHeight);
        apply.bounds(w - padding - buttonW, footerY, buttonW, controlHeight);
    }
    @Override public void attach(Ui ui) { super.attach(ui); if (ui != null) navigate(current); }

    private void accept(Path selected) {
        // Checks the path on disk again, since it was listed earlier and may have changed.
        boolean valid = directories ? Files.isDirectory(selected) : Files.isRegularFile(selected);
        if (!valid) { status.text(directories ? "请选择有效目录" : "请选择有效文件"); return; }
        close(); if (result != null) result.accept(selected.toAbsolutePath().normalize());
    }

    private void navigate(Path requested) {
        // The Ui is captured so the posted callback can tell if the browser was detached or moved
        // in the meantime.
        final Ui target = ui; if (target == null) { current = requested; return; }
        // The revision number discards results of listings superseded by a later navigation.
        final int generation = ++revision; final Path path = requested.toAbsolutePath().normalize();
        status.text("正在读取本地目录…");
        IO.submit(() -> {
            List<Path> found = new ArrayList<Path>(); String message;
            // try-with-resources closes the stream even when reading fails part way.
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(path)) {
                for (Path child : stream) {
                    if (directories && !Files.isDirectory(child)) continue;
                    // Stops at 2000 entries before sorting, so the kept ones are the first 2000 in
                    // stream order.
                    found.add(child); if (found.size() >= 2000) break;
                }
                found.sort((a, b) -> {
                    // Directories come first (b is compared with a), then names in
                    // case-insensitive order.
                    int folders = Boolean.compare(Files.isDirectory(b), Files.isDirectory(a));
                    return folders != 0 ? folders : a.getFileName().toString().compareToIgnoreCase(b.getFileName().toString());
                });
                message = found.size() >= 2000 ? "已限制为前 2000 项" : found.size() + " 个项目";
            } catch (Exception e) { message = "无法读取：" + e.getClass().getSimpleName(); }
            final String resultText = message;
            target.post(() -> {
                // ui != target catches a close or reattach; the generation check drops results of
                // older navigations.
                if (ui != target || generation != revision) return;
                // On failure only the status changes; the previous listing and current folder
                // stay.
                if (resultText.startsWith("无法")) { status.text(resultText); return; }
                // chosen is cleared because it could point into the previous folder, and the list
                // shows no selection to match.
                current = path; chosen = null; entries = found; pathField.value(path.toString());
                List<String> labels = new ArrayList<String>();
                for (Path child : found) labels.add((Files.isDirectory(child) ? "▸  " : "    ") + child.getFileName());
                // Clearing the list selection matches chosen being reset to null.
                list.items(labels); list.select(-1); status.text(resultText);
            });
        });
    }
}
