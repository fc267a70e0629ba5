package unnamed;

/**
 * Input of the current frame. pressedKey and releasedKey hold the Canvas game action of the key
 * pressed or released this frame (99 the left soft key, 100 the right one) and are cleared after
 * each frame's update.
 */
public final class KeyState {
	public static int pressedKey;
	public static int releasedKey;
	public static int pointerX;
	public static int pointerY;
	public static int screenWidth;
	public static int screenHeight;
}
