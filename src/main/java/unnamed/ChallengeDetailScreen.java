package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The plain screen of state 112: the selected challenge's text; back returns to the list.
 */
public final class ChallengeDetailScreen extends Screen {
	private final TextView text = new TextView();

	public ChallengeDetailScreen() {
		title = "Вызов";
		text.setup(SelectedChallenge.current.description, DrawUtil.smallFont, bodyX + 6, bodyY + 6, bodyWidth - 12,
				bodyHeight - 12, 2);
	}

	public final void drawForeground(Graphics g) {
		text.draw(g);
		super.drawForeground(g);
	}

	public final void goBack() {
		GameState.controller.state = 3;
	}
}
