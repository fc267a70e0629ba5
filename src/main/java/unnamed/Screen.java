package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of the community screens: a 25 px header with the title, the body, and the soft-key strip
 * in the bottom 25 px. Items and lists in components are drawn in order.
 */
public class Screen {
	public String title = "";
	public int headerType;
	public Font font = DrawUtil.mediumFont;
	public String[] softKeys = {"Меню", "На"};
	public Vector components = new Vector();
	public int areaX;
	public int areaY;
	public int areaWidth;
	public int areaHeight;
	public int bodyX;
	public int bodyY;
	public int bodyWidth;
	public int bodyHeight;

	public Screen() {
		setLayout((byte) 0);
	}

	/**
	 * Layout 5 (the community menu) leaves the soft-key strip out of the area.
	 */
	public final void setLayout(byte type) {
		Device device = Device.getInstance();
		areaWidth = device.getWidth();
		areaHeight = type == 5 ? device.getHeight() - 25 : device.getHeight();
		bodyX = areaX;
		bodyY = areaY + 25;
		bodyWidth = areaWidth;
		bodyHeight = areaHeight - 50;
	}

	public final void addItem(TextItem item) {
		if (item instanceof ButtonItem) {
			((ButtonItem) item).listener = this;
		}
		components.addElement(item);
	}

	public final void addList(ItemList list) {
		list.listener = this;
		components.addElement(list);
	}

	/**
	 * Two tab buttons side by side in a list of their own.
	 */
	public final ItemList createTabs(String first, String second, int x, int y, int width, int height, int gap) {
		ItemList tabs = new ItemList();
		tabs.setBounds(x, y, width, height);
		tabs.showFrame = false;
		int tabWidth = (width - 3 * gap) / 2;
		ButtonItem left = new ButtonItem(first, DrawUtil.smallFont, tabWidth);
		ButtonItem right = new ButtonItem(second, DrawUtil.smallFont, tabWidth);
		left.x = gap;
		right.x = 2 * gap + tabWidth;
		tabs.add(left);
		tabs.add(right);
		tabs.select(0);
		addList(tabs);
		return tabs;
	}

	/**
	 * The left soft key opens the community menu when none is open; the right one goes back.
	 */
	public void update() {
		if (KeyState.pressedKey == 99 && GameState.screens[1] == null) {
			GameState.screens[1] = new MainMenu();
		} else if (KeyState.pressedKey == 100) {
			goBack();
		}
	}

	public void onAction(Object source, int index) {
	}

	public void draw(Graphics g) {
		drawBackground(g);
		for (int i = 0; i < components.size(); i++) {
			Object component = components.elementAt(i);
			if (component instanceof ItemList) {
				((ItemList) component).paint(g);
			} else {
				((TextItem) component).paint(g, 0, 0);
			}
		}
		drawForeground(g);
	}

	public void drawBackground(Graphics g) {
		g.setColor(15790320);
		g.fillRect(areaX, areaY, areaWidth, areaHeight);
		g.setColor(3052756);
		g.fillRect(areaX, areaY, areaWidth, 25);
		g.setColor(16777215);
		g.setFont(font);
		g.drawString(title, areaX + areaWidth / 2, areaY + 4, 17);
	}

	/**
	 * The soft-key strip with the labels of the screen underneath any overlay.
	 */
	public void drawForeground(Graphics g) {
		String[] labels = GameState.screens[0].softKeys;
		int top = KeyState.screenHeight - 25;
		g.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		g.setColor(3052756);
		g.fillRect(0, top, KeyState.screenWidth, 25);
		g.setColor(16777215);
		g.setFont(DrawUtil.smallFont);
		g.drawString(labels[0], 4, top + 5, 20);
		g.drawString(labels[1], KeyState.screenWidth - 4, top + 5, 24);
	}

	public void onEnter() {
	}

	public void onExit() {
	}

	/**
	 * A tap on the left soft-key strip opens the community menu.
	 */
	public void handlePointerMenu() {
		if (GameState.screens[1] == null && DrawUtil.hitTest(KeyState.pointerX, KeyState.pointerY, 0,
				KeyState.screenHeight - 25, DrawUtil.smallFont.stringWidth("Меню") + 20, 25)) {
			GameState.screens[1] = new MainMenu();
		}
	}

	public void handleKey(int keys) {
	}

	public boolean handleHeldKey(int keys) {
		return false;
	}

	public boolean isBusy() {
		return GameState.loading;
	}

	/**
	 * The right soft key's hook.
	 */
	public void goBack() {
	}
}
