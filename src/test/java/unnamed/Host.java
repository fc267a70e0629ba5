package unnamed;

import org.microemu.app.Headless;

/**
 * Starts the game's MIDlet once per test JVM in MicroEmulator's headless host, and drives its
 * canvas the way the phone does.
 */
public final class Host {
	public static final int LEFT_SOFT = -6;
	public static final int RIGHT_SOFT = -7;
	public static final int FIRE = -5;

	public interface Condition {
		boolean holds();
	}

	public static void start() throws Exception {
		if (AppCanvas.instance == null) {
			Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
					"--propertiesjad", "src/main/jad/Yuan.jad", "com.valroto.yuan.GameMidlet"});
		}
		await(() -> GameState.screens[0] != null);
	}

	/** Starts the MIDlet and stops its loop, so a test runs the frames itself. */
	public static void startStill() throws Exception {
		start();
		AppCanvas.instance.stop();
		Thread.sleep(300);
	}

	public static void await(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** A key pressed and released, as the phone reports it. */
	public static void press(int keyCode) {
		AppCanvas.instance.keyPressed(keyCode);
		AppCanvas.instance.keyReleased(keyCode);
	}

	public static void frame() {
		AppCanvas.instance.frame();
	}
}
