package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Draw;

/**
 * Four faces sit around the cell at (row, col), one per side; each holds a variant index that
 * picks the sprite row to draw.
 */
public final class DirectionRing implements LevelData {
	int row = 0;
	int col = 0;
	private int[] faces = new int[4];
	private int level = 0;
	private int phase = 1;

	public final int[] getFaces() {
		return faces;
	}

	public final void setLevel(int level) {
		this.level = level;
		// Every new level restarts the ring at row 8, col 6 before the faces are rerolled.
		row = 8;
		col = 6;
		randomizeFaces();
	}

	public final void randomizeFaces() {
		for (int i = 0; i < faces.length; i++) {
			// The upper bound comes from column 4 of this level's levelSettings entry. Variants index
			// rows of 7-row sprite sheets, so that bound has to stay within those rows.
			faces[i] = Draw.random(0, levelSettings[level][4] - 1);
		}
	}

	public final void paintRing(Graphics graphics) {
		for (int i = 0; i < faces.length; i++) {
			int variant = faces[i];
			// phase cycles 0..3, giving offsets 0, 0, 1, 1. Each face sprite sits 1 or 2 px
			// outward, alternating every two paints.
			int glowOffset = phase / 2;
			Image lanImg = Draw.image("/lan.png");
			// lan.png is a 4x7 grid: the column is the face index i, the row is the variant.
			int cellW = lanImg.getWidth() / 4;
			int cellH = lanImg.getHeight() / 7;
			// move() clamps col to 2..10 and row to 2..14.
			int baseX = GameBoard.columnToX(col);
			int baseY = GameBoard.rowToY(row);
			int lanX = baseX;
			int lanY = baseY;
			int anchor = 0;
			switch (i) {
				case 0:
					lanX = baseX + (glowOffset + 1);
					anchor = 6;
					break;
				case 1:
					lanX = baseX - (glowOffset + 1);
					anchor = 10;
					break;
				case 2:
					lanY = baseY + (glowOffset + 1);
					anchor = 17;
					break;
				case 3:
					lanY = baseY - (glowOffset + 1);
					anchor = 33;
					break;
			}
			Draw.drawRegion(graphics, lanImg, cellW * i, variant * cellH, cellW, cellH, 0, lanX, lanY, anchor);

			// direction segment indicators
			Image segImg = null;
			if (i == 0 || i == 1) {
				segImg = Draw.image("/di1.png");
			} else {
				segImg = Draw.image("/di0.png");
			}
			int segW, segH;
			if (i == 0 || i == 1) {
				segW = segImg.getWidth();
				segH = segImg.getHeight() / 7;
			} else {
				segW = segImg.getWidth() / 7;
				segH = segImg.getHeight();
			}
			int segX = GameBoard.columnToX(col);
			int segY = GameBoard.rowToY(row);
			switch (i) {
				case 0:
					segX += 8;
					// Segment length is counted in 16 px cells out to the far edge, e.g. col 6
					// gives 16 * 6 = 96 px.
					Draw.drawRegion(graphics, segImg, 0, variant * segH, 16 * (13 - col - 1), segH, 0, segX, segY, 6);
					break;
				case 1:
					segX -= 8;
					Draw.drawRegion(graphics, segImg, 0, variant * segH, 16 * col, segH, 0, segX, segY, 10);
					break;
				case 2:
					segY += 8;
					Draw.drawRegion(graphics, segImg, variant * segW, 0, segW, 16 * (17 - row - 1), 0, segX, segY, 17);
					break;
				case 3:
					segY -= 8;
					Draw.drawRegion(graphics, segImg, variant * segW, 0, segW, 16 * row, 0, segX, segY, 33);
					break;
			}
		}
		// phase advances once per paint, wrapping from 3 to 0.
		if (phase == 3) {
			phase = 0;
		} else {
			phase++;
		}
	}

	public final void move(int dRow, int dCol) {
		row += dRow;
		col += dCol;
		if (row < 2) {
			row = 2;
		} else if (row > 14) {
			row = 14;
		}
		if (col < 2) {
			col = 2;
		} else if (col > 10) {
			col = 10;
		}
	}

	/**
	 * Directions 0 and 1 are inverse permutations, so one undoes the other. Any other value leaves
	 * faces unchanged.
	 */
	public final void rotate(int direction) {
		int temp;
		int start;
		switch (direction) {
			case 0:
				temp = faces[3];
				faces[3] = faces[1];
				faces[1] = faces[2];
				faces[2] = faces[0];
				faces[0] = temp;
				break;
			case 1:
				temp = faces[0];
				faces[0] = faces[2];
				faces[2] = faces[1];
				faces[1] = faces[3];
				faces[3] = temp;
				break;
			case 2:
				// copy a randomly chosen face onto the other three
				start = Draw.random(0, 3);
				// i runs over the three slots after start and wraps with % 4, so every slot ends
				// up equal to faces[start].
				for (int i = start + 1; i < start + 4; i++) {
					faces[i % 4] = faces[start];
				}
				break;
		}
	}
}
