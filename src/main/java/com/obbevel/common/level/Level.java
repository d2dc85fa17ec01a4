/*
 * Holds one level's settings: board size, bonus count and CPU strength, plus either rocks and who
 * moves first, or color, score, gem and move targets. Each constructor fills one of those two
 * groups, and fields it skips keep their defaults: targets and colorsNum stay -1, rocksNum 0 and
 * isPlayerFirstMove true. Both constructors reject bonusesNum above 5 with
 * IllegalArgumentException. Setters can change the target fields and the level number afterwards.
 */
package com.obbevel.common.level;

public class Level {

	/**
	 * cpuLevel is stored as given and never checked against these two values.
	 */
	public static final int CPU_LEVEL_EASY = 0;

	public static final int CPU_LEVEL_HARD = 1;

	int boardRows, boardCols;

	boolean isPlayerFirstMove = true;

	int bonusesNum;

	int cpuLevel;

	int rocksNum;
	
	// number represents level's number, actually
	int number = 0;
	
	int colorsNum = -1;
	int targetScore = -1; 
	int targetGems = -1; 
	int targetMoves = -1;

	public Level(int boardRows, int boardCols, int bonusesNum, int cpuLevel, int colorsNum, int targetScore, int targetGems, int targetMoves) {
			this.boardRows = boardRows;
			this.boardCols = boardCols;
			// Only the upper bound is checked: 5 passes, 6 throws, and negative values are kept.
			if (bonusesNum > 5) {
				throw new IllegalArgumentException();
			}
			this.bonusesNum = bonusesNum;
		this.cpuLevel = cpuLevel;
		this.colorsNum = colorsNum;
		this.targetScore = targetScore;
		this.targetGems = targetGems;
		this.targetMoves = targetMoves;
	}
	
	public Level(int boardRows, int boardCols,
			boolean isPlayerFirstMove, int bonusesNum, int cpuLevel, int rocksNum) {
		this.boardRows = boardRows;
		this.boardCols = boardCols;
		this.isPlayerFirstMove = isPlayerFirstMove;
		// Same bound as the other constructor, checked after the board size and move order are
		// assigned.
		if (bonusesNum > 5) {
			throw new IllegalArgumentException();
		}
		this.bonusesNum = bonusesNum;
		this.cpuLevel = cpuLevel;
		this.rocksNum = rocksNum;
	}

	public int getBoardRows() {
		return boardRows;
	}

	public int getBoardCols() {
		return boardCols;
	}

	public boolean isPlayerFirstMove() {
		return isPlayerFirstMove;
	}

	public int getBonusesNum() {
		return bonusesNum;
	}

	public int getCPULevel() {
		return cpuLevel;
	}

	public void setNumber(int level) {
		this.number = level;
		
	}
	
	public int getNumber() {
		return number;
	}
	
	public int getRocksNum() {
		return rocksNum;
	}

	public int getColorsNum() {
		return colorsNum;
	}

	public void setColorsNum(int colorsNum) {
		this.colorsNum = colorsNum;
	}

	public int getTargetScore() {
		return targetScore;
	}

	public void setTargetScore(int targetScore) {
		this.targetScore = targetScore;
	}

	public int getTargetGems() {
		return targetGems;
	}

	public void setTargetGems(int targetGems) {
		this.targetGems = targetGems;
	}

	public int getTargetMoves() {
		return targetMoves;
	}

	public void setTargetMoves(int targetMoves) {
		this.targetMoves = targetMoves;
	}


}
