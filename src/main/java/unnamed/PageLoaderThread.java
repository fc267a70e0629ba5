package unnamed;

/**
 * Fetches a page of the player's own challenges behind the loading notice, then swaps the
 * rebuilt list into the screen. A list that had focus keeps it, on its first entry.
 */
public class PageLoaderThread extends Thread {
	private final ChallengeScreen screen;
	private final boolean other;

	public PageLoaderThread(ChallengeScreen screen) {
		this(screen, false);
	}

	PageLoaderThread(ChallengeScreen screen, boolean other) {
		this.screen = screen;
		this.other = other;
	}

	public final void run() {
		ItemList old = other ? screen.otherList : screen.ownList;
		if (other) {
			ChallengeScreen.loadOtherPage(screen);
		} else {
			ChallengeScreen.loadOwnPage(screen);
		}
		screen.components.removeElement(screen.ownList);
		screen.components.removeElement(screen.otherList);
		if (other) {
			screen.buildOtherList();
		} else {
			screen.buildOwnList();
		}
		ItemList list = other ? screen.otherList : screen.ownList;
		if (old != null && old.active) {
			list.select(0);
			list.active = true;
		}
		screen.components.addElement(list);
		GameState.loading = false;
	}
}
