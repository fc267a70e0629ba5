package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The community SDK's state: the screens on show, the controller, the player and the requests to
 * the community server named by the JAD property Community-Server.
 */
public final class GameState {
	/** screens[0] is the current screen, screens[1] the community menu over it (or null). */
	public static Screen[] screens = new Screen[2];
	public static Controller controller = new Controller();
	/** Menu items of the sections this program holds: challenges (2) and back to the game (4). */
	public static boolean[] menuEnabled = {false, false, true, false, true, false, false, false, false};
	public static User user = new User();
	public static int resultTotal;
	public static int resultPage;
	public static String challengeId;
	public static String levelId;
	public static LevelLoader loader;
	/** The game's screen, which state 0 shows. */
	public static BaseScreen game;
	/** True while a loader thread runs; the canvas shows the loading notice. */
	public static volatile boolean loading;
	static int leftSoftKey;
	static int rightSoftKey;
	private static int gameId;

	public static void init(int id, String contentId, String key) {
		gameId = id;
		user.uid = property("Community-User");
	}

	public static void configure(int leftSoft, int rightSoft) {
		leftSoftKey = leftSoft;
		rightSoftKey = rightSoft;
	}

	static String property(String name) {
		return AppCanvas.instance.midlet.getAppProperty(name);
	}

	/**
	 * The player's stats: [2] win %, [3] honour points.
	 */
	public static String[] getStats() {
		String[] lines = request("stats", "");
		return lines == null ? new String[] {"0", "0", "0", "0"} : split(lines[0], '|');
	}

	public static Vector fetchOwnChallenges(int page, int size) {
		return fetchChallenges("own", page, size);
	}

	public static Vector fetchOtherChallenges(int page, int size) {
		return fetchChallenges("other", page, size);
	}

	/**
	 * A page of challenges; sets resultPage to the page the server gave and resultTotal to the
	 * number of pages.
	 */
	private static Vector fetchChallenges(String list, int page, int size) {
		Vector challenges = new Vector();
		String[] lines = request(list, "&page=" + page + "&size=" + size);
		resultPage = 1;
		resultTotal = 1;
		if (lines != null) {
			String[] header = split(lines[0], '|');
			resultPage = Integer.parseInt(header[0]);
			resultTotal = Integer.parseInt(header[1]);
			for (int i = 1; i < lines.length; i++) {
				String[] fields = split(lines[i], '|');
				ChallengeData challenge = new ChallengeData();
				challenge.type = Integer.parseInt(fields[0]);
				challenge.id = fields[1];
				challenge.levelId = fields[2];
				challenge.challengerUid = fields[3];
				challenge.description = fields[4];
				challenges.addElement(challenge);
			}
		}
		return challenges;
	}

	public static void deleteChallenge(String id) {
		request("delete", "&id=" + id);
	}

	static boolean sendScore(int score, String extra) {
		String[] lines = request("score", "&score=" + score + "&extra=" + extra + "&challenge="
				+ (challengeId == null ? "" : challengeId));
		return lines != null && lines[0].startsWith("OK");
	}

	static String fetchGiftAddress() {
		String[] lines = request("gift", "");
		return lines == null ? null : lines[0];
	}

	static void platformRequest(String url) {
		try {
			if (url != null) {
				AppCanvas.instance.midlet.platformRequest(url);
			}
		} catch (Exception e) {
			DrawUtil.log("platformRequest: " + e);
		}
	}

	/**
	 * Closes the community menu and makes the game's screen current again.
	 */
	public static void prepareGame() {
		screens[1] = null;
		controller.state = 0;
		controller.apply();
	}

	public static void showLoading() {
		loading = true;
	}

	/**
	 * The lines of the server's reply, or null when the request failed.
	 */
	private static String[] request(String path, String params) {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(property("Community-Server") + "/" + path + "?game=" + gameId
					+ "&uid=" + user.uid + params);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			in.close();
			String text = new String(out.toByteArray(), "UTF-8").trim();
			return split(text, '\n');
		} catch (IOException e) {
			DrawUtil.log("request " + path + ": " + e);
			return null;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
				DrawUtil.log("close: " + e);
			}
		}
	}

	private static String[] split(String text, char separator) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) != -1) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
