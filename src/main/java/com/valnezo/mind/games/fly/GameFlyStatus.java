/*
 * The states a round moves through: initial, started, finished, answered.
 */
package com.valnezo.mind.games.fly;

public enum GameFlyStatus
{
	initial,
	started,
	finished,
	answered
}
