package unnamed;

/**
 * Switches the current community screen when state changes: 0 the game, 3 the challenges, 112
 * the selected challenge. Other states name sections this program does not hold: it stays.
 */
public final class Controller {
	public int state;
	private int current;

	public final void apply() {
		if (state == current) {
			return;
		}
		Screen next;
		switch (state) {
			case 0:
				next = GameState.game;
				break;
			case 3:
				next = new ChallengeScreen();
				break;
			case 112:
				next = new ChallengeDetailScreen();
				break;
			default:
				state = current;
				return;
		}
		GameState.screens[0].onExit();
		GameState.screens[0] = next;
		current = state;
		next.onEnter();
	}
}
