package pritalix;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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

/** Sets up MicroEmulator's default device once, headless, so that MIDP classes work in tests. */
final class Device {
    private static boolean ready;
    private static Common emulator;

    static synchronized void setUp() {
        if (ready) {
            return;
        }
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
            public InputStream getResourceAsStream(String name) { return Device.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        List<String> args = new ArrayList<String>();
        args.add("--rms");
        args.add("memory");
        args.add("--appclassloader");
        args.add("system");
        args.add("pritalix.PritaLix1");
        emulator = new Common(context);
        emulator.initParams(args,
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        ready = true;
    }

    /** Starts pritalix.PritaLix1 as MicroEmulator does (record store in memory) and returns its canvas. */
    static GameCanvas startGame() {
        setUp();
        emulator.initMIDlet(true);
        return PritaLix1.instance.gameScreen;
    }

    private Device() {
    }
}
