/*
 * Builds a headless MicroEmulator once per JVM and starts the game's MIDlet in it for tests. setUp
 * builds an emulator context with a display component that draws nothing and with J2SE input,
 * display and font parts. It passes command-line style arguments to Common and names QuietDevice
 * as the device class. startGame calls setUp and then reads the canvas from the MIDlet's static
 * instance. QuietDevice keeps J2SEDevice's UI factory for every widget but swaps in an event
 * dispatcher whose put retries once.
 */
package pritalix;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.ui.AlertUI;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.ui.FormUI;
import org.microemu.device.ui.ListUI;
import org.microemu.device.ui.TextBoxUI;
import org.microemu.device.ui.UIFactory;

/** Sets up MicroEmulator's default device once, headless, so that MIDP classes work in tests. */
final class Device {
    /**
     * Set only after setUp completes, so a setup that throws is tried again on the next call; the
     * synchronized setUp guards it with the class lock.
     */
    private static boolean ready;
    private static Common emulator;

    static synchronized void setUp() {
        if (ready) {
            return;
        }
        // AWT reads this property once and caches it, so it is set before any of the J2SE device
        // objects below is built.
        System.setProperty("java.awt.headless", "true");
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            // Resolved against Device's class, so names starting with a slash load from the root
            // of the test classpath and others from the pritalix package.
            public InputStream getResourceAsStream(String name) { return Device.class.getResourceAsStream(name); }
            // Answers false for every URL without acting on it.
            public boolean platformRequest(String url) { return false; }
        };
        // Arguments as on MicroEmulator's command line: the record store in memory, MIDlet classes
        // from the system class loader, and last the MIDlet class to run.
        List<String> args = new ArrayList<String>();
        args.add("--rms");
        args.add("memory");
        args.add("--appclassloader");
        args.add("system");
        args.add("pritalix.PritaLix1");
        emulator = new Common(context);
        // The device entry points at the default device descriptor on the classpath, and
        // QuietDevice is the class made for it.
        emulator.initParams(args,
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                QuietDevice.class);
        ready = true;
    }

    /** Starts pritalix.PritaLix1 as MicroEmulator does (record store in memory) and returns its canvas. */
    static GameCanvas startGame() {
        setUp();
        // PritaLix1.instance is read right after this, so initMIDlet must have created the MIDlet
        // by the time it returns.
        emulator.initMIDlet(true);
        return PritaLix1.instance.gameScreen;
    }

    /**
     * MicroEmulator's J2SE device, save that its event dispatcher takes a repaint that meets the dispatch of a paint.
     * EventDispatcher.put reads scheduledPaintEvent twice under the dispatcher's lock, and run clears it under another
     * lock: put may then throw a NullPointerException into the caller, the game loop's repaint, which ends the loop.
     */
    public static class QuietDevice extends J2SEDevice {
        /**
         * Wraps a fresh factory from J2SEDevice on each call; only the event dispatcher differs,
         * and every other widget UI is passed on unchanged.
         */
        public UIFactory getUIFactory() {
            final UIFactory ui = super.getUIFactory();
            return new UIFactory() {
                // The Display is ignored, and each call starts one more dispatcher thread.
                public EventDispatcher createEventDispatcher(Display display) {
                    return dispatcher();
                }

                public AlertUI createAlertUI(Alert alert) {
                    return ui.createAlertUI(alert);
                }

                public CanvasUI createCanvasUI(Canvas canvas) {
                    return ui.createCanvasUI(canvas);
                }

                public CommandUI createCommandUI(Command command) {
                    return ui.createCommandUI(command);
                }

                public FormUI createFormUI(Form form) {
                    return ui.createFormUI(form);
                }

                public ListUI createListUI(javax.microedition.lcdui.List list) {
                    return ui.createListUI(list);
                }

                public TextBoxUI createTextBoxUI(TextBox textBox) {
                    return ui.createTextBoxUI(textBox);
                }
            };
        }

        /** As J2SEDevice's factory makes it, on its own thread. */
        static EventDispatcher dispatcher() {
            EventDispatcher dispatcher = new EventDispatcher() {
                public void put(Event event) {
                    try {
                        super.put(event);
                    } catch (NullPointerException e) {
                        // Retried once only: a second NullPointerException goes on to the caller.
                        super.put(event); // run took the scheduled paint meanwhile: this one is scheduled anew
                    }
                }
            };
            // The dispatcher is itself the Runnable; as a daemon thread it never keeps the test
            // JVM alive once the tests end.
            Thread thread = new Thread(dispatcher, "event-thread");
            thread.setDaemon(true);
            thread.start();
            return dispatcher;
        }
    }

    /**
     * Not instantiable: every member is static.
     */
    private Device() {
    }
}
