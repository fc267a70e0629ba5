/*
 * Holds the player's uid as a public field, empty by default.
 */
package unnamed;

public final class User {
	public String uid = "";
}
