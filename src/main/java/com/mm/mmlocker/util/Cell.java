/*
 * Builds the nine dots once, when the class loads, into a static table. of() is the only way to
 * reach one, so the same row and column always give the same object.
 */
package com.mm.mmlocker.util;

/**
 * One dot of the 3x3 pattern grid. There is one instance per dot, so cells compare by identity
 * and a pattern is a list of them in the order they were drawn.
 */
public final class Cell {
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new Cell(row, column);
            }
        }
    }

    public final int row;
    public final int column;

    private Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public static Cell of(int row, int column) {
        // Rows and columns run from 0 to 2, and any other value throws here instead of indexing
        // past the table.
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            throw new IllegalArgumentException("no cell at row " + row + ", column " + column);
        }
        return CELLS[row][column];
    }

    @Override
    public String toString() {
        return "(row=" + row + ",column=" + column + ")";
    }
}
