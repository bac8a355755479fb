/*
 * Picks a computer move on a board held as Board.cells[plan][row][column], where -1 marks an empty
 * cell and any other value is a colour index. chooseMove runs four passes in priority order:
 * finish its own line, block another colour's line, extend a line it already holds a piece of, and
 * finally score empty cells by position with random tie-breaking. Each check method writes its
 * answer through setSelection before returning true, so the selected fields hold the move once
 * chooseMove returns. Every pass skips the plan played last, unless Board.openPlans is 1.
 */
package unnamed;

public class Player {

  public boolean isHuman;
  /**
   * Plan of this player's previous move; starting at -1 matches no plan index, so the first move
   * may go on any plan. chooseMove reads it but never updates it.
   */
  public int lastPlan;
  /**
   * Output of chooseMove and of every successful check method; never reset, so a check that fails
   * leaves the earlier selection in place.
   */
  public int selectedRow;
  public int selectedColumn;
  public int selectedPlan;
  // light blue, light green, yellow, pink
  public static final int[][] COLORS = {
    {0, 255, 255}, {0, 255, 0}, {255, 255, 0}, {255, 128, 255}};
  /**
   * Four colours, which also bounds the colour indices scanned when looking for other players'
   * lines.
   */
  public static final int colorCount = COLORS.length;
  
  public Player(boolean aIsHuman) {
  	isHuman = aIsHuman;
  	lastPlan = -1;
  }

  /**
   * Leaves the chosen cell in selectedRow, selectedColumn and selectedPlan and does not modify the
   * board; each pass returns as soon as a check succeeds.
   */
  public void chooseMove() {
  	int p, r, c;

  	// look for lines of 2 that can be completed - we'll win
  	// (with one open plan left the same plan may be played twice in a row)
  
  	for (p = 0; p < 3; p++) {
  	  for (r = 0; r < 3; r++) {
  		for (c = 0; c < 3; c++) {
  		  // With a single plan left the no-repeat rule is lifted; the same test is repeated in
  		  // every pass below.
  		  if (Board.openPlans == 1) {
  		  	if (Board.cells[p][r][c] == -1) {
  		  	  // Cells are tried in plan, row, column order and the first hit wins; e.g.
  		  	  // cells[0][0][1] and cells[0][0][2] both the current colour with cells[0][0][0]
  		  	  // empty gives (plan 0, row 0, column 0) through checkRow, unless checkStack or
  		  	  // checkSlice matches first.
  		  	  if (canCompleteLine(Cube.currentPlayer, r, c, p)) {
  		  	    return;
  		      }
  		    }
  		  }
  		  else {
	  		if (p != lastPlan && Board.cells[p][r][c] == -1) {
	  		  if (canCompleteLine(Cube.currentPlayer, r, c, p)) {
	  		    return;
		      }
	  		}
  		  }
  		}
  	  }
  	}

  	// look for lines that can be completed by someone else, and save ourselves
  
  	for (int i = 0; i < colorCount; i++) {
  	  // The current colour was already tried in the first pass.
  	  if (i == Cube.currentPlayer) {
  		continue;
  	  }
  
  	  for (p = 0; p < 3; p++) {
  	    for (r = 0; r < 3; r++) {
  		  for (c = 0; c < 3; c++) {
  		    if (Board.openPlans == 1) {
  		  	  if (Board.cells[p][r][c] == -1) {
  		  	    // Taking the cell that would finish colour i's line blocks it; colours are scanned
  		  	    // in index order, so with several threats the lowest index is blocked.
  		  	    if (canCompleteLine(i, r, c, p)) {
  		      	  return;
      	        }
    	      }
  		    }
  		    else {   // run if not same plan
  		  	  if (p != lastPlan && Board.cells[p][r][c] == -1) {
  		  	    if (canCompleteLine(i, r, c, p)) {
  			      return;
			    }
  		  	  }
  		    }
  		  }
  		}
  	  }
  	}
  
  	// go for possible lines to win later
  
  	for (p = 0; p < 3; p++) {
  	  for (r = 0; r < 3; r++) {
  		for (c = 0; c < 3; c++) {
  		  if (Board.openPlans == 1) { 
  		    if (Board.cells[p][r][c] == -1) {
  		  	  // Looks for a cell sharing a line with one of our pieces whose third cell is still
  		  	  // empty.
  		  	  if (canCreateLine(Cube.currentPlayer, r, c, p)) {
  		  	    return;
  		      }
  		    }
  		  }
  		  else {  // run if not same plan
	  		if (p != lastPlan && Board.cells[p][r][c] == -1) {
	  		  if (canCreateLine(Cube.currentPlayer, r, c, p)) {
	  		    return;
		      }
	  		}  	  
  		  }
  		}
  	  }
  	}

  	// now we'll play somewhere to keep lines open for possible wins

  	int bestScore, score;
  	// -1 is below every score, so the first cell examined is always taken, even when it scores 0.
  	bestScore = -1;

  	for (p = 0; p < 3; p++) {
  	  for (r = 0; r < 3; r++) {
  	    for (c = 0; c < 3; c++) {
  	      // Score 0 marks a cell that is occupied or on the excluded plan.
  	      score = 0;
  	      if (Board.openPlans == 1) { 
  	        if (Board.cells[p][r][c] == -1) {
    	      // Middle plan: centre 3, edge-middle 2, corner 1; outer plans: corner 2, centre and
    	      // edge-middle 1. E.g. (plan 1, row 1, column 0) scores 2 and (plan 0, row 0, column
    	      // 0) scores 2.
    	      if (r == 1 && c == 1) {
  		        if (p == 1) {
  		  	      score = 3;
  		        }
  		        else {
  		  	      score = 1;
  		        }
  	          }
  	          else if (r == 1 || c == 1) {
  		        if (p == 1) {
  		  	      score = 2;
  		        }
  		        else {
  		  	      score = 1;
  		        }
  	          }
  	          else {
  	            if (p == 1) {
  		          score = 1;
  	            }
  	            else {
  		          score = 2;
  	            }
  	          }
  		    }
  	      }
  	      else {   // run if not same plan
  		    // Same position table as above, with the plan exclusion added.
  		    if (p != lastPlan && Board.cells[p][r][c] == -1) {
      	      if (r == 1 && c == 1) {
  		        if (p == 1) {
  		  	      score = 3;
  		        }
  		        else {
  		  	      score = 1;
  		        }
  	          }
  	          else if (r == 1 || c == 1) {
  		        if (p == 1) {
  		  	      score = 2;
  		        }
  		        else {
  		  	      score = 1;
  		        }
  	          }
  	          else {
  	            if (p == 1) {
  		          score = 1;
  	            }
  	            else {
  		          score = 2;
  	            }
  	          }
  		    }
  	      }

  	      if (score > bestScore) {
  	        // nextInt spans all ints, so dividing by 107374181 gives a quotient from -20 to 20
  	        // that is 0 only when |n| < 107374181, about 5% of draws; a higher score is therefore
  	        // taken about 95% of the time, and always while bestScore is still -1 or 0.
  	        if (Math.abs(Cube.random.nextInt()/107374181) != 0 || bestScore <= 0) {
  		      setSelection(r, c, p);
  		      bestScore = score;
  	        }
  	      }
  	      else if (score == bestScore) {
  	        // Dividing by 214748363 gives 0 for about 10% of draws, so an equally scored later
  	        // cell replaces the selection roughly one time in ten without changing bestScore.
  	        if (Math.abs(Cube.random.nextInt()/214748363) == 0) {
  		      setSelection(r, c, p);
  	        }
  	      }
  	      else if (score < bestScore && score > 0) {
  	        // A lower positive score wins about 5% of the time and also lowers bestScore, so later
  	        // cells are compared with the lower value.
  	        if (Math.abs(Cube.random.nextInt()/107374181) == 0) {
  	          setSelection(r, c, p);
  	          bestScore = score;
  	        }
  	      }
  	    }
  	  }
  	}
  }
  
  /**
   * True when placing color at this cell would finish a line of three, i.e. the other two cells of
   * some line through it already hold color. Tries stack, slice, row, then diagonal; only the
   * first match sets the selection. Callers check beforehand that the cell is empty.
   */
  public boolean canCompleteLine(int color, int row, int column, int plan) {
  	if (checkStack(color, row, column, plan)) {
  	  return true;
  	}
 
  	if (checkSlice(color, row, column, plan)) {
  	  return true;
  	}
 
  	if (checkRow(color, row, column, plan)) {
  	  return true;
  	}
  
  	if (checkDiagonal(color, row, column, plan)) {
  	  return true;
  	}

  	return false;
  }

  public void setSelection(int row, int column, int plan) {
  	selectedRow = row;
  	selectedColumn = column;
  	selectedPlan = plan;
  }

  /**
   * Line along the plan axis: same row and column on all three plans. E.g. plan 1, row 0, column 2
   * needs cells[0][0][2] and cells[2][0][2] equal to color.
   */
  public boolean checkStack(int color, int row, int column, int plan) {
  	if (plan == 0) {
  	  if (Board.cells[1][row][column] == color && Board.cells[2][row][column] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}
  	else if (plan == 1) {
  	  if (Board.cells[0][row][column] == color && Board.cells[2][row][column] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}
  	else if (plan == 2) {
  	  if (Board.cells[0][row][column] == color && Board.cells[1][row][column] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}

  	return false;
  }

  /**
   * Lines inside one column where the row changes: the straight column in the same plan, plus
   * diagonals where plan and row change together (plan 0 row 0 to plan 2 row 2, or plan 2 row 0 to
   * plan 0 row 2).
   */
  public boolean checkSlice(int color, int row, int column, int plan) {
  	if (row == 0) {
  	  if (plan == 0) {
  		if (Board.cells[1][1][column] == color && Board.cells[2][2][column] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  else if (plan == 2) {
  		if (Board.cells[1][1][column] == color && Board.cells[0][2][column] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  // Straight line through the three rows of this plan at this column.
  	  if (Board.cells[plan][1][column] == color && Board.cells[plan][2][column] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}
  	else if (row == 1) {
  	  // The middle row of the middle plan lies on both cross-plan diagonals of the column.
  	  if (plan == 1) {
  		if (Board.cells[0][0][column] == color && Board.cells[2][2][column] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  		else if (Board.cells[2][0][column] == color && Board.cells[0][2][column] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  if (Board.cells[plan][0][column] == color && Board.cells[plan][2][column] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}
  	else if (row == 2) {
  	  if (plan == 0) {
  		if (Board.cells[2][0][column] == color && Board.cells[1][1][column] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  else if (plan == 2) {
  		if (Board.cells[0][0][column] == color && Board.cells[1][1][column] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  if (Board.cells[plan][0][column] == color && Board.cells[plan][1][column] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}

  	return false;
  }

  /**
   * Mirrors checkSlice with row and column swapped: the row is fixed and the column changes,
   * either within the plan or across plans with plan and column changing together.
   */
  public boolean checkRow(int color, int row, int column, int plan) {
  	if (column == 0) {
  	  if (Board.cells[plan][row][1] == color && Board.cells[plan][row][2] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	  if (plan == 0) {
  		if (Board.cells[1][row][1] == color && Board.cells[2][row][2] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  else if (plan == 2) {
  		if (Board.cells[1][row][1] == color && Board.cells[0][row][2] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}
  
  	if (column == 1) {
  	  if (Board.cells[plan][row][0] == color && Board.cells[plan][row][2] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	  if (plan == 1) {
  		if (Board.cells[0][row][0] == color && Board.cells[2][row][2] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  		else if (Board.cells[2][row][0] == color && Board.cells[0][row][2] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}
 
  	if (column == 2) {
  	  if (Board.cells[plan][row][0] == color && Board.cells[plan][row][1] == color) {
  		setSelection(row, column, plan);
  		return true;
  	  }

  	  if (plan == 0) {
  		if (Board.cells[2][row][0] == color && Board.cells[1][row][1] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  else if (plan == 2) {
  		if (Board.cells[0][row][0] == color && Board.cells[1][row][1] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}

  	return false;
  }

  /**
   * Lines where row and column both change: the two diagonals inside the plan and the space
   * diagonals through cells[1][1][1]. Off-diagonal cells other than (0,2) and (2,0) lie on no such
   * line and return false.
   */
  public boolean checkDiagonal(int color, int row, int column, int plan) {
  	if (row == column) {
  	  if (row == 0) {
  		if (Board.cells[plan][1][1] == color && Board.cells[plan][2][2] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}

  		if (plan == 0) {
  		  if (Board.cells[1][1][1] == color && Board.cells[2][2][2] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}
  		else if (plan == 2) {
  		  if (Board.cells[1][1][1] == color && Board.cells[0][2][2] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}
  	  }

  	  if (row == 1) {
  		if (Board.cells[plan][0][0] == color && Board.cells[plan][2][2] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}

  		// Centre of the middle plan: each of the four space diagonals pairs a corner of plan 0
  		// with the opposite corner of plan 2.
  		if (plan == 1) {
  		  if (Board.cells[0][0][0] == color && Board.cells[2][2][2] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		  else if (Board.cells[2][0][0] == color && Board.cells[0][2][2] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		  else if (Board.cells[0][0][2] == color && Board.cells[2][2][0] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		  else if (Board.cells[2][0][2] == color && Board.cells[0][2][0] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}

  		// Anti-diagonal inside the plan through its centre.
  		if (Board.cells[plan][0][2] == color && Board.cells[plan][2][0] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }

  	  if (row == 2) {
  		if (Board.cells[plan][0][0] == color && Board.cells[plan][1][1] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}

  		if (plan == 2) {
  		  if (Board.cells[0][0][0] == color && Board.cells[1][1][1] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}
  		else if (plan == 0) {
  		  if (Board.cells[2][0][0] == color && Board.cells[1][1][1] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}
  	  }
  	}
  	else {
  	  // Ends of the in-plan anti-diagonal, and the space diagonals that run through the cube
  	  // centre to the opposite outer plan.
  	  if (row == 0 && column == 2) {
  		if (Board.cells[plan][2][0] == color && Board.cells[plan][1][1] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}

  		if (plan == 2) {
  		  if (Board.cells[0][2][0] == color && Board.cells[1][1][1] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}
  		else if (plan == 0) {
  		  if (Board.cells[2][2][0] == color && Board.cells[1][1][1] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}
  	  }

  	  if (row == 2 && column == 0) {
  		if (Board.cells[plan][0][2] == color && Board.cells[plan][1][1] == color) {
  		  setSelection(row, column, plan);
  		  return true;
  		}

  		if (plan == 2) {
  		  if (Board.cells[0][0][2] == color && Board.cells[1][1][1] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}
  		else if (plan == 0) {
  		  if (Board.cells[2][0][2] == color && Board.cells[1][1][1] == color) {
  			setSelection(row, column, plan);
  			return true;
  		  }
  		}
  	  }
  	}

  	return false;
  }

  /**
   * True when the cell would give color two of three in a line whose third cell is still empty,
   * for stack, slice and row lines; the diagonal step calls checkDiagonal, which needs both other
   * cells already holding color.
   */
  public boolean canCreateLine(int color, int row, int column, int plan) {
  	if (checkPotentialStack(color, row, column, plan)) {
  		return true;
  	}

  	if (checkPotentialSlice(color, row, column, plan)) {
  		return true;
  	}

  	if (checkPotentialRow(color, row, column, plan)) {
  		return true;
  	}

  	if (checkDiagonal(color, row, column, plan)) {
  		return true;
  	}
  
  	return false;
  }

  /**
   * Exactly one of the other two stack cells must hold color and the other be -1; both owned or
   * both empty fails.
   */
  public boolean checkPotentialStack(int color, int row, int column, int plan) {
  	if (plan == 0) {
  	  if ((Board.cells[1][row][column] == color && Board.cells[2][row][column] == -1)
  	    || (Board.cells[1][row][column] == -1 && Board.cells[2][row][column] == color)) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}
  	else if (plan == 1) {
  	  if ((Board.cells[0][row][column] == color && Board.cells[2][row][column] == -1)
  	    || (Board.cells[0][row][column] == -1 && Board.cells[2][row][column] == color)) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}
  	else if (plan == 2) {
  	  if ((Board.cells[0][row][column] == color && Board.cells[1][row][column] == -1)
  	  || (Board.cells[0][row][column] == -1 && Board.cells[1][row][column] == color)) {
  		setSelection(row, column, plan);
  		return true;
  	  }
  	}

  	return false;
  }

  /**
   * Tests only the cross-plan diagonals of the column, the same cell pairs as checkSlice without
   * its straight-column test.
   */
  public boolean checkPotentialSlice(int color, int row, int column, int plan) {
  	if (row == 0) {
  	  if (plan == 0) {
  		if ((Board.cells[1][1][column] == color && Board.cells[2][2][column] == -1)
  		|| (Board.cells[1][1][column] == -1 && Board.cells[2][2][column] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  else if (plan == 2) {
  		if ((Board.cells[1][1][column] == color && Board.cells[0][2][column] == -1)
  		|| (Board.cells[1][1][column] == -1 && Board.cells[0][2][column] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}
  	else if (row == 1) {
  	  if (plan == 1) {
  		if ((Board.cells[0][0][column] == color && Board.cells[2][2][column] == -1)
		|| (Board.cells[0][0][column] == -1 && Board.cells[2][2][column] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  		else if ((Board.cells[2][0][column] == color && Board.cells[0][2][column] == -1)
		|| (Board.cells[2][0][column] == -1 && Board.cells[0][2][column] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}
  	else if (row == 2) {
  	  if (plan == 0) {
  		if ((Board.cells[2][0][column] == color && Board.cells[1][1][column] == -1)
		|| (Board.cells[2][0][column] == -1 && Board.cells[1][1][column] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  else if (plan == 2) {
  		if ((Board.cells[0][0][column] == color && Board.cells[1][1][column] == -1)
		|| (Board.cells[0][0][column] == -1 && Board.cells[1][1][column] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}

  	return false;
  }

  /**
   * Tests only the cross-plan lines of the row, the same cell pairs as checkRow without its
   * in-plan test.
   */
  public boolean checkPotentialRow(int color, int row, int column, int plan) {
  	if (column == 0) {
  	  if (plan == 0) {
  		if ((Board.cells[1][row][1] == color && Board.cells[2][row][2] == -1)
  		|| (Board.cells[1][row][1] == -1 && Board.cells[2][row][2] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  else if (plan == 2) {
  		if ((Board.cells[1][row][1] == color && Board.cells[0][row][2] == -1)
		|| (Board.cells[1][row][1] == -1 && Board.cells[0][row][2] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}

  	if (column == 1) {
  	  if (plan == 1) {
  		if ((Board.cells[0][row][0] == color && Board.cells[2][row][2] == -1)
		|| (Board.cells[0][row][0] == -1 && Board.cells[2][row][2] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  		else if ((Board.cells[2][row][0] == color && Board.cells[0][row][2] == -1)
		|| (Board.cells[2][row][0] == -1 && Board.cells[0][row][2] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}

  	if (column == 2) {
  	  if (plan == 0) {
  		if ((Board.cells[2][row][0] == color && Board.cells[1][row][1] == -1)
		|| (Board.cells[2][row][0] == -1 && Board.cells[1][row][1] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	  else if (plan == 2) {
  		if ((Board.cells[0][row][0] == color && Board.cells[1][row][1] == -1)
		|| (Board.cells[0][row][0] == -1 && Board.cells[1][row][1] == color)) {
  		  setSelection(row, column, plan);
  		  return true;
  		}
  	  }
  	}

  	return false;
  }

}
