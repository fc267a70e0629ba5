package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas and its loop of about ten frames a second. Keys reach the top screen
 * (the community menu when open, else screens[0]) as one int with a bit per key: 0-9 the number
 * keys, 10 up, 11 down, 12 left, 13 right, 14 fire, 15 left soft, 16 right soft.
 */
public final class AppCanvas extends Canvas implements Runnable {
	public static AppCanvas instance;
	public final MIDlet midlet;
	private final int[] params = Device.getInstance().getParams();
	private final Image buffer;
	private volatile boolean running;
	private int heldKeys;
	private int heldFrames;

	public AppCanvas(MIDlet midlet) {
		this.midlet = midlet;
		instance = this;
		setFullScreenMode(true);
		KeyState.screenWidth = Device.getInstance().getWidth();
		KeyState.screenHeight = Device.getInstance().getHeight();
		buffer = Image.createImage(KeyState.screenWidth, KeyState.screenHeight);
	}

	public final void start() {
		if (!running) {
			running = true;
			new Thread(this).start();
		}
	}

	public final void stop() {
		running = false;
	}

	public final void run() {
		while (running) {
			long start = System.currentTimeMillis();
			frame();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(Math.max(10, 100 - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * One frame: the controller applies a state change, the top screen updates, then the frame is
	 * drawn into the buffer that paint shows.
	 */
	final void frame() {
		GameState.controller.apply();
		Screen top = top();
		if (heldKeys != 0 && ++heldFrames > 2 && !top.isBusy()) {
			top.handleHeldKey(heldKeys);
		}
		top.update();
		KeyState.pressedKey = 0;
		KeyState.releasedKey = 0;
		Graphics g = buffer.getGraphics();
		GameState.screens[0].draw(g);
		if (GameState.screens[1] != null) {
			GameState.screens[1].draw(g);
		}
		GameState.game.drawDialog(g);
		if (GameState.loading) {
			g.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
			g.setColor(16777215);
			g.fillRect(40, KeyState.screenHeight / 2 - 20, KeyState.screenWidth - 80, 40);
			g.setColor(0);
			g.setFont(DrawUtil.mediumFont);
			g.drawString("Загрузка...", KeyState.screenWidth / 2, KeyState.screenHeight / 2 - 10, 17);
		}
	}

	private static Screen top() {
		return GameState.screens[1] != null ? GameState.screens[1] : GameState.screens[0];
	}

	protected final void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, 20);
	}

	private int keyBits(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 1 << (keyCode - KEY_NUM0);
		}
		for (int i = 0; i < params.length; i++) {
			if (params[i] == keyCode) {
				return 1 << (10 + i);
			}
		}
		return 0;
	}

	// The game action of a key for KeyState: 99 and 100 for the soft keys.
	private static int action(int keyCode, int keys) {
		if (keyCode == GameState.leftSoftKey) {
			return 99;
		} else if (keyCode == GameState.rightSoftKey) {
			return 100;
		}
		int[] masks = {1028, 2304, 4112, 8256, 16416};
		int[] actions = {UP, DOWN, LEFT, RIGHT, FIRE};
		for (int i = 0; i < masks.length; i++) {
			if (Draw.isKey(keys, masks[i])) {
				return actions[i];
			}
		}
		return 0;
	}

	protected final void keyPressed(int keyCode) {
		Screen top = top();
		if (top.isBusy()) {
			return;
		}
		int keys = keyBits(keyCode);
		heldKeys = keys;
		heldFrames = 0;
		KeyState.pressedKey = action(keyCode, keys);
		if (!GameState.game.handleDialogKey(keys)) {
			top.handleKey(keys);
		}
		if (top() != top) {
			// The key opened the community menu, which does not take it as its own.
			KeyState.pressedKey = 0;
		}
	}

	protected final void keyReleased(int keyCode) {
		heldKeys = 0;
		KeyState.releasedKey = action(keyCode, keyBits(keyCode));
	}

	protected final void pointerPressed(int x, int y) {
		KeyState.pointerX = x;
		KeyState.pointerY = y;
		top().handlePointerMenu();
	}

	protected final void hideNotify() {
		GameState.game.setMusicPlaying(false);
	}

	protected final void showNotify() {
		GameState.game.setMusicPlaying(true);
	}
}
