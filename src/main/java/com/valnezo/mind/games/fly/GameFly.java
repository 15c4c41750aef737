/*
 * Models one round on a 5 by 5 grid: the fly starts in the centre, and each generateNewPosition
 * call moves it one random step and returns the arrow drawable for that step. The status moves
 * from initial through started and finished to answered through the activity's mark calls.
 * isAnsweredCorrect compares the tapped cell index with the fly's row-major index.
 */
package com.valnezo.mind.games.fly;

import android.util.Log;

import com.valnezo.mind.R;
import com.valnezo.mind.utils.CommonUtils;

import java.util.Random;

public class GameFly
{
  private final String TAG = CommonUtils.getTagName (this);
  private static final int dimension = 5;
  private static final Random RANDOM = new Random ();

  /**
   * x is the column and y the row; 2, 2 is the centre cell, index 12.
   */
  private int x = 2;
  private int y = 2;

  /**
   * Holds -1 until markAsAnswered stores the tapped index.
   */
  private int answeredIndex = -1;

  GameFlyStatus mStatus = GameFlyStatus.initial;

  public int generateNewPosition ()
  {
    do
    {
      // Each offset is -1, 0 or 1, so a step may be straight or diagonal.
      int dx = RANDOM.nextInt (3) - 1;
      int dy = RANDOM.nextInt (3) - 1;
      int nx = this.x + dx;
      int ny = this.y + dy;
      // creationTime is a field initialiser, so it is already set when this runs, even though it
      // is declared below.
      Log.i (TAG + creationTime, dx + ", " + dy + "(" + nx + ", " + ny + ")");
      if ((nx >= 0 && nx < dimension) && (ny >= 0 && ny < dimension))
      {
        // A zero step is drawn again, so every call really moves the fly; even a corner cell has
        // three valid neighbours, so the loop ends.
        if(dx != 0 || dy != 0)
        {
          this.x = nx;
          this.y = ny;
          return getArrowResId (dx, dy);
        }
      }
    }
    while (true);
  }

  private long creationTime = System.currentTimeMillis ();

  public int getX ()
  {
    return x;
  }

  public int getY ()
  {
    return y;
  }

  public int getResultIndex ()
  {
    // Row-major index matching the activity's cell tags, e.g. x 3, y 1 gives 1*5+3 = 8.
    return y * dimension + x;
  }

  public void markAsStarted()
  {
    this.mStatus = GameFlyStatus.started;
  }

  public void markAsFinished()
  {
    this.mStatus = GameFlyStatus.finished;
  }

  public void markAsAnswered(int index)
  {
    this.answeredIndex = index;
    this.mStatus = GameFlyStatus.answered;
  }

  public boolean isFinished()
  {
    return this.mStatus == GameFlyStatus.finished;
  }

  public boolean isStarted()
  {
    return this.mStatus == GameFlyStatus.started;
  }

  public boolean isAnswered()
  {
    return this.mStatus == GameFlyStatus.answered;
  }

  public boolean isInitial()
  {
    return this.mStatus == GameFlyStatus.initial;
  }

  public boolean isAnsweredCorrect()
  {
    return this.mStatus == GameFlyStatus.answered && getResultIndex () == this.answeredIndex;
  }

  private int getArrowResId (int dx, int dy)
  {
    if(dy > 0)
    {
      if(dx > 0)
      {
        return R.drawable.arrow_right_down;
      }
      else if(dx < 0)
      {
        return R.drawable.arrow_left_down;
      }
      else
      {
        return R.drawable.arrow_down;
      }
    }
    else if(dy < 0)
    {
      if(dx > 0)
      {
        return R.drawable.arrow_right_up;
      }
      else if(dx < 0)
      {
        return R.drawable.arrow_left_up;
      }
      else
      {
        return R.drawable.arrow_up;
      }
    }
    else if(dx > 0)
    {
      return R.drawable.arrow_right;
    }
    else if(dx < 0)
    {
      return R.drawable.arrow_left;
    }
    else
    {
      // Reached only when dx and dy are both 0, which generateNewPosition never passes.
      return 0;
    }
  }

  public static int getDimension ()
  {
    return GameFly.dimension;
  }
}
