/*
 * Keeps, in one static field, the challenge last chosen for viewing.
 */
package unnamed;

public final class SelectedChallenge {
	public static ChallengeData current;
}
