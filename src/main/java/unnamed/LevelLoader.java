package unnamed;

/**
 * Starts the game's stage of a challenge.
 */
public interface LevelLoader {
	void loadLevel(String levelId);
}
