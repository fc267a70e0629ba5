package com.valroto.yuan;

/**
 * Stage table shared by GameBoard and DirectionRing. levelSettings[stage] holds the four colour
 * targets (colours 0-3), the number of colours in play (4..7, the rows of the ball sprites) and
 * the seconds on the clock; levelTools[stage] holds the uses of tools 0-2.
 */
public interface LevelData {
	int[][] levelSettings = {
			{6, 6, 6, 6, 4, 240}, {9, 6, 6, 9, 4, 240}, {9, 9, 9, 9, 5, 240}, {12, 9, 9, 12, 5, 240},
			{12, 12, 12, 12, 5, 270}, {15, 12, 12, 15, 6, 270}, {15, 15, 15, 15, 6, 300},
			{18, 15, 15, 18, 6, 300}, {18, 18, 18, 18, 7, 300}, {21, 21, 21, 21, 7, 300}};
	int[][] levelTools = {
			{3, 3, 2}, {3, 3, 2}, {3, 3, 2}, {2, 2, 2}, {2, 2, 2},
			{2, 2, 1}, {2, 2, 1}, {1, 1, 1}, {1, 1, 1}, {1, 1, 1}};
}
