/*
 * Runs one level of a ball-shooting puzzle on a 17 by 13 grid. setPhase prepares the clock, grid
 * and per-level counts from levelSettings and levelTools. onKey moves a cursor and shoots four
 * balls outward from it. update advances one board step per call, through settling, matching,
 * collecting and sliding. Collecting lowers per-colour counters: when all four reach zero the host
 * is told of a win, and when the clock runs out it is told of a loss. paint draws everything from
 * the same fields and also moves the falling sprites of collected balls.
 */
package com.valroto.yuan;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Device;
import unnamed.Draw;

/**
 * Board over a 17 by 13 Ball grid, indexed grid[first][second]. The first index maps to screen y
 * through rowToY and the second to x through columnToX.
 */
public final class GameBoard implements LevelData {
	/**
	 * Screen size read once at construction; paint and the toolbar lay out against these, while
	 * the intro reads the live height.
	 */
	private int W;
	private int H;
	private Ball[][] grid;
	private DirectionRing cursor;
	/**
	 * Board step run by update: 0 waits for moving balls to stop, 2 looks for matching groups, 3
	 * collects, 1 slides balls inward.
	 */
	private byte state;
	/**
	 * Uses left per tool, indexed 0 to 2 the same way as selectedTool and the toolbar rows.
	 */
	private int[] toolCounts;
	/**
	 * Per-tool countdown, set to 20 on use and lowered once per update; while it is non-zero,
	 * paint draws that tool's image.
	 */
	private int[] toolCooldowns;
	/**
	 * Falling sprites of collected balls, each an int[] {colour, x, y}; paint moves them and drops
	 * them once off screen.
	 */
	private Vector effects;
	private int selectedTool;
	private boolean bonusMode;
	private int level;
	private int timeLeft;
	/**
	 * Balls still to collect per colour, copied from the first four levelSettings entries; the
	 * level is won when all are zero.
	 */
	private int[] colorCounts;
	/**
	 * Clock as five glyph indexes: minutes tens and units, a fixed 10 in the middle, then seconds
	 * tens and units.
	 */
	private int[] timerDigits;
	/**
	 * Which of the four corner counters is highlighted; it advances every 30 updates, cycling 0,
	 * 1, 2, 3, 0.
	 */
	private int animFrame;
	private int animTicks;
	private GameScreen host;
	private long currentTime;
	/**
	 * Time of the last clock step; starting at 0 makes the first clock check pass at once.
	 */
	private long lastTick;
	private boolean introDone;
	private boolean introActive;
	/**
	 * Intro progress; grows 2, 4, 8, 16, 32, then by 30 per update until it passes the screen
	 * height.
	 */
	private int introTicks;
	/**
	 * Cells of every group of three or more found in the last match pass, each as int[] {first
	 * index, second index}.
	 */
	private Vector matches;
	/**
	 * Colour the current flood fill compares against; floodFill may replace it.
	 */
	private int matchColor;

	public GameBoard(GameScreen host) {
		this.W = Device.getInstance().getWidth();
		this.H = Device.getInstance().getHeight();
		// The grid stays null until setPhase(20), so update and paint must not run before that
		// call.
		this.grid = null;
		this.cursor = new DirectionRing();
		this.state = 0;
		this.toolCounts = new int[3];
		this.toolCooldowns = new int[3];
		this.effects = new Vector();
		this.selectedTool = 0;
		this.level = 0;
		this.timeLeft = 0;
		this.colorCounts = new int[4];
		this.timerDigits = new int[5];
		this.animFrame = 0;
		this.animTicks = 0;
		this.currentTime = 0L;
		this.lastTick = 0L;
		this.introDone = false;
		this.introActive = false;
		this.introTicks = 0;
		this.matches = new Vector();
		this.matchColor = 0;
		this.host = host;
	}

	/**
	 * Each phase is a separate call: 10 resets the clock and tools and starts the intro, 20 builds
	 * an empty grid, and 30 loads the level's colour targets and tool stock. The level must
	 * already be set.
	 */
	public final void setPhase(int phase) {
		switch(phase) {
		case 10:
			this.introDone = false;
			// Index 5 of the level's settings row is the time limit, counted down once per second
			// by update.
			this.timeLeft = levelSettings[this.level][5];
			this.introActive = true;
			this.introTicks = 0;
			this.timerDigits = new int[5];
			this.timerDigits[2] = 10;
			this.toolCounts = new int[3];
			this.toolCooldowns = new int[3];
			return;
		case 20:
			this.grid = new Ball[17][13];
			this.cursor.setLevel(this.level);
			return;
		case 30:
			// Copies into the existing arrays, so they must already hold 4 and 3 slots, as the
			// constructor and setPhase(10) leave them.
			System.arraycopy(levelSettings[this.level], 0, this.colorCounts, 0, 4);
			System.arraycopy(levelTools[this.level], 0, this.toolCounts, 0, 3);
		default:
			break;
		}

	}

	/**
	 * Called once per game tick. While the intro runs nothing else advances; otherwise animation,
	 * cooldowns, balls, the clock and one board step all move forward.
	 */
	public final void update() {
		// intro
		if (this.introActive) {
			// Seeding with 1 lets the doubling start, so the first call goes 0, 1, 2.
			if (this.introTicks == 0)
				this.introTicks = 1;

			if (this.introTicks > 30) {
				this.introTicks += 30;
			} else {
				this.introTicks <<= 1;
			}

			// Example with a 320 px screen: 2, 4, 8, 16, 32, then 62 up to 332, so the intro ends
			// on the 15th call.
			if (this.introTicks > Device.getInstance().getHeight())
				this.introActive = false;

			return;
		}

		// animations
		--this.animTicks;
		if (this.animTicks <= 0) {
			this.animFrame = (this.animFrame + 1) % 4;
			this.animTicks = 30;
		}

		for (int t = 0; t < this.toolCooldowns.length; ++t) {
			if (this.toolCooldowns[t] != 0)
				--this.toolCooldowns[t];
		}

		for (int row = 0; row < this.grid.length; ++row) {
			for (int col = 0; col < this.grid[row].length; ++col) {
				if (this.grid[row][col] != null) {
					this.grid[row][col].update();
				}
			}
		}

		// timers
		this.currentTime = System.currentTimeMillis();
		// The gap must exceed 1000 ms and lastTick moves only when a second is taken, so clock
		// steps are at least a second apart.
		if (this.currentTime - this.lastTick > 1000L) {
			// Out of time: the host gets result index 1 and state 21; collectReady uses index 2
			// for a win.
			if (this.timeLeft == 0) {
				this.host.setResultIndex(1);
				this.host.changeState((byte) 21);
			} else {
				--this.timeLeft;
				this.lastTick = this.currentTime;
				// Example: 125 s gives 0, 2, 10, 0, 5. The minutes tens digit is capped at 9, so
				// 6000 s or more still fits one glyph.
				this.timerDigits[0] = this.timeLeft / 60 / 10;
				if (this.timerDigits[0] > 9)
					this.timerDigits[0] = 9;

				this.timerDigits[1] = this.timeLeft / 60 % 10;
				this.timerDigits[2] = 10;
				this.timerDigits[3] = this.timeLeft % 60 / 10;
				this.timerDigits[4] = this.timeLeft % 10;
			}
		}

		// grid states
		switch(this.state) {
		// Slide balls inward, then go back to waiting for them to stop.
		case 1:
			this.dropBalls();
			this.state = 0;
			break;
		case 2:
			// init flood vectors
			this.matches.removeAllElements();
			// Each ball in state 4 seeds a flood fill of its connected group. Groups of three or
			// more join matches; smaller ones are set back to state 0.
			Vector matchGroup = new Vector();
			Vector visited = new Vector();
			for (int row = 0; row < 17; ++row) {
				for (int col = 0; col < 13; ++col) {
					// Balls filled by an earlier seed are in state 2 by now, so each group is
					// seeded once.
					if (this.grid[row][col] != null && this.grid[row][col].getState() == 4) {
						matchGroup.removeAllElements();
						visited.removeAllElements();
						matchGroup.addElement(new int[] { row, col });
						this.matchColor = this.grid[row][col].getColor();

						// floodFill handles one layer per call, so loop until nothing is pending.
						// matchColor is reread on each call because floodFill can replace it.
						while (matchGroup.size() != 0)
							this.floodFill(matchGroup, visited, this.matchColor);

						// Example: a seed with two matching neighbours fills three cells and is
						// kept, while a lone pair is released.
						if (visited.size() > 2) {
							Enumeration enumeration = visited.elements();

							while (enumeration.hasMoreElements()) {
								this.matches.addElement(enumeration.nextElement());
							}
						} else {
							Enumeration enumeration = visited.elements();

							while (enumeration.hasMoreElements()) {
								int[] coordinates = (int[]) enumeration.nextElement();
								this.grid[coordinates[0]][coordinates[1]].setState((byte) 0);
							}

							visited.removeAllElements();
						}
					}
				}
			}

			if (this.matches.size() > 0)
				this.state = 3;
			else
				this.state = 0;
			break;
		case 3:
			// collectReady returns -1 once no ball is in state 2, which moves on to sliding; 0
			// means some are still waiting, so this step repeats.
			if (this.collectReady() != 0)
				this.state = 1;
			break;
		case 0:
			// no ball still moving -> look for matches
			boolean settled = true;
			for (int row = 0; row < 17; ++row) {
				for (int col = 0; col < 13; ++col) {
					// The break only leaves the inner loop; the outer loop keeps scanning, which
					// does not change the result.
					if (this.grid[row][col] != null && this.grid[row][col].getState() == 1) {
						settled = false;
						break;
					}
				}
			}
			if (settled)
				this.state = 2;
			break;
		}
	}

	/**
	 * Slides resting balls toward the edge their direction points to, one pass per direction: 3
	 * toward first index 0, 2 toward 16, 1 toward second index 0, and 0 toward 12. Each pass
	 * counts empty cells per line; a state-0 ball of that pass's direction jumps back over them,
	 * and a ball of another direction resets the count. The jump is set as a 16 px-per-cell
	 * offset, so the ball is still drawn at its old spot.
	 */
	private boolean dropBalls() {
		int[] columnsToDrop = new int[11];

		int row;
		for (row = 0; row < this.grid.length - 2; ++row) {
			for (int col = 2; col < this.grid[row].length - 2; ++col) {
				if (this.grid[row][col] != null) {
					if (this.grid[row][col].getState() == 0 && columnsToDrop[col] > 0) {
						if (this.grid[row][col].getDirection() == 3) {
							// Example: with 2 empty cells counted, a ball at first index 7 moves
							// to 5 with a y offset of 32.
							this.grid[row][col].setOffset(0, columnsToDrop[col] << 4);
							this.grid[row - columnsToDrop[col]][col] = this.grid[row][col];
							this.grid[row][col] = null;
						} else {
							columnsToDrop[col] = 0;
						}
					}
				} else {
					++columnsToDrop[col];
				}
			}
		}

		columnsToDrop = new int[11];

		// Counts from 16 downward, so gaps are measured on the far side; index 2 and below are not
		// visited.
		for (row = this.grid.length - 1; row > 2; --row) {
			for (int col = 2; col < this.grid[row].length - 2; ++col) {
				if (this.grid[row][col] != null) {
					if (this.grid[row][col].getState() == 0 && columnsToDrop[col] > 0) {
						if (this.grid[row][col].getDirection() == 2) {
							this.grid[row][col].setOffset(0, -columnsToDrop[col] << 4);
							this.grid[row + columnsToDrop[col]][col] = this.grid[row][col];
							this.grid[row][col] = null;
						} else {
							columnsToDrop[col] = 0;
						}
					}
				} else {
					++columnsToDrop[col];
				}
			}
		}

		columnsToDrop = new int[15];

		// Same passes along the second index; counts are now kept per first index 2 to 14, hence
		// 15 slots.
		for (row = 0; row < this.grid[0].length - 2; ++row) {
			for (int col = 2; col < this.grid.length - 2; ++col) {
				if (this.grid[col][row] != null) {
					if (this.grid[col][row].getState() == 0 && columnsToDrop[col] > 0) {
						if (this.grid[col][row].getDirection() == 1) {
							this.grid[col][row].setOffset(columnsToDrop[col] << 4, 0);
							this.grid[col][row - columnsToDrop[col]] = this.grid[col][row];
							this.grid[col][row] = null;
						} else {
							columnsToDrop[col] = 0;
						}
					}
				} else {
					++columnsToDrop[col];
				}
			}
		}

		columnsToDrop = new int[15];

		for (row = this.grid[0].length - 1; row > 2; --row) {
			for (int col = 2; col < this.grid.length - 2; ++col) {
				if (this.grid[col][row] != null) {
					if (this.grid[col][row].getState() == 0 && columnsToDrop[col] > 0) {
						if (this.grid[col][row].getDirection() == 0) {
							this.grid[col][row].setOffset(-columnsToDrop[col] << 4, 0);
							this.grid[col][row + columnsToDrop[col]] = this.grid[col][row];
							this.grid[col][row] = null;
						} else {
							columnsToDrop[col] = 0;
						}
					}
				} else {
					++columnsToDrop[col];
				}
			}
		}

		return false;
	}

	/**
	 * Removes every ball in state 3, lowering its colour's counter and queueing a falling sprite
	 * at its cell. Returns -1 when no ball is in state 2, and 0 otherwise.
	 */
	private int collectReady() {
		int collectCount = -1;

		for (int row = 0; row < this.grid.length; ++row) {
			for (int col = 0; col < this.grid[row].length; ++col) {
				if (this.grid[row][col] != null) {
					if (this.grid[row][col].getState() == 2) {
						collectCount = 0;
					} else if (this.grid[row][col].getState() == 3) {
						Ball ball = this.grid[row][col];

						for (int i = 0; i < this.colorCounts.length; ++i) {
							if (i == ball.getColor()) {
								// Counters stop at 0, so extra balls of a finished colour change
								// nothing.
								--this.colorCounts[i];
								if (this.colorCounts[i] <= 0)
									this.colorCounts[i] = 0;
							}
						}

						boolean levelComplete = true;

						for (int i = 0; i < this.colorCounts.length; ++i) {
							if (this.colorCounts[i] != 0) {
								levelComplete = false;
								break;
							}
						}

						// When all four counters are 0, the next level is unlocked and the host
						// gets result 2; the scan still goes on removing balls.
						if (levelComplete) {
							this.host.stageData.unlockLevel(this.level + 1);
							this.host.setResultIndex(2);
							this.host.changeState((byte) 21);
						}

						// Colour and screen position are read before the cell is cleared.
						int[] effect = { this.grid[row][col].getColor(), columnToX(col), rowToY(row) };
						this.effects.addElement(effect);
						this.grid[row][col] = null;
					}
				}
			}
		}

		return collectCount;
	}

	/**
	 * Key masks are tested with Draw.isKey; in bonus mode the same keys pick and use a tool
	 * instead of moving the cursor.
	 */
	public final void onKey(int key) {
		// bonus mode input
		if (this.bonusMode) {
			if (Draw.isKey(key, 2304)) {
				// Adding 1 or 2 mod 3 steps forward or back through the three tools; from 0, going
				// back gives 2.
				this.selectedTool = (this.selectedTool + 1) % 3;
				return;
			}

			if (Draw.isKey(key, 1028)) {
				this.selectedTool = (this.selectedTool + 2) % 3;
				return;
			}

			if (Draw.isKey(key, 16416)) {
				// A tool with none left is ignored, and bonus mode stays open.
				if (this.toolCounts[this.selectedTool] > 0) {
					--this.toolCounts[this.selectedTool];
					this.cursor.rotate(this.selectedTool);
					this.toolCooldowns[this.selectedTool] = 20;
					this.bonusMode = false;
				}
			}
		} else {
			byte spawnDirs = 4;
			// cursor move
			if (Draw.isKey(key, 4112)) {
				// isEmptyCell also rejects cells outside first index 2 to 14 and second index 2 to
				// 10, so cursor moves stay inside that band.
				if (this.isEmptyCell(this.cursor.row, this.cursor.col - 1)) {
					this.cursor.move(0, -1);
				}
			} else if (Draw.isKey(key, 8256)) {
				if (this.isEmptyCell(this.cursor.row, this.cursor.col + 1)) {
					this.cursor.move(0, 1);
				}
			} else if (Draw.isKey(key, 2304)) {
				if (this.isEmptyCell(this.cursor.row + 1, this.cursor.col)) {
					this.cursor.move(1, 0);
				}
			} else if (Draw.isKey(key, 1028)) {
				if (this.isEmptyCell(this.cursor.row - 1, this.cursor.col)) {
					this.cursor.move(-1, 0);
				}
			} else if (Draw.isKey(key, 16416)) {
				// place the balls only when all four neighbours of the cursor are free
				if (this.grid[this.cursor.row - 1][this.cursor.col] == null
						&& this.grid[this.cursor.row + 1][this.cursor.col] == null
						&& this.grid[this.cursor.row][this.cursor.col - 1] == null
						&& this.grid[this.cursor.row][this.cursor.col + 1] == null) {
					// limits[side] = {first index, second index} of the cell where that side's ball stops
					int[][] limits = new int[spawnDirs][2];
					// side 0: scan towards the highest second index
					limits[0][0] = this.cursor.row;
					// If the scan meets no ball, this side's ball stops at the last cell, 12.
					limits[0][1] = 12;
					int y = this.cursor.col + 1;
					while (y < 13) {
						if (this.grid[this.cursor.row][y] != null) {
							// Example: with the cursor at second index 5 and a ball at 9, this
							// side's ball stops at 8. The neighbour check keeps every stop at
							// least one cell from the cursor.
							limits[0][1] = y - 1;
							break;
						}
						++y;
					}
					// side 1: scan towards second index 0
					limits[1][0] = this.cursor.row;
					limits[1][1] = 0;
					y = this.cursor.col - 1;
					while (y >= 0) {
						if (this.grid[this.cursor.row][y] != null) {
							limits[1][1] = y + 1;
							break;
						}
						--y;
					}
					// side 2: scan towards the highest first index
					limits[2][0] = 16;
					limits[2][1] = this.cursor.col;
					y = this.cursor.row + 1;
					while (y < 17) {
						if (this.grid[y][this.cursor.col] != null) {
							limits[2][0] = y - 1;
							break;
						}
						++y;
					}
					// side 3: scan towards first index 0
					limits[3][0] = 0;
					limits[3][1] = this.cursor.col;
					y = this.cursor.row - 1;
					while (y >= 0) {
						if (this.grid[y][this.cursor.col] != null) {
							limits[3][0] = y + 1;
							break;
						}
						--y;
					}

					// Each ball gets its side number and an offset of (cursor minus stop) × 16 px,
					// since minus binds before the shift, so it is first drawn at the cursor.
					// Cursor 5 and stop 8 give -48. Side numbers match the getDirection values
					// dropBalls slides by.
					Ball ball;
					(ball = new Ball(this.cursor.getFaces()[0], 0)).setOffset(this.cursor.col - limits[0][1] << 4, 0);
					this.grid[limits[0][0]][limits[0][1]] = ball;
					(ball = new Ball(this.cursor.getFaces()[1], 1)).setOffset(this.cursor.col - limits[1][1] << 4, 0);
					this.grid[limits[1][0]][limits[1][1]] = ball;
					(ball = new Ball(this.cursor.getFaces()[2], 2)).setOffset(0, this.cursor.row - limits[2][0] << 4);
					this.grid[limits[2][0]][limits[2][1]] = ball;
					(ball = new Ball(this.cursor.getFaces()[3], 3)).setOffset(0, this.cursor.row - limits[3][0] << 4);
					this.grid[limits[3][0]][limits[3][1]] = ball;
					// New faces for the next shot; state 0 makes update wait for these balls to
					// stop before matching.
					this.cursor.randomizeFaces();
					this.state = 0;
				}
			}
		}

	}

	private boolean isEmptyCell(int row, int col) {
		if (row >= 2 && col >= 2 && row <= 14 && col <= 10) {
			return this.grid[row][col] == null;
		} else {
			return false;
		}
	}

	/**
	 * Draws back to front, ending with the toolbar in bonus mode. Effects are also moved here, so
	 * their speed follows the paint rate.
	 */
	public final void paint(Graphics graphics) {
		Draw.drawImage(graphics, Draw.image("/gamebg.png"), 0, 0, 0);
		this.cursor.paintRing(graphics);
		int centerX = this.W >> 1;
		Draw.drawImage(graphics, Draw.image("/topdi.png"), centerX, 6, 3);
		Draw.drawImage(graphics, Draw.image("/gq.png"), centerX, 6, 10);
		// The level is shown one-based.
		Draw.drawNumber(graphics, Draw.image("/num0.png"), false, this.level + 1, centerX + 3, 6, 6);

		for (int i = 0; i < 4; ++i) {
			Draw.drawNumber(graphics, Draw.image("/num2.png"), false, this.colorCounts[i],
					Layout.cornerPositions[i][0], Layout.cornerPositions[i][1], 3);
			// blinking ring around the highlighted counter
			if (i == this.animFrame && this.animTicks % 4 != 0) {
				Draw.drawImage(graphics, Draw.image("/guanhuan.png"), Layout.cornerPositions[i][0],
						Layout.cornerPositions[i][1], 3);
			}
		}

		int timeY = this.H - 8;
		Draw.drawImage(graphics, Draw.image("/timebg.png"), centerX + 5, timeY, 3);
		Draw.drawImage(graphics, Draw.image("/time.png"), centerX - 10, timeY, 10);
		Draw.drawDigits(graphics, Draw.image("/num1.png"), true, this.timerDigits, centerX, timeY, 6);

		for (int toolIdx = 0; toolIdx < this.toolCooldowns.length; ++toolIdx) {
			if (this.toolCooldowns[toolIdx] != 0) {
				// The image's y is a quarter of the screen height plus 10 px per cooldown tick, so
				// it starts 200 px lower and rises as the cooldown runs down.
				Draw.drawImage(graphics,
						Draw.image(new StringBuffer().append("/dao").append(toolIdx).append(".png").toString()),
						this.W >> 1, (this.H >> 2) + this.toolCooldowns[toolIdx] * 10, 3);
			}
		}

		for (int row = 0; row < this.grid.length; ++row) {
			for (int col = 0; col < this.grid[row].length; ++col) {
				if (this.grid[row][col] != null) {
					this.grid[row][col].paint(graphics, columnToX(col), rowToY(row));
				}
			}
		}

		for (int i = 0; i < this.effects.size(); ++i) {
			int[] effect = (int[]) this.effects.elementAt(i);
			Image ballImage = Draw.image("/qiu.png");
			// The ball sheet holds 7 equal frames side by side, picked by colour.
			int frameWidth = ballImage.getWidth() / 7;
			int frameHeight = ballImage.getHeight();
			Draw.drawRegion(graphics, ballImage, effect[0] * frameWidth, 0, frameWidth, frameHeight, 0, effect[1],
					effect[2], 3);
			// Each paint moves the sprite down by a step from Draw.random(15, 20).
			effect[2] += Draw.random(15, 20);
			// collected balls fall until they leave the screen
			if (effect[2] > this.H) {
				this.effects.removeElementAt(i);
				// Stepping i back keeps the element shifted into slot i from being skipped.
				--i;
			}
		}

		if (this.bonusMode) {
			this.drawToolbar(graphics);
		}

	}

	/**
	 * The seconds left on the clock.
	 */
	public final int getScore() {
		return this.timeLeft;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Cell to screen x at 16 px per cell: second index 12 gives 216.
	 */
	public static int columnToX(int col) {
		return 24 + col * 16;
	}

	/**
	 * Cell to screen y at 16 px per cell: first index 16 gives 278.
	 */
	public static int rowToY(int row) {
		return 22 + row * 16;
	}

	/**
	 * Only the entries pending on entry are processed, one breadth layer; new neighbours wait for
	 * the next call. A ball whose match result is 1 is filled and spreads to its occupied
	 * neighbours; a result of 0 is filled without spreading. A match colour above 9 is replaced by
	 * the colour of a filled ball.
	 */
	private void floodFill(Vector pending, Vector filled, int targetValue) {
		int[] top = null;

		// The count is taken once and entries leave from the front, so neighbours appended during
		// this call wait for the next one.
		for (int size = pending.size(); size > 0; --size) {
			top = (int[]) pending.elementAt(0);
			pending.removeElementAt(0);
			if (this.grid[top[0]][top[1]] != null) {
				int result;
				// Balls whose match result is neither 0 nor 1 are skipped and not added to filled.
				if ((result = this.grid[top[0]][top[1]].match(targetValue)) == 1 || result == 0) {
					if (this.matchColor > 9) {
						this.matchColor = this.grid[top[0]][top[1]].getColor();
					}

					// State 2 marks the ball as part of a group; collectReady keeps the board
					// waiting while any remain.
					this.grid[top[0]][top[1]].setState((byte) 2);
					filled.addElement(top);
					if (result == 1) {
						if (this.isOccupied(top[0] - 1, top[1]))
							pending.addElement(new int[] { top[0] - 1, top[1] });

						if (this.isOccupied(top[0] + 1, top[1]))
							pending.addElement(new int[] { top[0] + 1, top[1] });

						if (this.isOccupied(top[0], top[1] - 1))
							pending.addElement(new int[] { top[0], top[1] - 1 });

						if (this.isOccupied(top[0], top[1] + 1))
							pending.addElement(new int[] { top[0], top[1] + 1 });
					}
				}
			}
		}

	}

	/**
	 * Off-grid cells count as empty, so the fill stops at the edges.
	 */
	private boolean isOccupied(int row, int col) {
		if (row >= 0 && row < 17 && col >= 0 && col < 13) {
			return this.grid[row][col] != null;
		} else {
			return false;
		}
	}

	/**
	 * Draws the tool panel over a tiled background, centred on x = W minus half the panel width.
	 * Each of the three tools gets a row with its icon and remaining count; the selected row also
	 * gets a highlight bar and the tool's name.
	 */
	private void drawToolbar(Graphics graphics) {
		Layout.paintBackground(graphics);
		Image background = Draw.image("/dj_bg.png");
		int top = this.H - background.getHeight() - Draw.image("/bt.png").getHeight();
		int x = this.W - background.getWidth() / 2;
		int backgroundWidth = background.getWidth();
		Draw.drawImage(graphics, background, x, top, 17);
		Image icons = Draw.image("/daojuicon.png");
		int iconWidth = icons.getWidth() / 2;
		int iconHeight = icons.getHeight() / 3;
		int y = top + (17 + iconWidth / 2);

		for (int tool = 0; tool < 3; ++tool) {
			if (this.selectedTool == tool) {
				// Bar height follows the current font; the bar spans from x = 50 to the panel's
				// centre line.
				int barHeight = graphics.getFont().getHeight() + 5;
				graphics.setColor(2644264);
				graphics.fillRect(50, y - barHeight / 2, this.W - backgroundWidth / 2 - 50, barHeight);
				graphics.setColor(16747008);
				graphics.drawRect(50, y - barHeight / 2, this.W - backgroundWidth / 2 - 50, barHeight);
				graphics.setColor(9633141);
				// Anchor 33 is HCENTER | BOTTOM in MIDP Graphics, so the name is centred on x
				// minus the panel width.
				graphics.drawString(Layout.toolNames[tool], x - backgroundWidth, y + barHeight / 2 - 2, 33);
				// the right half of the icon sheet holds the highlighted icons
				Draw.drawRegion(graphics, icons, iconWidth, iconHeight * tool, iconWidth, iconHeight, 0, x, y, 3);
			} else {
				Draw.drawRegion(graphics, icons, 0, iconHeight * tool, iconWidth, iconHeight, 0, x, y, 3);
			}

			Draw.drawNumber(graphics, Draw.image("/num0.png"), false, this.toolCounts[tool], x + iconWidth / 2,
					y + iconHeight / 2, 40);
			// Rows sit one icon height plus 2 px apart.
			y += iconHeight + 2;
		}

	}

	public final boolean getBonusMode() {
		return this.bonusMode;
	}

	public final void setBonusMode(boolean mode) {
		this.bonusMode = mode;
	}
}
