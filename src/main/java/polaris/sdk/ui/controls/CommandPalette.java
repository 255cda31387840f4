/*
 * Keeps a list of named commands and shows, under a search field, those whose name contains the
 * typed text, ignoring case. Choosing one, by clicking, submitting the field or otherwise, closes
 * the modal and runs that command's action. Each change to the query or to the command list
 * rebuilds the filtered commands and the list box rows together, so a row index always maps to a
 * filtered command. Up and down arrows typed in the field go to the list, so the selection moves
 * while typing continues.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import polaris.sdk.ui.Ui;
import polaris.sdk.ui.UiEvent;

/** Searchable command picker. */
public class CommandPalette extends Modal {
    private final List<Command> commands = new ArrayList<Command>();
    /**
     * Holds the matching commands in the same order as the names handed to choices; execute
     * depends on that index match.
     */
    private final List<Command> filtered = new ArrayList<Command>();
    private final SearchField query;
    private final ListBox choices = new ListBox();

    public CommandPalette() {
        super("命令面板"); w = 570f; h = 400f;
        query = new SearchField() {
            @Override public void event(UiEvent e) {
                // Up/down arrows move the selection in the result list.
                if (e.type == UiEvent.Type.KEY && (e.key == KeyEvent.VK_UP || e.key == KeyEvent.VK_DOWN)) { choices.event(e); return; }
                super.event(e);
            }
        };
        query.placeholder("搜索命令…"); query.bounds(22, 67, 526, 38); query.onChange(w -> filter()); query.onSubmit(v -> execute());
        add(query);
        choices.bounds(22, 119, 526, 253); choices.onClick(w -> execute());
        add(choices);
    }

    public CommandPalette command(String name, Runnable action) { commands.add(new Command(name, action)); filter(); return this; }
    public int resultCount() { return filtered.size(); }
    public void search(String value) { query.value(value); filter(); }

    private void filter() {
        // Locale.ROOT keeps case folding the same in every default locale. An empty query matches
        // every command, because contains("") is true.
        String text = query.value().toLowerCase(Locale.ROOT);
        filtered.clear();
        List<String> names = new ArrayList<String>();
        for (Command command : commands)
            if (command.name.toLowerCase(Locale.ROOT).contains(text)) { filtered.add(command); names.add(command.name); }
        choices.items(names);
    }

    private void execute() {
        int index = choices.selectedIndex();
        // No selection (-1) or an index past the current matches does nothing.
        if (index < 0 || index >= filtered.size()) return;
        Runnable action = filtered.get(index).action;
        // The palette closes before the action runs; a null action only closes it.
        close();
        if (action != null) action.run();
    }

    /**
     * Each attach clears the query and refilters, so the palette opens showing all commands;
     * detaching (null) leaves the query as it was.
     */
    @Override public void attach(Ui ui) { super.attach(ui); if (ui != null) { query.value(""); filter(); } }

    private static final class Command {
        String name; Runnable action;
        Command(String name, Runnable action) { this.name = name; this.action = action; }
    }
}
