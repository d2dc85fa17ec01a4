/*
 * Models five-cell puzzle pieces on a grid. Each subclass's init fills points with the piece's
 * orientations as lists of cells, and the static block registers one instance of each of twelve
 * classes under key 5. genRandomFigure draws one of those shared instances at random. matchFigure
 * tells whether a set of board cells could all lie inside one placement of the piece, by sliding
 * the cells toward the origin and checking each orientation.
 */
package com.obbevel.pentass.figure;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public abstract class Figure {

    static Map<Integer, Vector<Figure>> allFigures = new TreeMap<Integer, Vector<Figure>>();
    /**
     * Holds one inner vector per orientation; getVolume reads only the first, so all orientations
     * are expected to hold the same number of cells.
     */
    Vector<Vector<Point>> points;

    static {
        Vector<Figure> fig5 = new Vector<Figure>();
        fig5.add(new Figure5_1());
        fig5.add(new Figure5_2());
        fig5.add(new Figure5_3());
        fig5.add(new Figure5_4());
        fig5.add(new Figure5_5());
        fig5.add(new Figure5_6());
        fig5.add(new Figure5_7());
        fig5.add(new Figure5_8());
        fig5.add(new Figure5_9());
        fig5.add(new Figure5_10());
        fig5.add(new Figure5_11());
        fig5.add(new Figure5_12());
        allFigures.put(5, fig5);
    }

    public Figure() {
        init();
    }

    /**
     * Returns the smallest row and the smallest column among points, starting from the two shift
     * values. A shift below every cell therefore caps the result, and an empty vector returns the
     * shifts unchanged.
     */
    private static Point getCloseToZeros(Vector<Point> points, int shiftX, int shiftY) {
        Point p = new Point(shiftX, shiftY);
        for (Point pp : points) {
            if (pp.getCol() < p.getCol()) {
                p.setCol(pp.getCol());
            }
            if (pp.getRow() < p.getRow()) {
                p.setRow(pp.getRow());
            }
        }
        return p;
    }

    /**
     * Tries sixteen origins: the anchor moved back 0 to 3 rows and 0 to 3 columns, skipping any
     * origin that would fall below zero. Example: cells at row 4, columns 6 to 8, with shifts at
     * least that large, give an anchor of row 4, column 6. The unmoved origin maps them to row 0,
     * columns 0 to 2, so any orientation holding those cells matches. The order of tries changes
     * only speed, not the result.
     */
    public boolean matchFigure(Vector<Point> points, int shiftX, int shiftY) {
        Point closestToZeros = getCloseToZeros(points, shiftX, shiftY);
        if (containsAllPoints(points, closestToZeros.getRow(), closestToZeros.getCol())) {
            return true;
        }
        if (closestToZeros.getRow() > 0 && containsAllPoints(points, closestToZeros.getRow() - 1, closestToZeros.getCol())) {
            return true;
        }
        if (closestToZeros.getRow() > 0 && closestToZeros.getCol() > 0 && containsAllPoints(points, closestToZeros.getRow() - 1, closestToZeros.getCol() - 1)) {
            return true;
        }
        if (closestToZeros.getRow() > 0 && closestToZeros.getCol() > 1 && containsAllPoints(points, closestToZeros.getRow() - 1, closestToZeros.getCol() - 2)) {
            return true;
        }
        if (closestToZeros.getRow() > 0 && closestToZeros.getCol() > 2 && containsAllPoints(points, closestToZeros.getRow() - 1, closestToZeros.getCol() - 3)) {
            return true;
        }
        if (closestToZeros.getCol() > 0 && containsAllPoints(points, closestToZeros.getRow(), closestToZeros.getCol() - 1)) {
            return true;
        }
        if (closestToZeros.getCol() > 1 && containsAllPoints(points, closestToZeros.getRow(), closestToZeros.getCol() - 2)) {
            return true;
        }
        if (closestToZeros.getCol() > 2 && containsAllPoints(points, closestToZeros.getRow(), closestToZeros.getCol() - 3)) {
            return true;
        }
        if (closestToZeros.getRow() > 1 && containsAllPoints(points, closestToZeros.getRow() - 2, closestToZeros.getCol())) {
            return true;
        }
        if (closestToZeros.getRow() > 1 && closestToZeros.getCol() > 0 && containsAllPoints(points, closestToZeros.getRow() - 2, closestToZeros.getCol() - 1)) {
            return true;
        }
        if (closestToZeros.getRow() > 1 && closestToZeros.getCol() > 1 && containsAllPoints(points, closestToZeros.getRow() - 2, closestToZeros.getCol() - 2)) {
            return true;
        }
        if (closestToZeros.getRow() > 1 && closestToZeros.getCol() > 2 && containsAllPoints(points, closestToZeros.getRow() - 2, closestToZeros.getCol() - 3)) {
            return true;
        }
        if (closestToZeros.getRow() > 2 && containsAllPoints(points, closestToZeros.getRow() - 3, closestToZeros.getCol())) {
            return true;
        }
        if (closestToZeros.getRow() > 2 && closestToZeros.getCol() > 0 && containsAllPoints(points, closestToZeros.getRow() - 3, closestToZeros.getCol() - 1)) {
            return true;
        }
        if (closestToZeros.getRow() > 2 && closestToZeros.getCol() > 1 && containsAllPoints(points, closestToZeros.getRow() - 3, closestToZeros.getCol() - 2)) {
            return true;
        }
        if (closestToZeros.getRow() > 2 && closestToZeros.getCol() > 2 && containsAllPoints(points, closestToZeros.getRow() - 3, closestToZeros.getCol() - 3)) {
            return true;
        }
        return false;
    }

    /**
     * For each orientation, counts the given cells that land on one of its cells after moving back
     * shiftX rows and shiftY columns. Every given cell must land for a match, though cells of the
     * orientation may stay uncovered. An empty vector matches the first orientation at once.
     */
    private boolean containsAllPoints(Vector<Point> points, int shiftX, int shiftY) {
        for (Vector<Point> figPoints : this.points) {
            int counter =0;
            for (Point point : points) {
                for (Point figPoint : figPoints) {
                    if (point.getCol() - shiftY == figPoint.getCol() && point.getRow() - shiftX == figPoint.getRow()) {
                        counter++;
                        break;
                    }
                }
            }
            if (counter == points.size()){
                return true;
            }
        }
        return false;
    }

    public abstract int getDrawable();
    public abstract int getColorImage();

    public int getAlterDrawable() {
        return -1;
    }

    protected abstract void init();

    public Vector<Vector<Point>> getPoints() {
        return points;
    }

    public int getVolume() {
        return points.get(0).size();
    }

    /**
     * Math.random() is below 1, so the index stays between 0 and size-1. A volume other than 5
     * gets null from the map and throws NullPointerException.
     */
    public static Figure genRandomFigure(int volume) {
        int nextInt = (int) (allFigures.get(volume).size() * Math.random());
        return allFigures.get(volume).get(nextInt);
    }

    @Override
    public String toString() {
        return "Figure " + getVolume() + " image=" + getDrawable()
                + " alterImage=" + getAlterDrawable();
    }
}
