/*
 * Holds shared screen layout: fixed coordinate tables and tool labels built in the static
 * initialiser, plus helpers that tile a background image down the screen and reset the clip to the
 * full screen.
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Device;
import unnamed.Draw;

public final class Layout {
	public static final int[][] tilePositions;
	/**
	 * Screen points for the four colour counters, indexed like the board's per-colour counts.
	 */
	public static final int[][] cornerPositions;
	/**
	 * Label per tool index 0 to 2, drawn for the selected tool in the toolbar.
	 */
	public static final String[] toolNames;

	public static void paintBackground(Graphics graphics) {
		Image tile = Draw.image("/tmbg.png");

		// Tiles one column at x = 0 until the screen height is covered.
		for(int y = 0; y < Device.getInstance().getHeight(); y += tile.getHeight()) {
			Draw.drawImage(graphics, tile, 0, y, 0);
		}

	}

	public static void reset(Graphics graphics) {
		graphics.setClip(0, 0, Device.getInstance().getWidth(), Device.getInstance().getHeight());
	}

	static {
		String[] descriptions = {
		    "В сезон сбора урожая фрукты и овощи охватывают все поле и люди любуются этим.",
		    "Фермеры заняты сбором урожая, крупным рогатым скотом и овцами.",
		    "Ферма - атмосфера счастья радости от урожая, романтические песни, красота природы."};
		tilePositions = new int[][]{{25, 30}, {70, 50}, {120, 58}, {170, 50}, {215, 30},
		                            {25, 130}, {70, 110}, {120, 102}, {170, 110}, {215, 130}};
		cornerPositions = new int[][]{{212, 25}, {211, 273}, {28, 25}, {28, 273}};
		toolNames = new String[]{"По часовой", "Против часовой", "Один цвет"};
	}
}
