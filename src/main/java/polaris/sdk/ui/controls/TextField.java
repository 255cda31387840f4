/*
 * A text box that edits the inherited text string. The caret and anchor mark the ends of the
 * selection. Typing, pasting, cutting and deleting all pass through replaceSelection: it filters
 * characters, checks maxLength and accepts(), saves an undo snapshot, then calls ensureCaret to
 * scroll the caret into view. event routes mouse, wheel, text and key input to the selection,
 * navigation and editing helpers. paint keeps its Painter in metrics so later width measurements
 * use real glyph widths. Lines are 21 px apart, and scrollX and scrollLine decide which part of
 * the text is visible.
 */
package polaris.sdk.ui.controls;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Rect;
import polaris.sdk.ui.Theme;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** 单行/多行文本框，支持选区、撤销重做和 IME。 */
public class TextField extends Widget {
    protected String placeholder = "";
    /**
     * caret and anchor are UTF-16 indices into text, and the selection is empty when they are
     * equal; maxLength counts code points; scrollLine is the first visible line in multiline mode.
     */
    protected int caret, anchor, maxLength = 4096, scrollLine;
    protected float scrollX;
    protected boolean multiline, password, readOnly, selecting;
    /**
     * Clock time of the last key, text or mouse-down event; paintText keeps the caret solid for
     * 0.85 s after it before blinking.
     */
    private double caretActivity;
    /**
     * Null until the first paint, so measure falls back to a fixed width per character.
     */
    protected Painter metrics;
    protected Consumer<String> submitted;
    /**
     * Snapshots of text, caret and anchor taken before each edit; remember caps undo at 100
     * entries.
     */
    private final Deque<Edit> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
    private static final class Edit { String value; int caret, anchor; Edit(String v,int c,int a){value=v;caret=c;anchor=a;} }

    public TextField() { this(""); }
    public TextField(String text) { super(text); caret = anchor = text.length(); focusable = true; w = 240; h = 38; }
    /**
     * Resets caret and scrolling but leaves the undo and redo stacks as they are.
     */
    public TextField value(String value) { this.text = value == null ? "" : value; caret = anchor = text.length(); scrollX = 0; scrollLine = 0; return this; }
    @Override public TextField text(String value) { return value(value); }
    public String value() { return text; }
    public TextField placeholder(String value) { this.placeholder = value == null ? "" : value; return this; }
    public TextField readOnly(boolean value) { this.readOnly = value; return this; }
    /**
     * The limit is checked only in replaceSelection, so lowering it does not trim text that is
     * already there.
     */
    public TextField maxLength(int value) { if (value < 1) throw new IllegalArgumentException("maxLength"); maxLength = value; return this; }
    public TextField onSubmit(Consumer<String> value) { submitted = value; return this; }
    public int caret() { return caret; }
    public int selectionStart() { return Math.min(anchor, caret); }
    public int selectionEnd() { return Math.max(anchor, caret); }
    /**
     * Returns nothing in password mode, so copy and cut put an empty string on the clipboard.
     */
    public String selectedText() { return password ? "" : text.substring(selectionStart(), selectionEnd()); }
    public void selectAll() { anchor = 0; caret = text.length(); }
    public void select(int start, int end) { anchor = boundary(start); caret = boundary(end); }

    /**
     * Clamps to 0..length and moves back off a low surrogate; in "a😀" index 2 falls inside the
     * emoji pair and becomes 1.
     */
    private int boundary(int index) {
        int r = Math.max(0, Math.min(text.length(), index));
        if (r > 0 && r < text.length() && Character.isLowSurrogate(text.charAt(r)) && Character.isHighSurrogate(text.charAt(r - 1))) r--;
        return r;
    }
    /**
     * Veto hook for the whole proposed value; returning false drops the edit entirely.
     */
    protected boolean accepts(String proposed) { return true; }
    protected void submit() { if (submitted != null) submitted.accept(text); }
    /**
     * Emits one bullet per code point, so a surrogate pair shows as a single bullet.
     */
    protected String display(String source) {
        if (!password) return source;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < source.codePointCount(0, source.length()); i++) builder.append('•');
        return builder.toString();
    }
    /**
     * Without a painter, width is 7 px per displayed code point ("abc" is 21); otherwise the
     * painter measures at size 14.
     */
    protected float measure(String visible) { return metrics == null ? display(visible).codePointCount(0, display(visible).length()) * 7 : metrics.textWidth(display(visible), 14); }
    /**
     * Drops the oldest snapshot past 100 and clears redo, because a fresh edit makes the redo
     * chain invalid.
     */
    private void remember() { undo.push(new Edit(text, caret, anchor)); while (undo.size() > 100) undo.removeLast(); redo.clear(); }

    /**
     * Keeps code points of 32 and above except 127, and keeps '\n' only when multiline; pasting
     * "a\tb" into a single line inserts "ab". If the result exceeds maxLength, the edit is
     * rejected rather than truncated. The caret lands after the insertion, measured in chars.
     */
    protected void replaceSelection(String inserted) {
        if (readOnly) return;
        StringBuilder filtered = new StringBuilder();
        inserted.codePoints().forEach(cp -> { if ((cp == '\n' && multiline) || cp >= 32 && cp != 127) filtered.appendCodePoint(cp); });
        int s = selectionStart(), e = selectionEnd(); String next = text.substring(0,s)+filtered+text.substring(e);
        if (next.codePointCount(0,next.length()) > maxLength || !accepts(next)) return;
        remember(); text = next; caret = anchor = s + filtered.length(); ensureCaret(); changed();
    }
    /**
     * Serves both undo and redo: the current state goes onto the opposite stack before the popped
     * snapshot is restored.
     */
    private void undo(boolean fromRedo) {
        Deque<Edit> source = fromRedo ? redo : undo, target = fromRedo ? undo : redo;
        if (source.isEmpty() || readOnly) return;
        target.push(new Edit(text, caret, anchor)); Edit edit = source.pop(); text = edit.value; caret = edit.caret; anchor = edit.anchor; ensureCaret(); changed();
    }
    private int previous(int index) { return index <= 0 ? 0 : text.offsetByCodePoints(index, -1); }
    private int next(int index) { return index >= text.length() ? text.length() : text.offsetByCodePoints(index, 1); }
    /**
     * Going back skips whitespace and then a word, landing on the word start; going forward skips
     * the word and then the whitespace after it. In "ab  cd", going back from 6 and forward from 0
     * both give 4.
     */
    private int word(int from, int direction) {
        int c = from;
        if (direction < 0) { while (c > 0 && Character.isWhitespace(text.codePointBefore(c))) c = previous(c); while (c > 0 && !Character.isWhitespace(text.codePointBefore(c))) c = previous(c); }
        else { while (c < text.length() && !Character.isWhitespace(text.codePointAt(c))) c = next(c); while (c < text.length() && Character.isWhitespace(text.codePointAt(c))) c = next(c); }
        return c;
    }
    /**
     * With selection set, the anchor stays put and the selection is extended.
     */
    private void move(int target, boolean selection) { caret = boundary(target); if (!selection) anchor = caret; ensureCaret(); }

    protected float textInsetLeft() { return 10; }
    protected float textInsetRight() { return 10; }
    /**
     * A single line centres the 14 px text; h=38 gives 12.
     */
    protected float textTop() { return multiline ? 10 : (h - 14) / 2; }
    protected float textOriginX() { return ax + textInsetLeft() - scrollX; }
    protected boolean showCaret() { return focused(); }
    protected Rect textClip() { return new Rect(ax + textInsetLeft() - 3, ay + 5, Math.max(0, w - textInsetLeft() - textInsetRight() + 6), Math.max(0, h - 10)).intersect(clip); }

    /**
     * With 10 px insets the view width is w-28, so at w=240 it is 212; a caret at x=300 with
     * scrollX 0 sets scrollX to 88. Scrolling back left keeps an 8 px margin. Vertically, it
     * counts newlines before the caret and shifts scrollLine so that line lies within the
     * (h-16)/21 visible lines.
     */
    protected void ensureCaret() {
        // Searching from caret-1 means a caret just after '\n' belongs to the new line.
        int lineStart = multiline ? text.lastIndexOf('\n', Math.max(-1, caret - 1)) + 1 : 0;
        float caretX = measure(text.substring(lineStart, caret)), viewW = Math.max(0, w - textInsetLeft() - textInsetRight() - 8);
        if (caretX - scrollX > viewW) scrollX = caretX - viewW;
        if (caretX < scrollX) scrollX = Math.max(0, caretX - 8);
        if (multiline) {
            int line = 0; for (int i = 0; i < caret; i++) if (text.charAt(i) == '\n') line++;
            int visible = Math.max(1, (int) ((h - 16) / 21));
            if (line < scrollLine) scrollLine = line;
            if (line >= scrollLine + visible) scrollLine = line - visible + 1;
        }
    }

    /**
     * Picks the line from the y offset (21 px rows plus scrollLine), clamped to the last line. It
     * then returns the index before the first code point whose half-way mark is right of x. At 7
     * px per char, x=10 gives index 1, because the midpoint of the second char is 10.5.
     */
    protected int position(float localX, float localY) {
        int line = multiline ? Math.max(0, (int)((localY - ay - textTop()) / 21) + scrollLine) : 0;
        // A limit of -1 keeps trailing empty lines, so text ending in '\n' has a final empty row;
        // start adds 1 per newline skipped.
        String[] lines = text.split("\\n", -1); int start = 0; line = Math.min(line, lines.length - 1); for (int i = 0; i < line; i++) start += lines[i].length() + 1;
        String row = lines[line]; float x = localX - textOriginX(), prev = 0;
        for (int c = 0; c < row.length(); c = row.offsetByCodePoints(c, 1)) {
            float width = measure(row.substring(0, row.offsetByCodePoints(c,1)));
            if (x < (prev + width) / 2) return start + c;
            prev = width;
        }
        return start + row.length();
    }

    @Override
    public void event(UiEvent event) {
        // Any input restarts the caret's solid phase.
        if (event.type==UiEvent.Type.KEY || event.type==UiEvent.Type.TEXT || event.type==UiEvent.Type.DOWN) caretActivity = clock();
        // Shift-click keeps the old anchor and extends the selection; selecting enables
        // drag-selection on MOVE until UP or BLUR.
        if (event.type == UiEvent.Type.DOWN && event.button == 1) {
            int index=position(event.x,event.y); if(!event.shift())anchor=index; caret=index; selecting=true;
            // A double-click selects from the word start through the whitespace that follows the
            // word.
            if(event.clicks>=2){ anchor=word(index,-1); caret=word(index,1);} event.handled = true;
        } else if (event.type == UiEvent.Type.MOVE && selecting) { caret = position(event.x, event.y); ensureCaret(); event.handled = true; }
        else if (event.type == UiEvent.Type.UP) selecting = false;
        else if (event.type==UiEvent.Type.BLUR) selecting=false;
        else if (event.type == UiEvent.Type.WHEEL && multiline) { scrollLine=Math.max(0,Math.min(Math.max(0,text.split("\\n",-1).length-1),scrollLine+(int)(event.wheel*3))); event.handled=true; }
        else if (event.type == UiEvent.Type.TEXT) { replaceSelection(event.text); event.handled = true; }
        else if (event.type == UiEvent.Type.KEY) {
            // Ctrl shortcuts: A select all, C/X copy/cut, V paste, Z undo (Shift: redo), Y redo
            if (event.ctrl()) switch(event.key){case KeyEvent.VK_A:selectAll();event.handled=true;return; case KeyEvent.VK_C, KeyEvent.VK_X: if(!password)try{Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(selectedText()),null);if(event.key==KeyEvent.VK_X)replaceSelection("");}catch(Exception ignored){}event.handled=true;return; case KeyEvent.VK_V: try{Object clip=Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);if(clip!=null)replaceSelection(clip.toString());}catch(Exception ignored){}event.handled=true;return; case KeyEvent.VK_Z:undo(event.shift());event.handled=true;return; case KeyEvent.VK_Y:undo(true);event.handled=true;return; default:}
            // Navigation and editing keys: arrows, Home/End, Backspace/Delete, Enter
            switch (event.key) {
                // Without shift, an existing selection collapses to its start; otherwise Ctrl
                // jumps a word and a plain press moves one code point.
                case KeyEvent.VK_LEFT -> move(!event.shift() && anchor != caret ? selectionStart() : event.ctrl() ? word(caret, -1) : previous(caret), event.shift());
                case KeyEvent.VK_RIGHT -> move(!event.shift() && anchor != caret ? selectionEnd() : event.ctrl() ? word(caret, 1) : next(caret), event.shift());
                // Ctrl goes to the start of the text; in multiline mode a plain Home goes to the
                // start of the current line.
                case KeyEvent.VK_HOME -> move(event.ctrl()?0:multiline?text.lastIndexOf('\n',Math.max(-1,caret-1))+1:0, event.shift());
                // The next '\n' at or after the caret ends the current line.
                case KeyEvent.VK_END -> {int line=text.indexOf('\n',caret); move(event.ctrl()?text.length():multiline&&line>=0?line:text.length(),event.shift());}
                // Keeps the char column, clamped to the target line; in "abc\nde" with the caret
                // at 6, Up gives min(3, 0+2) = 2. Down on the last line does nothing, and a
                // single-line field returns unhandled.
                case KeyEvent.VK_UP, KeyEvent.VK_DOWN -> {if(!multiline)return; int lineStart=text.lastIndexOf('\n',Math.max(-1,caret-1))+1, col=caret-lineStart; if(event.key==KeyEvent.VK_UP&&lineStart>0){int prevStart=text.lastIndexOf('\n',lineStart-2)+1; move(Math.min(lineStart-1,prevStart+col),event.shift());} else if(event.key==KeyEvent.VK_DOWN){int lineEnd=text.indexOf('\n',caret); if(lineEnd>=0){int nextEnd=text.indexOf('\n',lineEnd+1); if(nextEnd<0)nextEnd=text.length(); move(Math.min(nextEnd,lineEnd+1+col),event.shift());}}}
                // With no selection, it first selects the previous code point (or back to the word
                // start with Ctrl) and then deletes it.
                case KeyEvent.VK_BACK_SPACE -> { if(anchor==caret) anchor=event.ctrl()?word(caret,-1):previous(caret); replaceSelection(""); }
                case KeyEvent.VK_DELETE -> { if(anchor==caret) anchor=event.ctrl()?word(caret,1):next(caret); replaceSelection(""); }
                // Ctrl+Enter submits even in multiline mode.
                case KeyEvent.VK_ENTER -> { if(multiline&&!event.ctrl()) replaceSelection("\n"); else submit(); }
                // Other keys return without marking the event handled.
                default -> { return; }
            }
            event.handled = true;
        }
    }

    /**
     * Storing the painter lets measure and position use real text widths.
     */
    @Override protected void paint(Painter g) { metrics = g; surface(g); paintText(g); }
    protected void paintText(Painter g) {
        // off tracks the char offset where each line starts, so the absolute selection and caret
        // indices can be mapped onto the line.
        g.clip(textClip()); float base=ay+textTop(), x=textOriginX(); String[] lines = text.split("\\n",-1); int off=0, s=selectionStart(), e=selectionEnd();
        if(text.isEmpty()&&!placeholder.isEmpty())g.text(placeholder,x,base,14,theme().muted);
        // Rows above scrollLine are skipped, and drawing stops below the widget. The selection
        // highlight is the part of [s,e) on the row. After 0.85 s of no input, caret alpha follows
        // a cosine between 0.15 and 1 with a one-second period. The IME composition string is
        // drawn underlined at the caret.
        for(int i=0;i<lines.length;i++){String line=lines[i]; float y=base+(i-scrollLine)*21; if(y>ay+h)break; if(i>=scrollLine){int ls=Math.max(off,s), le=Math.min(off+line.length(),e); if(ls<le){float x1=measure(line.substring(0,ls-off)), x2=measure(line.substring(0,le-off)); g.fill(x+x1,y-2,x2-x1,20,2,theme().selected);} g.text(display(line),x,y,14,ink()); if(showCaret()&&caret>=off&&caret<=off+line.length()){float target=measure(line.substring(0,caret-off)); float cx=x+scrollX+motion("caretX",target-scrollX,52,.99f); float alpha=clock()-caretActivity<.85?1:(float)(.15+.85*(.5+.5*Math.cos((clock()-caretActivity-.85)*Math.PI*2))); g.line(cx,y-1,cx,y+17,1.4f,Theme.alpha(theme().text,alpha)); if(ui!=null&&!ui.composition.isEmpty()){g.text(ui.composition,cx,y,14,theme().accent);g.line(cx,y+19,cx+g.textWidth(ui.composition,14),y+19,1,theme().accent);}}}
            off+=line.length()+1;}
        // Restores the widget clip for the painting that follows.
        g.clip(clip);
    }
}
