/*
 * Maps each of the two cell colors to its grid cell background drawable.
 */
package com.valnezo.mind.games.rotation;

import com.valnezo.mind.R;

public enum RotationColors {
	black(R.drawable.rotation_black_cell),
	white(R.drawable.rotation_white_cell);

	private final int resId;

	RotationColors(int id) {
		resId = id;
	}

	public int getResId() {
		return resId;
	}
}
