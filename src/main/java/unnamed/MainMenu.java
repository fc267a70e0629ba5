/*
 * Builds the main menu as a 3x3 grid of nine buttons inside a framed box centred over a cached
 * background. The constructor sets each button's enabled flag from GameState.menuEnabled and
 * places the grid. update() moves the selection with arrow keys, stopping at the grid edges.
 * onAction() maps the chosen cell to a controller state, and the soft-key labels of the bottom
 * screen depend on whether a GameScreen is showing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.yuan.GameScreen;

public final class MainMenu extends Screen {
	private static String[] menuLabels = { "Ранжир.", "Достижение", "Вызов", "Друзья", "Динамич.", "Новости", "Гулять",
			"Создать", "Доля" };
	private static ButtonItem[] menuItems;
	private ItemList menuList;
	private int boxX;
	private int boxY;
	private int boxWidth;
	private int boxHeight;
	private int padding = 12;
	private int margin = 4;
	private int contentY = 0;
	private static Image background = null;

	public MainMenu() {
		Screen screen = GameState.screens[0];
		screen.softKeys = new String[] { "Назад", "" };
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		MainMenu menu = this;
		setLayout((byte) 5);
		menu.bodyX = menu.areaX;
		menu.bodyY = menu.areaY;
		menu.bodyWidth = menu.areaWidth;
		menu.bodyHeight = menu.areaHeight;
		// boxY is still 0 at this point, so contentY starts at the padding value, 12.
		menu.contentY = menu.boxY + menu.padding;
		menu.boxHeight = 115;
		menu.boxWidth = (menu.areaWidth * 5) / 6;
		menu.boxX = menu.bodyX + ((menu.areaWidth - menu.boxWidth) / 2);
		menu.boxY = menu.bodyY + ((menu.bodyHeight - menu.boxHeight) / 2);
		menu.menuList = new ItemList();
		menu.menuList.showFrame = false;
		menuItems = new ButtonItem[9];
		// Screens wider than 200 px get the large font.
		Font font = KeyState.screenWidth > 200 ? DrawUtil.largeFont : DrawUtil.mediumFont;
		for (int i = 0; i < menuItems.length; i++) {
			menuItems[i] = new ButtonItem(menuLabels[i], font, font.stringWidth(menuLabels[i]));
			menuItems[i].align = 2;
			menuItems[i].height = 21;
			menuItems[i].enabled = GameState.menuEnabled[i];
			menu.menuList.add(menuItems[i]);
		}
		// Three columns share the box width minus margins and gaps; e.g. areaWidth 240 gives
		// boxWidth 200 and btnW (200-8-42)/3 = 50, so the columns start at x 9, 71 and 133.
		int btnW = (menu.boxWidth - (menu.margin << 1) - 9 - 9 - 12 - 12) / 3;
		for (int index = 0; index < menuItems.length; index++) {
			ButtonItem item = menuItems[index];
			item.x = 9 + (index % 3) * (btnW + 12);
			item.width = btnW;
			// A new row begins at every third button, moving down by 4 + 21 = 25, so the rows sit
			// at y 12, 37 and 62.
			if (index % 3 == 0 && index > 0) {
				menu.contentY += 4 + menuItems[index - 1].height;
			}
			item.y = menu.contentY;
		}
		// One more row step leaves contentY at 87, which becomes the list height.
		menu.contentY += 4 + menuItems[2].height;
		menu.menuList.setBounds(menu.boxX + menu.margin, menu.boxY + menu.padding, menu.boxWidth - (menu.margin << 1),
				menu.contentY);
		menu.menuList.contentHeight = menu.contentY;
		// Index 4 is the centre cell, so the selection starts in the middle of the grid.
		menu.menuList.select(4);
		menu.addList(menu.menuList);
	}

	public final void drawBackground(Graphics g) {
		// The background is built once and kept in a static, using the area size at first draw.
		if (background == null) {
			background = DrawUtil.createBackground(0, 5000, areaWidth, areaHeight);
		}
		g.setClip(areaX, areaY, areaWidth, areaHeight);
		g.drawImage(background, areaX, areaY, 20);
		g.setColor(12703200);
		g.fillRect(boxX, boxY, boxWidth, boxHeight);
		DrawUtil.drawFrame(g, 3052756, boxX, boxY, boxWidth, boxHeight);
		g.setColor(0);
	}

	private static void updateSoftKeys() {
		Screen screen = GameState.screens[0];
		if (GameState.screens[0] instanceof GameScreen) {
			screen.softKeys = new String[] { "Меню", "Вернуться к игре" };
		} else {
			screen.softKeys = new String[] { "Меню", "На" };
		}
	}

	public final void update() {
		super.update();
		if (KeyState.pressedKey == 99) {
			GameState.screens[1] = null;
			updateSoftKeys();
		} else {
			MainMenu menu = this;
			switch (KeyState.pressedKey) {
				case 1:
					// Key 1 moves up a row, 2 left, 5 right and 6 down; indexes 0, 3, 6 form the
					// left column and 2, 5, 8 the right, so moves past an edge are ignored.
					if (menu.menuList.selected >= 3) {
						menu.menuList.select(menu.menuList.selected - 3);
						break;
					}
					break;
				case 2:
					if (menu.menuList.selected != 0 && menu.menuList.selected != 3 && menu.menuList.selected != 6) {
						menu.menuList.select(menu.menuList.selected - 1);
						break;
					}
					break;
				case 5:
					if (menu.menuList.selected != 2 && menu.menuList.selected != 5 && menu.menuList.selected != 8) {
						menu.menuList.select(menu.menuList.selected + 1);
						break;
					}
					break;
				case 6:
					if (menu.menuList.selected < 6) {
						menu.menuList.select(menu.menuList.selected + 3);
						break;
					}
					break;
				case 8:
					menu.menuList.handleInput();
					break;
				default:
					break;
			}
		}
	}

	public final void onAction(Object source, int index) {
		// Disabled buttons can still be selected but do nothing when activated.
		if (source == menuList && ((ButtonItem) menuList.getSelected()).enabled) {
			GameState.screens[1] = null;
			// Cell order does not match state numbers, e.g. the fourth cell goes to state 5 and
			// the fifth to state 0.
			switch (menuList.selected + 1) {
				case 1:
					GameState.controller.state = 1;
					break;
				case 2:
					GameState.controller.state = 2;
					break;
				case 3:
					GameState.controller.state = 3;
					break;
				case 4:
					GameState.controller.state = 5;
					break;
				case 5:
					GameState.controller.state = 0;
					break;
				case 6:
					GameState.controller.state = 6;
					break;
				case 7:
					GameState.controller.state = 7;
					break;
				case 8:
					GameState.controller.state = 8;
					break;
				case 9:
					GameState.controller.state = 10;
					break;
			}
			updateSoftKeys();
		}
	}

	public final void drawForeground(Graphics graphics) {
		super.drawForeground(graphics);
	}

	public final void onEnter() {
		super.onEnter();
	}

	public final void onExit() {
		super.onExit();
	}

	public final void handlePointerMenu() {
		// A tap in the bottom-left strip, 25 px high and as wide as the "Меню" label plus 20, acts
		// like key 99.
		if (DrawUtil.hitTest(KeyState.pointerX, KeyState.pointerY, 0, KeyState.screenHeight - 25,
				DrawUtil.smallFont.stringWidth("Меню") + 20, 25)) {
			GameState.screens[1] = null;
			updateSoftKeys();
		}
	}
}
