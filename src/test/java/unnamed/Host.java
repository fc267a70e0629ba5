package unnamed;

import java.lang.reflect.Field;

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

	/** A key held down over some frames, then released. */
	public static void hold(int keyCode, int frameCount) {
		AppCanvas.instance.keyPressed(keyCode);
		frames(frameCount);
		AppCanvas.instance.keyReleased(keyCode);
	}

	public static void tap(int x, int y) {
		AppCanvas.instance.pointerPressed(x, y);
	}

	/** The MIDlet's canvas hidden by the phone, then shown again. */
	public static void hide() {
		AppCanvas.instance.hideNotify();
	}

	public static void show() {
		AppCanvas.instance.showNotify();
	}

	public static void frame() {
		AppCanvas.instance.frame();
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** A private field of owner (a Class for a static field). */
	public static Object field(Object owner, String name) throws Exception {
		return declared(owner, name).get(owner instanceof Class ? null : owner);
	}

	public static void setField(Object owner, String name, Object value) throws Exception {
		declared(owner, name).set(owner instanceof Class ? null : owner, value);
	}

	private static Field declared(Object owner, String name) throws Exception {
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
