/*
 * Full-screen canvas that loads every game asset and builds the drawing buffers while it is being
 * constructed, then starts its own loop thread. Key presses are stored in a single pending slot
 * and handled by that thread. When no key is pending, an iteration updates the screen and copies
 * the 240x320 frame buffer through the Graphics last handed to paint. Hiding the canvas saves the
 * current state and switches to state 8000.
 */
package pritalix;

import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends FullCanvas implements Runnable {
	static Image bufferImage;
	static Image frameImage;
	static int frameWidth;
	static int frameHeight;
	static int scrollX;
	static int scrollY;
	static boolean paused;
	GameEngine engine;
	public static MainCanvas instance;
	boolean running = true;
	static int savedTimeout = -1;
	volatile int pendingKey = 0;
	Graphics graphics;
	boolean showDemo = false;

	public MainCanvas(boolean fullscreen, PritaLix1 emblem) {
		instance = this;
		GameState.display = emblem.display;
		KdmfFont.getInstance().load("FEstr");
		GameState.screenWidth = 240;
		GameState.screenHeight = 320;
		engine = new GameEngine();
		engine.setOwner(engine);
		initGame();
		// The loop thread starts only after initGame has created the buffers and fonts it draws
		// with.
		new Thread(this).start();
	}

	public int textWidth(char[] chars, int count) {
		return 0;
	}

	public void pauseAnimation() {
		GameState.animating = false;
	}

	public void resumeAnimation() {
		GameState.animating = true;
		GameState.animStartTime = System.currentTimeMillis();
	}

	public void run() {
		GameState.startTime = System.currentTimeMillis();
		while (GameState.running) {
			// Only one key is held at a time, so a second press before the loop reads it replaces
			// the first. An iteration that handles a key skips that iteration's update and
			// refresh.
			if (pendingKey == 0) {
				engine.screen.update();
				instance.refresh();
			} else {
				int key;
				// Reading and clearing under the same lock as keyPressed means a press cannot land
				// between the read and the reset and be lost.
				synchronized (this) {
					key = pendingKey;
					pendingKey = 0;
				}
				engine.screen.handleKey(key);
			}
			engine.screen.clock.tick();
			// States 9999 and 1 always wait a fixed 100 ms.
			if (GameState.state == 9999 || GameState.state == 1) {
				sleep(100L);
			} else {
				// Frame delay derived from the setting stored in values[5]
				GameState.delay = 0 + (5 - GameState.values[5]) * 20;
				// For example, values[5] = 2 gives (5 - 2) * 20 = 60 ms. Any value of 5 or more
				// gives zero or less, which is clamped to 0.
				if (GameState.delay <= 0) {
					GameState.delay = 0L;
				}
				sleep(GameState.delay);
			}
		}
		// The loop exits only when GameState.running is cleared, and the application then quits
		// from this thread.
		PritaLix1.instance.quit();
	}

	public void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
		// Remember the current state and switch to the suspended state once
		if (GameState.savedState == -1) {
			GameState.savedState = GameState.state;
			GameState.state = 8000;
			engine.sound.setMode(0);
			// The value in values[0] is kept in savedTimeout before it is zeroed.
			savedTimeout = GameState.values[0];
			GameState.values[0] = 0;
		}
	}

	public void keyPressed(int key) {
		synchronized (this) {
			pendingKey = key;
		}
	}

	public void keyReleased(int key) {
		// Releases go straight to the screen on the caller's thread and are not queued like
		// presses.
		engine.screen.keyEvent(key);
	}

	public void initGame() {
		GameLoader loader = new GameLoader();
		loader.loadFonts();
		loader.loadSounds();
		loader.loadLevels();
		loader.loadImages();
		loader.loadMaps();
		loader.loadUnits();
		loader.loadScripts();
		loader.loadTexts();
		loader.loadTables();
		loader.loadMasks();
		loader.loadBackgrounds();
		loader.loadTiles();
		loader.loadTiles();
		loader.loadPalettes();
		loader.loadSprites();
		loader.loadEffects();
		loader.loadMenus();
		loader.loadDemo();
		Object o = null;
		GameState.tick = 0;
		GameState.startTime = 0L;
		GameState.animStartTime = System.currentTimeMillis();
		GameState.animating = true;
		GameState.ready = true;
		engine.screen.init();
		running = false;
		GameState.backBuffer = null;
		GameState.backGraphics = null;
		GameState.bufferGraphics = null;
		// The back buffer is 640 pixels wide, wider than the 240-pixel frame buffer that is shown.
		GameState.backBuffer = Image.createImage(640, 320);
		GameState.backGraphics = GameState.backBuffer.getGraphics();
		GameState.directBack = DirectUtils.getDirectGraphics(GameState.backGraphics);
		GameState.frameBuffer = Image.createImage(240, 320);
		GameState.bufferGraphics = GameState.frameBuffer.getGraphics();
		// With the fixed 240x320 screen this gives a center of 120, 160.
		GameState.centerX = GameState.screenWidth / 2;
		GameState.centerY = GameState.screenHeight / 2;
		GameState.whiteColor = GameState.rgb(255, 255, 255);
		GameState.bufferGraphics.setColor(GameState.whiteColor);
		GameState.background = new UnitStats().getBackground(0, 0, 8);
		GameState.font = Font.getFont(0, 0, 8);
		GameState.bufferGraphics.setFont(GameState.font);
		GameState.bufferDirect = DirectUtils.getDirectGraphics(GameState.bufferGraphics);
	}

	protected void paint(Graphics g) {
		// refresh draws through this stored Graphics, so nothing is copied until paint has run at
		// least once.
		this.graphics = g;
		if (showDemo) {
			this.graphics.setColor(65280);
			this.graphics.drawString("demo", 238, 2, 24);
		}
	}

	public void refresh() {
		if (graphics != null) {
			graphics.setClip(0, 0, 240, 320);
			graphics.drawImage(GameState.frameBuffer, 0, 0, 0);
			if (showDemo) {
				graphics.setColor(65280);
				graphics.drawString("demo", 238, 2, 24);
			}
		}
		// A repaint is requested on every refresh, even before a Graphics is stored.
		this.repaint(0, 0, 240, 320);
	}
}
