/*
 * Base for fixed five-cell board shapes. Each subclass fills points in init, with one list of
 * (row, col) cells per orientation. The class keeps a static registry of one shared instance per
 * shape, keyed by cell count. matchFigure tests a set of board cells against every orientation:
 * getCloseToZeros finds the cells' upper-left corner, and containsAllPoints tests each offset near
 * that corner. genRandomFigure and getFigureByIndex hand out registry instances directly, and
 * figureIndex maps an instance back to its position.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.Vector;

public abstract class Figure {
	
	/**
	 * Only key 5 is filled, so genRandomFigure with any other volume gets null from the map and
	 * throws NullPointerException. The order of figures5 fixes the indexes used by figureIndex and
	 * getFigureByIndex: Figure5_1 is at 0 and Figure5_12 at 11.
	 */
	static Map<Integer, Vector<Figure>> allFigures = new TreeMap<Integer, Vector<Figure>>();

	static {
		Vector<Figure> figures5 = new Vector<Figure>();
		
		figures5.add(new Figure5_1());
		figures5.add(new Figure5_2());
		figures5.add(new Figure5_3());
		figures5.add(new Figure5_4());
		figures5.add(new Figure5_5());
		figures5.add(new Figure5_6());
		figures5.add(new Figure5_7());
		figures5.add(new Figure5_8());
		figures5.add(new Figure5_9());
		figures5.add(new Figure5_10());
		figures5.add(new Figure5_11());
		figures5.add(new Figure5_12());
		
		allFigures.put(5, figures5);
	}	
	
	static Random rand = new Random();
	
	Vector<Vector<Point>> points;
	
	
	
	protected abstract void init();
	public abstract ElementType getColorType();
	
	
	/**
	 * init runs from this constructor, before any subclass field initializers, so overrides must
	 * only set points.
	 */
	public Figure() {
		init();
	}
	
	
	
	/**
	 * A variant matches when every needed point, shifted by (-row, -col), equals some cell of that
	 * variant. Extra cells in the variant are allowed, and an empty pp matches the first variant.
	 */
	private boolean containsAllPoints(Vector<Point> pp, int row, int col) {
		
		for (Vector<Point> fig : points) {
			int contPoints = 0;
			for (Point neededPoint : pp) {
				for (Point containsPoint : fig) {
					if (neededPoint.getCol() - col == containsPoint.getCol()
							&& neededPoint.getRow() - row == containsPoint.getRow()) {
						contPoints++;
						break;
					}
				}
			}
			
			if (contPoints == pp.size())
				return true;
		}
		
		return false;
	}

	
	
	/**
	 * indexOf compares with equals, which these classes don't override, so only registry instances
	 * are found and any other instance gives -1, which getFigureByIndex turns into null.
	 */
	public static int figureIndex(Figure f) {
		return allFigures.get(5).indexOf(f);
	}
	
	
	
	public static Figure genRandomFigure(int figureVolume){
		int figureIndex = rand.nextInt(allFigures.get(figureVolume).size());
		return allFigures.get(figureVolume).get(figureIndex);
	}
	
	
	
	/**
	 * Row and column minima are taken separately, starting from (row, col) as the upper bound. For
	 * points (2,3) and (4,1) with bounds (9,9) the result is (2,1), which need not be one of the
	 * points.
	 */
	private static Point getCloseToZeros(Vector<Point> points, int row, int col) {

		Point p = new Point(row, col);
		for (Point point : points) {
			if (point.getCol() < p.getCol())
				p.setCol(point.getCol());
			if (point.getRow() < p.getRow())
				p.setRow(point.getRow());
		}
		return p;

	}

	
	
	public static Figure getFigureByIndex(int figureIndex){
		if(figureIndex < 0)
			return null;
		return allFigures.get(5).get(figureIndex);
	}
	
	
	
	public Vector<Vector<Point>> getPoints() {
		return points;
	}
	
	
	
	public int getVolume(){
		return points.get(0).size();
	}
	
	
	
	public boolean matchFigure(Vector<Point> pp, int maxRow, int maxCol) {
		/* this method matches the needed points pp against each variant of this figure,
		shifted by some offset from the upper-left corner of the needed points */
		
		// find the upper-left corner of the needed points
		Point p = getCloseToZeros(pp, maxRow, maxCol);

		// return as soon as one offset matches
		if (containsAllPoints(pp, p.getRow(), p.getCol()))
			return true;
		
		// Each check moves the variant origin up to three rows up and three columns left of the
		// corner, and the guards keep it from going negative. For corner (1,2) the origins tried
		// are (1,2), (0,2), (0,1), (0,0), (1,1) and (1,0), in that order.
		if(p.getRow() > 0){
			if(containsAllPoints(pp, p.getRow() - 1, p.getCol()))
				return true;
			if(p.getCol() > 0){
				if(containsAllPoints(pp, p.getRow() - 1, p.getCol() - 1))
					return true;			
				if(p.getCol() > 1){
					if(containsAllPoints(pp, p.getRow() - 1, p.getCol() - 2))
						return true;
					if(p.getCol() > 2){
						if(containsAllPoints(pp, p.getRow() - 1, p.getCol() - 3))
							return true;
					}
				}
			}
			
			if(p.getRow() > 1){
				if(containsAllPoints(pp, p.getRow() - 2, p.getCol()))
					return true;
				if(p.getCol() > 0){
					if(containsAllPoints(pp, p.getRow() - 2, p.getCol() - 1))
						return true;			
					if(p.getCol() > 1){
						if(containsAllPoints(pp, p.getRow() - 2, p.getCol() - 2))
							return true;
						if(p.getCol() > 2){
							if(containsAllPoints(pp, p.getRow() - 2, p.getCol() - 3))
								return true;
						}
					}
				}
				
				if(p.getRow() > 2){
					if(containsAllPoints(pp, p.getRow() - 3, p.getCol()))
						return true;
					if(p.getCol() > 0){
						if(containsAllPoints(pp, p.getRow() - 3, p.getCol() - 1))
							return true;			
						if(p.getCol() > 1){
							if(containsAllPoints(pp, p.getRow() - 3, p.getCol() - 2))
								return true;
							if(p.getCol() > 2){
								if(containsAllPoints(pp, p.getRow() - 3, p.getCol() - 3))
									return true;
							}
						}
					}
				}				
			}
		}
		
		if(p.getCol() > 0){
			if(containsAllPoints(pp, p.getRow(), p.getCol() - 1))
				return true;			
			if(p.getCol() > 1){
				if(containsAllPoints(pp, p.getRow(), p.getCol() - 2))
					return true;
				if(p.getCol() > 2){
					if(containsAllPoints(pp, p.getRow(), p.getCol() - 3))
						return true;
				}
			}
		}

		return false;
	}
	
	
	
	@Override
	public String toString() {
		return "Figure "+this.getVolume();
	}	
}
