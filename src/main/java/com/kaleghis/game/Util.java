package com.kaleghis.game;

public class Util {
	/**
	 * 1 at from, 0 at to and beyond: the fraction of the way from from to to that value has
	 * gone, clamped to 0..1, taken from 1.
	 */
	public static float invertedRangePercent(float value, float from, float to) {
		float p = (value - from) / (to - from);
		return 1 - Math.max(0, Math.min(1, p));
	}
}
