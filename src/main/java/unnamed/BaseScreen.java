package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the game's screen: its state, pause flag, splash, soft keys, yes/no dialogs and the
 * community actions.
 */
public abstract class BaseScreen extends Screen {
	private static final String[] SOFT_KEY_LABELS = {"Выбор", "Назад", "Пауза", "Да", "Нет", "", "", "Пропуск",
			"Инструм."};
	private static boolean networkAllowed;
	public byte state;
	public int width;
	public int height;
	public Device device = Device.getInstance();
	public TextView textBox;
	private boolean paused;
	private long splashEnd;
	private byte sendStatus = -1;
	private Runnable dialogAction;
	private String dialogTitle;
	private boolean dialogIsAlert;

	public BaseScreen() {
		width = device.getWidth();
		height = device.getHeight();
		GameState.game = this;
	}

	public final void setHandler(LevelLoader loader) {
		GameState.loader = loader;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Left soft key "Да" runs the action, right soft key "Нет" closes the question.
	 */
	public final void showConfirm(Runnable action, String title, String text) {
		openDialog(action, title, text, false);
	}

	/**
	 * Left soft key closes the message and runs the action.
	 */
	public final void showAlert(Runnable action, String title, String text) {
		openDialog(action, title, text, true);
	}

	private void openDialog(Runnable action, String title, String text, boolean alert) {
		prepareDialog(0);
		textBox.setup(text, device.getFont(), 0, 0, width - 60, Draw.image("/banner.png").getHeight() - 30, 0);
		textBox.setMode(2);
		dialogAction = action;
		dialogTitle = title;
		dialogIsAlert = alert;
	}

	public final void prepareDialog(int value) {
		if (textBox == null) {
			textBox = new TextView();
		}
		textBox.clear();
	}

	/**
	 * An open dialog takes every key; true when it did.
	 */
	public final boolean handleDialogKey(int keys) {
		if (dialogAction == null) {
			return false;
		}
		Runnable action = dialogAction;
		if (Draw.isKey(keys, 32768) || (!dialogIsAlert && Draw.isKey(keys, 65536))) {
			dialogAction = null;
			textBox.clear();
			if (Draw.isKey(keys, 32768)) {
				action.run();
			}
		}
		return true;
	}

	public final void drawDialog(Graphics g) {
		if (dialogAction == null) {
			return;
		}
		Image banner = Draw.image("/banner.png");
		int top = height - banner.getHeight() - Draw.image("/bt.png").getHeight();
		g.setClip(0, 0, width, height);
		Draw.drawImage(g, banner, width >> 1, top, 17);
		g.setColor(0);
		g.setFont(device.getFont());
		g.drawString(dialogTitle, width >> 1, top + 6, 17);
		textBox.setColor(0);
		textBox.setPosition(30, top + 30);
		textBox.draw(g);
		drawSoftKeys(g, dialogIsAlert ? (byte) 0 : (byte) 3, dialogIsAlert ? (byte) -1 : (byte) 4);
	}

	/**
	 * bt.png at the bottom with the labels of the given indices, -1 for none.
	 */
	public final void drawSoftKeys(Graphics g, byte left, byte right) {
		g.setClip(0, 0, width, height);
		Draw.drawImage(g, Draw.image("/bt.png"), width >> 1, height, 33);
		g.setColor(16777215);
		g.setFont(device.getFont());
		if (left != -1) {
			g.drawString(SOFT_KEY_LABELS[left], 4, height - 2, 36);
		}
		if (right != -1) {
			g.drawString(SOFT_KEY_LABELS[right], width - 4, height - 2, 40);
		}
	}

	/**
	 * Draws the logo; true once it has stood for two seconds or a key ended it.
	 */
	public final boolean drawSplash(Graphics g, boolean clear) {
		long now = System.currentTimeMillis();
		if (splashEnd == 0) {
			splashEnd = now + 2000;
		}
		if (clear) {
			g.setColor(16777215);
			g.fillRect(0, 0, width, height);
		}
		Draw.drawImage(g, Draw.image("/logo.png"), width >> 1, height >> 1, 3);
		return now >= splashEnd;
	}

	public final void handleSplashKey(int keys) {
		splashEnd = System.currentTimeMillis();
	}

	public final boolean isNetworkAllowed() {
		return networkAllowed;
	}

	public final void confirmNetwork() {
		networkAllowed = true;
	}

	// Asks the network question while the network is not allowed; true when it asked.
	private boolean askNetwork() {
		if (!networkAllowed) {
			showNetworkDialog(0);
		}
		return !networkAllowed;
	}

	/**
	 * Sends the score on a thread: status 2 while sending, then 0 on success or 1 on failure.
	 */
	public final void submitScore(final int score, final String extra) {
		if (askNetwork()) {
			return;
		}
		sendStatus = 2;
		new Thread() {
			public void run() {
				finishResult(GameState.sendScore(score, extra) ? (byte) 0 : (byte) 1);
			}
		}.start();
	}

	public final byte getSendStatus() {
		return sendStatus;
	}

	public final void finishResult(byte status) {
		sendStatus = status;
	}

	public final void openShare() {
		if (!askNetwork()) {
			GameState.screens[1] = new MainMenu();
		}
	}

	public final void openGift() {
		if (!askNetwork()) {
			GameState.platformRequest(GameState.fetchGiftAddress());
		}
	}

	public final void openLink(String url) {
		if (!askNetwork()) {
			GameState.platformRequest(url);
		}
	}

	public abstract void setMusicPlaying(boolean playing);

	public abstract void showNetworkDialog(int value);
}
