/*
 * Turn choices, each pairing a settings radio button id with a turn count that is shown in the
 * rules and doubled into the step count; getById and getByValue scan the constants and return Ten
 * when nothing matches.
 */
package com.valnezo.mind.games.fly;

import com.valnezo.mind.R;

public enum Turns
{
	Five(R.id.game_fly_pref_turns_5, 5),
	Ten(R.id.game_fly_pref_turns_10, 10),
	Fifteen(R.id.game_fly_pref_turns_15, 15);

	private final int elId;
	private final int value;

	Turns (int elId, int value)
	{
		this.elId = elId;
		this.value = value;
	}

	public static Turns getById(int id)
	{
		for(Turns turn : Turns.values ())
		{
			if(id == turn.elId)
			{
				return turn;
			}
		}
		return Ten;
	}

	public static Turns getByValue(int value)
	{
		for(Turns turn : Turns.values ())
		{
			if(value == turn.value)
			{
				return turn;
			}
		}
		return Ten;
	}

	public int getElId ()
	{
		return elId;
	}

	public int getValue ()
	{
		return value;
	}
}
