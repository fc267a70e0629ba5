package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music through an MMAPI player.
 */
public final class Sound {
	private boolean enabled = true;
	private Player player;

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Plays a MIDI resource, -1 loops for ever. Nothing happens while sound is disabled.
	 */
	public final void play(String resource, int loops) {
		if (!enabled) {
			return;
		}
		stop();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			DrawUtil.log("sound: " + e);
			player = null;
		}
	}

	public final void stop() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
