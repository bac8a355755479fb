/*
 * Holds the state and drawing of a board with three levels of 3×3 cells, as shared static fields.
 * After a move, checkWin gets the mover's colour and coordinates and runs the stack, slice, row
 * and diagonal checks in that order. The first complete line it finds has its cells written to
 * Cube.winningLine through setHighlight, and its colour to Cube.winner through setWinner.
 * paintBoard draws the pieces and the slanted level outlines during play, colouring the levels the
 * current player may choose. paintHighlighted draws the same picture in the winner's colour and
 * makes the winning cells blink by flipping blink on each call. cellWidth, cellHeight, boardWidth
 * and boardHeight are read but not assigned in this class, so they must be set before the
 * constructor computes the centring offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Board {

  /**
   * Indexed [level][row][column]; -1 marks an empty cell, and any other value is a player index
   * used directly into Player.COLORS, so it must be a valid index there.
   */
  public static int cells[][][];
  /**
   * Count of occupied cells per level; paintBoard treats a level with 9 as full and stops offering
   * it.
   */
  public static int sliceCounts[];
  /**
   * Starts at 3; when it is 1, paintBoard offers a non-full level even if it is the current
   * player's lastPlan.
   */
  public static int openPlans;
  /**
   * Horizontal step per row; each column step also shifts left by cellWidth/3 (integer division),
   * so a cellWidth of 30 gives a 10-pixel slant per column.
   */
  public static int cellWidth;
  public static int cellHeight;
  /**
   * Used both to centre the board and as the right end of each level's top outline line.
   */
  public static int boardWidth;
  public static int boardHeight;
  /**
   * Set by the constructor from the screen size; negative when the board is wider or taller than
   * the screen.
   */
  public static int offsetX;
  public static int offsetY;
  /**
   * Flipped at the end of every paintHighlighted call, so the winning cells show on alternate
   * calls only.
   */
  public static boolean blink = false;

  public Board() {

    // These are static fields reached through this, so building a new Board replaces the grid and
    // counts that all other code sees through Board.
    this.cells = new int[3][3][3];
    this.sliceCounts = new int[3];

    this.openPlans = 3;

    // Centres the board, e.g. screenWidth 176 and boardWidth 120 give offsetX 28; an odd leftover
    // pixel is dropped by the integer division.
    offsetX = (Cube.screenWidth - boardWidth)/2;
    offsetY = (Cube.screenHeight - boardHeight)/2;

    // Every cell must start at -1, because a fresh int array holds 0, which the checks and
    // painters would read as a piece of player 0.
    for (int level = 0; level < 3; level++) {
      for (int row = 0; row < 3; row++) {
        for (int column = 0; column < 3; column++) {
          this.cells[level][row][column] = -1;
        }
      }
    }
    for (int level = 0; level < 3; level++) {
      this.sliceCounts[level] = 0;
    }
  }

  /**
   * The result is reported only through Cube.winner and Cube.winningLine; if no line is complete,
   * nothing is written and Cube.winner keeps its previous value. The level argument is not needed
   * by checkStack, since a stack spans all three levels.
   */
  public void checkWin(int color, int row, int column, int level) {
    if (this.checkStack(color, row, column))
      return;
    if (this.checkSlice(color, row, column, level))
      return;
    if (this.checkRow(color, row, column, level))
      return;
    if (this.checkDiagonal(color, row, column, level))
      return;
  }

  // stores the start, middle and end cell of the winning line
  public void setHighlight(int row1, int column1, int level1, int row2, int column2, int level2) {
    // Each row of winningLine is {row, column, level}; row 0 holds the start cell, row 1 the
    // middle, row 2 the end.
    Cube.winningLine[0][0] = row1;
    Cube.winningLine[0][1] = column1;
    Cube.winningLine[0][2] = level1;

    // Valid because every line spans coordinates 0 to 2 or stays fixed. From 0 to 2 gives 0+1=1;
    // from 2 to 0 gives 2+(-2)/2=1; for equal ends the coordinate stays unchanged.
    int rowM = row1 + (row2 - row1)/2;
    int columnM = column1 + (column2 - column1)/2;
    int levelM = level1 + (level2 - level1)/2;

    Cube.winningLine[1][0] = rowM;
    Cube.winningLine[1][1] = columnM;
    Cube.winningLine[1][2] = levelM;

    Cube.winningLine[2][0] = row2;
    Cube.winningLine[2][1] = column2;
    Cube.winningLine[2][2] = level2;
  }

  /**
   * Checks the three cells at the same row and column on levels 0, 1 and 2, and highlights from
   * level 0 to level 2.
   */
  public boolean checkStack(int color, int row, int column) {
    if (this.cells[0][row][column] == color &&
        this.cells[1][row][column] == color &&
        this.cells[2][row][column] == color) {
      this.setHighlight(row, column, 0, row, column, 2);
      this.setWinner(color);
      return true;
    }
    return false;
  }

  /**
   * With the row fixed, tests the straight line across the given level first. It then tests two
   * lines that change level as the column changes. Those two ignore the column and level
   * arguments, so they are checked wherever the move was placed in this row.
   */
  public boolean checkRow(int color, int row, int column, int level) {
    if (this.cells[level][row][0] == color &&
        this.cells[level][row][1] == color &&
        this.cells[level][row][2] == color) {
      this.setHighlight(row, 0, level, row, 2, level);
      this.setWinner(color);
      return true;
    }
    if (this.cells[0][row][0] == color &&
        this.cells[1][row][1] == color &&
        this.cells[2][row][2] == color) {
      // For example, cells[0][row][0], cells[1][row][1] and cells[2][row][2] give a highlight from
      // (row,0,0) to (row,2,2), with its middle at (row,1,1).
      this.setHighlight(row, 0, 0, row, 2, 2);
      this.setWinner(color);
      return true;
    }
    if (this.cells[2][row][0] == color &&
        this.cells[1][row][1] == color &&
        this.cells[0][row][2] == color) {
      // The reverse climb: level 2 at column 0 down to level 0 at column 2.
      this.setHighlight(row, 0, 2, row, 2, 0);
      this.setWinner(color);
      return true;
    }
    return false;
  }

  /**
   * Same three tests as checkRow with the column fixed and the row varying, first within the given
   * level, then across levels where level equals row or 2 minus row.
   */
  public boolean checkSlice(int color, int row, int column, int level) {
    if (this.cells[level][0][column] == color &&
        this.cells[level][1][column] == color &&
        this.cells[level][2][column] == color) {
      this.setHighlight(0, column, level, 2, column, level);
      this.setWinner(color);
      return true;
    }
    if (this.cells[0][0][column] == color &&
        this.cells[1][1][column] == color &&
        this.cells[2][2][column] == color) {
      this.setHighlight(0, column, 0, 2, column, 2);
      this.setWinner(color);
      return true;
    }
    if (this.cells[2][0][column] == color &&
        this.cells[1][1][column] == color &&
        this.cells[0][2][column] == color) {
      this.setHighlight(0, column, 2, 2, column, 0);
      this.setWinner(color);
      return true;
    }
    return false;
  }

  /**
   * Only cells on a diagonal of their own level reach a test: row==column for the main diagonal,
   * row+column==2 for the anti-diagonal. The centre (1,1) satisfies both, so up to six lines are
   * tried for it. Between the two blocks, all four space diagonals through cells[1][1][1] are
   * covered.
   */
  public boolean checkDiagonal(int color, int row, int column, int level) {

    if (row == column) {
      if (this.cells[level][0][0] == color &&
          this.cells[level][1][1] == color &&
          this.cells[level][2][2] == color) {
        this.setHighlight(0, 0, level, 2, 2, level);
        this.setWinner(color);
        return true;
      }
      if (this.cells[0][0][0] == color &&
          this.cells[1][1][1] == color &&
          this.cells[2][2][2] == color) {
        // Space diagonal from cells[0][0][0] to cells[2][2][2]; the middle cell lands on (1,1,1).
        this.setHighlight(0, 0, 0, 2, 2, 2);
        this.setWinner(color);
        return true;
      }
      if (this.cells[2][0][0] == color &&
          this.cells[1][1][1] == color &&
          this.cells[0][2][2] == color) {
        this.setHighlight(0, 0, 2, 2, 2, 0);
        this.setWinner(color);
        return true;
      }
    }
    // For example, row 2 and column 0 give 2+0=2, as do (1,1) and (0,2).
    if (row + column == 2) { // anti-diagonals
      if (this.cells[level][2][0] == color &&
          this.cells[level][1][1] == color &&
          this.cells[level][0][2] == color) {
        this.setHighlight(2, 0, level, 0, 2, level);
        this.setWinner(color);
        return true;
      }
      if (this.cells[0][2][0] == color &&
          this.cells[1][1][1] == color &&
          this.cells[2][0][2] == color) {
        // Arguments are row, column, level: cells[0][2][0] to cells[2][0][2].
        this.setHighlight(2, 0, 0, 0, 2, 2);
        this.setWinner(color);
        return true;
      }
      if (this.cells[2][2][0] == color &&
          this.cells[1][1][1] == color &&
          this.cells[0][0][2] == color) {
        // Runs from cells[2][2][0] to cells[0][0][2]; setHighlight still finds the middle at
        // (1,1,1) because 2+(0-2)/2 is 1.
        this.setHighlight(2, 0, 2, 0, 2, 0);
        this.setWinner(color);
        return true;
      }
    }
    return false;
  }

  /**
   * Only stores the colour; the painters treat any value other than -1 as a finished game with a
   * winner.
   */
  public void setWinner(int color) {
    Cube.winner = color;
  }

  /**
   * Pieces are drawn first and the outline after, so the outline lines lie on top of any cell
   * lines they overlap.
   */
  public void paintBoard(Graphics g) {

        for(int level=0; level<3; level++) {
          for(int row=0; row<3; row++) {
            for(int column=0; column<3; column++) {
              // Each cell is a parallelogram. Its top edge starts at
              // x=(row+1)*cellWidth-column*(cellWidth/3), y=column*cellHeight plus
              // level*7*cellHeight/2 (level spacing of 3.5 cell heights). With cellWidth 30,
              // cellHeight 10 and cell (level 1, row 0, column 2), the top edge runs x 10..40 at y
              // 55, and the bottom edge x 0..30 at y 65.
              int color = this.cells[level][row][column];
              if(color != -1) {
                g.setColor(Player.COLORS[color][0],Player.COLORS[color][1],Player.COLORS[color][2]);

                // Top-left corner to bottom-right corner, inset by one pixel at each end; in the
                // example above this is (11,56) to (29,64).
                g.drawLine( (row+1)*cellWidth - (column*(cellWidth/3)) + offsetX + 1,
                            column*cellHeight + (level*7*cellHeight/2) + offsetY + 1,
                            (row+2)*cellWidth - ((column+1)*(cellWidth/3)) + offsetX - 1,
                            (column+1)*cellHeight + (level*7*cellHeight/2) + offsetY - 1
                            );

                // Bottom-left corner to top-right corner, inset the same way, so the two strokes
                // cross to mark the piece; in the example this is (1,64) to (39,56).
                g.drawLine( (row+1)*cellWidth - ((column+1)*(cellWidth/3)) + offsetX + 1,
                            (column+1)*cellHeight + (level*7*cellHeight/2) + offsetY - 1,
                            (row+2)*cellWidth - (column*(cellWidth/3)) + offsetX - 1,
                            column*cellHeight + (level*7*cellHeight/2) + offsetY + 1
                            );
              }
            }
          }
        }

    // vertical edges
    g.setColor(255, 255, 255);
    // Spans from level 0's bottom edge at 3*cellHeight to level 2's bottom edge; with cellHeight
    // 10 that is y 30 to 100.
    g.drawLine(0 + offsetX, (cellHeight * 3) + offsetY,
               0 + offsetX, 2*((cellHeight * 3) + (cellHeight/2)) + (cellHeight*3) + offsetY);
    g.drawLine(3*cellWidth + offsetX, (cellHeight * 3) + offsetY,
               3*cellWidth + offsetX, 2*((cellHeight * 3) + (cellHeight/2)) + (cellHeight*3) + offsetY);
    // vertical line
    g.drawLine(4*cellWidth + offsetX, 0 + offsetY,
               4*cellWidth + offsetX, 7*cellHeight + offsetY);

    // joining line between slices
    g.drawLine(cellWidth + offsetX, (cellHeight * 3) + offsetY,
               cellWidth + offsetX, (cellHeight * 3) + (cellHeight/2) + offsetY);
    // Fills the half-cell gap between level 1's bottom edge at 6.5 cell heights and level 2's top
    // edge at 7.
    g.drawLine(cellWidth + offsetX, 6*cellHeight + (cellHeight/2) + offsetY,
               cellWidth + offsetX, 7*cellHeight + offsetY);

    // painting slices; playable slices take the current player's colour
    for (int level = 0; level < 3; level++) {
      // When Cube.state is 3, every level is drawn white; otherwise the colour depends on whether
      // a drop is pending.
      if (Cube.state != 3) {
        // While a drop is pending, only the level in Cube.selectedPlan gets the current player's
        // colour.
        if (Cube.awaitingDrop) {
          if (level == Cube.selectedPlan) {
            g.setColor(Player.COLORS[Cube.currentPlayer][0],
                       Player.COLORS[Cube.currentPlayer][1],
                       Player.COLORS[Cube.currentPlayer][2]);
          }
          else
            g.setColor(255, 255, 255);
        } else {
          // Otherwise a level is offered if it has a free cell and is not the player's lastPlan,
          // or if it has a free cell and only one level remains open. For example, lastPlan 1,
          // sliceCounts {9,4,2} and openPlans 3 colour only level 2.
          if ( (Cube.players[Cube.currentPlayer].lastPlan != level &&
              this.sliceCounts[level] < 9) ||
              (this.sliceCounts[level] < 9 && Board.openPlans == 1)) {
            g.setColor(Player.COLORS[Cube.currentPlayer][0],
                       Player.COLORS[Cube.currentPlayer][1],
                       Player.COLORS[Cube.currentPlayer][2]);
          }
          else {
            g.setColor(255, 255, 255);
          }
        }
      } else
        g.setColor(255, 255, 255);

      // Each level's top sits at (3*cellHeight + cellHeight/2) * level. Its four row lines step
      // left by cellWidth/3 per row, from the top line starting at x=cellWidth to the bottom line
      // starting at 0.
      g.drawLine(cellWidth + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + offsetY,
                 boardWidth - 1 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + offsetY);

      g.drawLine( 2*cellWidth/3 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (cellHeight) + offsetY,
                 boardWidth - (cellWidth/3) - 1 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (cellHeight) + offsetY);

      g.drawLine( cellWidth/3 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (2*cellHeight) + offsetY,
                 boardWidth - (2*cellWidth/3) - 1 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (2*cellHeight) + offsetY);

      g.drawLine( 0 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                 boardWidth - cellWidth - 1 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2) )* level + (3 * cellHeight) + offsetY);

      // Four slanted boundaries, for k from 0 to 3, run from (k*cellWidth, bottom) to
      // ((k+1)*cellWidth, top), closing each column of the parallelogram grid.
      g.drawLine( 0 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                 cellWidth + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2) )* level + offsetY);

      g.drawLine(     cellWidth + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                 cellWidth + cellWidth + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2) )* level + offsetY);

      g.drawLine(     cellWidth*2 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                 cellWidth*2 + cellWidth + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2) )* level + offsetY);

      g.drawLine(     cellWidth*3 + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                 cellWidth*3 + cellWidth + offsetX,
                 ( (cellHeight * 3) + (cellHeight/2) )* level + offsetY);
    }
  }

  /**
   * Uses the same cell and outline geometry as paintBoard, but every outline takes one colour and
   * no level is marked as playable.
   */
  public void paintHighlighted(Graphics g) {
        for(int level=0; level<3; level++) {
          for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
              int color = this.cells[level][row][column];
              if (color != -1) {
                // Each of the three winning cells is drawn only while blink is false; every other
                // cell is always drawn.
                if (Cube.winner != -1) { // cells of the winning line blink
                  if (row == Cube.winningLine[0][0] &&
                      column == Cube.winningLine[0][1] &&
                      level == Cube.winningLine[0][2]) {
                    if (!this.blink) {
                      g.setColor(Player.COLORS[color][0], Player.COLORS[color][1], Player.COLORS[color][2]);
                      g.drawLine((row + 1) * cellWidth - (column * (cellWidth / 3)) + offsetX + 1,
                                 column * cellHeight + (level * 7 * cellHeight / 2) + offsetY + 1,
                                 (row + 2) * cellWidth - ((column + 1) * (cellWidth / 3)) + offsetX - 1,
                                 (column + 1) * cellHeight + (level * 7 * cellHeight / 2) + offsetY - 1
                          );

                      g.drawLine((row + 1) * cellWidth - ((column + 1) * (cellWidth / 3)) + offsetX + 1,
                                 (column + 1) * cellHeight + (level * 7 * cellHeight / 2) + offsetY - 1,
                                 (row + 2) * cellWidth - (column * (cellWidth / 3)) + offsetX - 1,
                                 column * cellHeight + (level * 7 * cellHeight / 2) + offsetY + 1
                          );
                    }
                  } else if (row == Cube.winningLine[1][0] &&
                             column == Cube.winningLine[1][1] &&
                             level == Cube.winningLine[1][2]) {
                    if (!this.blink) {
                      g.setColor(Player.COLORS[color][0], Player.COLORS[color][1], Player.COLORS[color][2]);
                      g.drawLine((row + 1) * cellWidth - (column * (cellWidth / 3)) + offsetX + 1,
                                 column * cellHeight + (level * 7 * cellHeight / 2) + offsetY + 1,
                                 (row + 2) * cellWidth - ((column + 1) * (cellWidth / 3)) + offsetX - 1,
                                 (column + 1) * cellHeight + (level * 7 * cellHeight / 2) + offsetY - 1
                          );

                      g.drawLine((row + 1) * cellWidth - ((column + 1) * (cellWidth / 3)) + offsetX + 1,
                                 (column + 1) * cellHeight + (level * 7 * cellHeight / 2) + offsetY - 1,
                                 (row + 2) * cellWidth - (column * (cellWidth / 3)) + offsetX - 1,
                                 column * cellHeight + (level * 7 * cellHeight / 2) + offsetY + 1
                          );
                    }
                  } else if (row == Cube.winningLine[2][0] &&
                             column == Cube.winningLine[2][1] &&
                             level == Cube.winningLine[2][2]) {
                      if (!this.blink) {
                        g.setColor(Player.COLORS[color][0], Player.COLORS[color][1], Player.COLORS[color][2]);
                        g.drawLine( (row+1)*cellWidth - (column*(cellWidth/3)) + offsetX + 1,
                                    column*cellHeight + (level*7*cellHeight/2) + offsetY + 1,
                                    (row+2)*cellWidth - ((column+1)*(cellWidth/3)) + offsetX - 1,
                                    (column+1)*cellHeight + (level*7*cellHeight/2) + offsetY - 1
                            );

                        g.drawLine( (row+1)*cellWidth - ((column+1)*(cellWidth/3)) + offsetX + 1,
                                    (column+1)*cellHeight + (level*7*cellHeight/2) + offsetY - 1,
                                    (row+2)*cellWidth - (column*(cellWidth/3)) + offsetX - 1,
                                    column*cellHeight + (level*7*cellHeight/2) + offsetY + 1
                            );
                      }
                    } else {
                    // Cells off the winning line stay steady while the line blinks.
                    g.setColor(Player.COLORS[color][0], Player.COLORS[color][1], Player.COLORS[color][2]);
                    g.drawLine( (row+1)*cellWidth - (column*(cellWidth/3)) + offsetX + 1,
                                column*cellHeight + (level*7*cellHeight/2) + offsetY + 1,
                                (row+2)*cellWidth - ((column+1)*(cellWidth/3)) + offsetX - 1,
                                (column+1)*cellHeight + (level*7*cellHeight/2) + offsetY - 1
                        );

                    g.drawLine( (row+1)*cellWidth - ((column+1)*(cellWidth/3)) + offsetX + 1,
                                (column+1)*cellHeight + (level*7*cellHeight/2) + offsetY - 1,
                                (row+2)*cellWidth - (column*(cellWidth/3)) + offsetX - 1,
                                column*cellHeight + (level*7*cellHeight/2) + offsetY + 1
                        );
                  }
                }
                else {
                  // With no winner recorded, every occupied cell is drawn normally.
                  g.setColor(Player.COLORS[color][0], Player.COLORS[color][1], Player.COLORS[color][2]);
                  g.drawLine( (row+1)*cellWidth - (column*(cellWidth/3)) + offsetX + 1,
                              column*cellHeight + (level*7*cellHeight/2) + offsetY + 1,
                              (row+2)*cellWidth - ((column+1)*(cellWidth/3)) + offsetX - 1,
                              (column+1)*cellHeight + (level*7*cellHeight/2) + offsetY - 1
                      );

                  g.drawLine( (row+1)*cellWidth - ((column+1)*(cellWidth/3)) + offsetX + 1,
                              (column+1)*cellHeight + (level*7*cellHeight/2) + offsetY - 1,
                              (row+2)*cellWidth - (column*(cellWidth/3)) + offsetX - 1,
                              column*cellHeight + (level*7*cellHeight/2) + offsetY + 1
                      );
                }
              }
            }
          }
        }

        // Read once for the outline; it is used as an index only after the -1 check, since -1
        // would fall outside Player.COLORS.
        int winningColor=Cube.winner;

        // The outline takes the winner's colour, or white if no winner has been recorded.
        if (Cube.winner != -1) {
          g.setColor(Player.COLORS[winningColor][0], Player.COLORS[winningColor][1],
                     Player.COLORS[winningColor][2]);
        }
        else
          g.setColor(255, 255, 255);
      // vertical edges
      g.drawLine(0 + offsetX, (cellHeight * 3) + offsetY,
                 0 + offsetX, 2*((cellHeight * 3) + (cellHeight/2)) + (cellHeight*3) + offsetY);
      g.drawLine(3*cellWidth + offsetX, (cellHeight * 3) + offsetY,
                 3*cellWidth + offsetX, 2*((cellHeight * 3) + (cellHeight/2)) + (cellHeight*3) + offsetY);
      // vertical line
      g.drawLine(4*cellWidth + offsetX, 0 + offsetY,
                 4*cellWidth + offsetX, 7*cellHeight + offsetY);

      // joining line between slices
      g.drawLine(cellWidth + offsetX, (cellHeight * 3) + offsetY,
                 cellWidth + offsetX, (cellHeight * 3) + (cellHeight/2) + offsetY);
      g.drawLine(cellWidth + offsetX, 6*cellHeight + (cellHeight/2) + offsetY,
                 cellWidth + offsetX, 7*cellHeight + offsetY);

      // painting slices
      for (int level = 0; level < 3; level++) {

          // All three levels share one colour here, unlike the per-level choice in paintBoard.
          if (Cube.winner != -1) {
            g.setColor(Player.COLORS[winningColor][0], Player.COLORS[winningColor][1],
                       Player.COLORS[winningColor][2]);
          }
          else
            g.setColor(255, 255, 255);

        g.drawLine(cellWidth + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + offsetY,
                   boardWidth - 1 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + offsetY);

        g.drawLine( 2*cellWidth/3 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (cellHeight) + offsetY,
                   boardWidth - (cellWidth/3) - 1 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (cellHeight) + offsetY);

        g.drawLine( cellWidth/3 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (2*cellHeight) + offsetY,
                   boardWidth - (2*cellWidth/3) - 1 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (2*cellHeight) + offsetY);

        g.drawLine( 0 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                   boardWidth - cellWidth - 1 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2) )* level + (3 * cellHeight) + offsetY);

        g.drawLine( 0 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                   cellWidth + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2) )* level + offsetY);

        g.drawLine(     cellWidth + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                   cellWidth + cellWidth + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2) )* level + offsetY);

        g.drawLine(     cellWidth*2 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                   cellWidth*2 + cellWidth + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2) )* level + offsetY);

        g.drawLine(     cellWidth*3 + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2)) * level + (3 * cellHeight) + offsetY,
                   cellWidth*3 + cellWidth + offsetX,
                   ( (cellHeight * 3) + (cellHeight/2) )* level + offsetY);
      }
          // Flipped after painting, so each call uses the value left by the previous call; the
          // winning cells disappear on every second call, and the blink rate follows how often the
          // caller repaints.
          if(this.blink)
            this.blink=false;
          else
            this.blink=true;
  }
}
