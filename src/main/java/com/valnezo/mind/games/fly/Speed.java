/*
 * Speed choices, each pairing a settings radio button id with the milliseconds between scheduled
 * game steps; both lookups scan the constants and fall back to Normal when nothing matches.
 */
package com.valnezo.mind.games.fly;

import com.valnezo.mind.R;

public enum Speed
{
	/**
	 * A lower value means faster steps.
	 */
	Fast(R.id.game_fly_pref_speed_fast, 500),
	Normal(R.id.game_fly_pref_speed_normal, 800),
	Slow(R.id.game_fly_pref_speed_slow, 1100);

	private final int elId;
	private final int value;

	Speed (int elId, int value)
	{
		this.elId = elId;
		this.value = value;
	}

	public int getElId ()
	{
		return elId;
	}

	public int getValue ()
	{
		return value;
	}

	public static Speed getById(int elId)
	{
		for(Speed speed : Speed.values ())
		{
			if(elId == speed.elId)
			{
				return speed;
			}
		}
		return Normal;
	}

	public static Speed getByValue(int value)
	{
		for(Speed speed : Speed.values ())
		{
			if(value == speed.value)
			{
				return speed;
			}
		}
		return Normal;
	}
}
