/*
 * Wraps a Ui in an AWT frame holding one canvas and turns mouse, key, input-method, resize and
 * deactivation callbacks into UiEvents or resize calls. A daemon thread asks the event thread to
 * render, then sleeps 16 ms, so input and frames both run on the AWT event thread. render passes
 * Ui.frame the elapsed time, capped at 0.1 s, with a Painter on a double buffer. The input method
 * is pointed at the focused widget through a custom InputMethodRequests.
 */
package polaris.sdk.ui;

import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextHitInfo;
import java.awt.im.InputMethodRequests;
import java.awt.image.BufferStrategy;
import java.text.AttributedCharacterIterator;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;
import java.text.CharacterIterator;

/** AWT window host: shows a Ui, repaints about 60 times a second and turns AWT input into UiEvents. */
public class UiFrame extends Frame {
    private final Ui ui;
    /**
     * The override reads requests when the input method calls it, and by then construction has set
     * that field.
     */
    private final Canvas canvas = new Canvas() {
        @Override public InputMethodRequests getInputMethodRequests() { return requests; }
    };
    /**
     * Set at construction, so the first frame's time step is measured from here and then capped.
     */
    private long last = System.nanoTime();

    public UiFrame(String title, Ui ui) {
        super(title);
        this.ui = ui;
        // Turning off traversal keys lets Tab reach the key listener as a KEY event instead of
        // moving AWT focus.
        canvas.setFocusTraversalKeysEnabled(false);
        canvas.enableInputMethods(true);
        MouseAdapter mouse = new MouseAdapter() {
            // Clicking pulls keyboard focus to the canvas so later keys arrive here.
            @Override public void mousePressed(MouseEvent e) { canvas.requestFocus(); ui.event(pointer(UiEvent.Type.DOWN, e)); }
            @Override public void mouseReleased(MouseEvent e) { ui.event(pointer(UiEvent.Type.UP, e)); }
            @Override public void mouseMoved(MouseEvent e) { ui.event(pointer(UiEvent.Type.MOVE, e)); }
            // Drags are sent as MOVE, and Ui.event gives them to the widget that captured the
            // press.
            @Override public void mouseDragged(MouseEvent e) { ui.event(pointer(UiEvent.Type.MOVE, e)); }
            // The precise rotation keeps the fractional steps that fine-grained wheels report.
            @Override public void mouseWheelMoved(MouseWheelEvent e) { UiEvent u = pointer(UiEvent.Type.WHEEL, e); u.wheel = (float) e.getPreciseWheelRotation(); ui.event(u); }
        };
        canvas.addMouseListener(mouse); canvas.addMouseMotionListener(mouse); canvas.addMouseWheelListener(mouse);
        canvas.addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent e) { UiEvent u = new UiEvent(UiEvent.Type.KEY); u.key = e.getKeyCode(); u.modifiers = e.getModifiersEx(); ui.event(u); }
            @Override public void keyTyped(KeyEvent e) {
                // Ctrl chords without Alt are not typed text; they arrive only through keyPressed
                // as KEY.
                char c = e.getKeyChar(); boolean chord = e.isControlDown() && !e.isAltDown();
                // Control characters below 32 and DEL are dropped from TEXT, because their keys
                // already come through as KEY events.
                if (c >= 32 && c != 127 && c != KeyEvent.CHAR_UNDEFINED && !chord) text(String.valueOf(c));
            }
        });
        canvas.addInputMethodListener(new InputMethodListener() {
            @Override public void inputMethodTextChanged(InputMethodEvent e) {
                StringBuilder committed = new StringBuilder(), composed = new StringBuilder(); CharacterIterator it = e.getText();
                // Characters before the committed count are committed and the rest are pre-edit.
                // For example, five characters with two committed send two as TEXT and keep three
                // as the composition.
                if (it != null) for (char c = it.first(); c != CharacterIterator.DONE; c = it.next()) (it.getIndex() < e.getCommittedCharacterCount() ? committed : composed).append(c);
                if (committed.length() > 0) text(committed.toString());
                // The composition is replaced on every event, so an empty pre-edit part clears it.
                ui.composition = composed.toString(); e.consume();
            }
            @Override public void caretPositionChanged(InputMethodEvent e) { e.consume(); }
        });
        // The Ui takes the canvas size, which excludes the frame decorations.
        canvas.addComponentListener(new ComponentAdapter() { @Override public void componentResized(ComponentEvent e) { ui.resize(canvas.getWidth(), canvas.getHeight()); } });
        addWindowListener(new WindowAdapter() {
            // Losing the window sends BLUR, which clears pressed states and pointer capture.
            @Override public void windowDeactivated(WindowEvent e) { ui.event(new UiEvent(UiEvent.Type.BLUR)); }
            // dispose makes isDisplayable false, which ends the repaint loop.
            @Override public void windowClosing(WindowEvent e) { dispose(); }
        });
        add(canvas);
        setSize((int) ui.width(), (int) ui.height());
    }
    private UiEvent pointer(UiEvent.Type type, MouseEvent e) {
        UiEvent u = new UiEvent(type, e.getX(), e.getY());
        u.button = e.getButton(); u.clicks = e.getClickCount(); u.modifiers = e.getModifiersEx();
        return u;
    }
    private void text(String s) { UiEvent u = new UiEvent(UiEvent.Type.TEXT); u.text = s; ui.event(u); }

    /** Shows the window and starts the repaint loop. */
    public UiFrame open() {
        // The buffer strategy is created after the frame is shown, because it needs a displayable
        // canvas.
        setVisible(true); canvas.requestFocus(); canvas.createBufferStrategy(2);
        Thread loop = new Thread(() -> {
            while (isDisplayable()) {
                // invokeAndWait blocks until render finishes, so frames never queue up. Any
                // exception, including an interrupt, ends the thread.
                try { EventQueue.invokeAndWait(this::render); Thread.sleep(16); } catch (Exception e) { return; }
            }
        }, "UiFrame-repaint");
        // As a daemon, the loop does not keep the JVM alive.
        loop.setDaemon(true); loop.start();
        return this;
    }
    private void render() {
        BufferStrategy strategy = canvas.getBufferStrategy();
        if (strategy == null || !isDisplayable()) return;
        // For example, a 250 ms stall yields a 0.1 s step, so motions do not jump.
        long now = System.nanoTime(); double dt = Math.min(.1, (now - last) / 1e9); last = now;
        Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
        // A fresh Painter per frame means alpha and the clip stack start empty, and the graphics
        // object is disposed even if frame throws.
        try { ui.frame(new Painter(g), dt); } finally { g.dispose(); }
        strategy.show();
    }

    /** Where the input method shows its candidates: near the focused widget. */
    private final InputMethodRequests requests = new InputMethodRequests() {
        @Override public Rectangle getTextLocation(TextHitInfo offset) {
            // This is a zero-width caret at the focused widget's left edge and full height, or the
            // canvas origin when nothing has focus, moved to screen coordinates.
            Widget f = ui.focus; Rectangle r = f == null ? new Rectangle(0, 0, 0, 0) : new Rectangle((int) f.ax, (int) f.ay, 0, (int) f.h);
            r.translate(canvas.getLocationOnScreen().x, canvas.getLocationOnScreen().y); return r;
        }
        @Override public TextHitInfo getLocationOffset(int x, int y) { return null; }
        @Override public int getInsertPositionOffset() { return 0; }
        @Override public AttributedCharacterIterator getCommittedText(int begin, int end, Attribute[] attributes) { return new AttributedString("").getIterator(); }
        @Override public int getCommittedTextLength() { return 0; }
        @Override public AttributedCharacterIterator cancelLatestCommittedText(Attribute[] attributes) { return null; }
        @Override public AttributedCharacterIterator getSelectedText(Attribute[] attributes) { return new AttributedString("").getIterator(); }
    };
}
