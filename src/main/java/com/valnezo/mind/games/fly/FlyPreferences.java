/*
 * Holds the player's chosen turn count and speed as one mutable pair, which the activity reads to
 * size and pace each round.
 */
package com.valnezo.mind.games.fly;

public class FlyPreferences
{
  private Turns turns;
  private Speed speed;

  public FlyPreferences (Turns turns, Speed speed)
  {
    this.turns = turns;
    this.speed = speed;
  }

  public static FlyPreferences getDefaultPreferences()
  {
    // An element id of 0 matches no generated view id, so this yields the lookup fallbacks, Ten
    // and Normal.
    return new FlyPreferences(Turns.getById (0), Speed.getById (0));
  }

  public Turns getTurns ()
  {
    return turns;
  }

  public void setTurns (Turns turns)
  {
    this.turns = turns;
  }

  public Speed getSpeed ()
  {
    return speed;
  }

  public void setSpeed (Speed speed)
  {
    this.speed = speed;
  }
}
