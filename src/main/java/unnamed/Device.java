/*
 * Reports a fixed 240×320 screen, the raw key codes the canvas matches against, one medium system
 * font, the help and about texts and one shared Sound. The instance is created on first use and
 * then reused, while the Sound is created once with the class.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The phone's screen, keys, font, texts and sound.
 */
public final class Device {
	private static Device instance;
	private static final Sound sound = new Sound();
	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static Device getInstance() {
		if (instance == null) {
			instance = new Device();
		}
		return instance;
	}

	public final int getWidth() {
		return 240;
	}

	public final int getHeight() {
		return 320;
	}

	public final int getCenterX() {
		return getWidth() >> 1;
	}

	public final int getCenterY() {
		return getHeight() >> 1;
	}

	/**
	 * Raw key codes of up, down, left, right, fire, left soft and right soft.
	 */
	public final int[] getParams() {
		// AppCanvas maps index i of this array to key bit 10+i, so the order must match its up,
		// down, left, right, fire, left soft and right soft bits. A new array is returned on each
		// call.
		return new int[] {-1, -2, -3, -4, -5, -6, -7};
	}

	public final Font getFont() {
		return font;
	}

	public final String getLink() {
		// Null when the JAD has no Game-Link, because getAppProperty returns null for an absent
		// property.
		return GameState.property("Game-Link");
	}

	public final String getHelpText() {
		return "Соберите шары цветов, указанных в углах поля, пока не кончилось время.\n"
				+ "2, 4, 6, 8 или стрелки двигают кольцо из четырех шаров по свободным клеткам.\n"
				+ "5 выпускает шары в четыре стороны: каждый летит до первого препятствия.\n"
				+ "Три и более соседних шара одного цвета исчезают, и счетчик их цвета уменьшается.\n"
				+ "Правая софт-клавиша открывает инструменты: поворот кольца по часовой и против часовой "
				+ "стрелки и один цвет. 2 и 8 выбирают, 5 применяет.\n"
				+ "Левая софт-клавиша ставит игру на паузу.\n"
				+ "Когда все четыре счетчика дойдут до нуля, открывается следующий из десяти уровней.";
	}

	public final String getAboutText() {
		return "Головоломка с цветными шарами.\nДесять уровней на время.\nВерсия 1.0";
	}

	public static Sound getSound() {
		return sound;
	}
}
