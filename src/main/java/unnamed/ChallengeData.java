package unnamed;

/**
 * One challenge from the community server. type 0 is a duel, 5 an arena.
 */
public final class ChallengeData {
	public int type;
	public String id;
	public String levelId;
	public String challengerUid;
	public String description;
}
