package unnamed;

/**
 * Fetches a page of other players' challenges, as PageLoaderThread does for the player's own.
 */
public final class ListLoaderThread extends PageLoaderThread {
	public ListLoaderThread(ChallengeScreen screen) {
		super(screen, true);
	}
}
