package com.fenrovo.opengl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Colours at keys. setValue puts in color the colour at a value, each ARGB channel linear between
 * the neighbouring keys, and the end colours outside them.
 */
public class ColorFader {
	public int color;
	
	private TreeMap<Float, Integer> keys = new TreeMap<Float, Integer>();
	
	public void add(float key, int argb) {
		// Keys may come in any order.
		keys.put(key, argb);
	}
	
	public void setValue(float value) {
		Map.Entry<Float, Integer> low = keys.floorEntry(value);
		Map.Entry<Float, Integer> high = keys.ceilingEntry(value);
		if (low == null) {
			color = high.getValue();
		} else if (high == null || high.getKey().equals(low.getKey())) {
			color = low.getValue();
		} else {
			float f = (value - low.getKey()) / (high.getKey() - low.getKey());
			color = 0;
			for (int shift = 0; shift < 32; shift += 8) {
				int a = (low.getValue() >>> shift) & 0xFF;
				int b = (high.getValue() >>> shift) & 0xFF;
				color |= Math.round(a + (b - a) * f) << shift;
			}
		}
	}
	
	public float r() {
		return ((color >> 16) & 0xFF) / 255.f;
	}
	
	public float g() {
		return ((color >> 8) & 0xFF) / 255.f;
	}
	
	public float b() {
		return (color & 0xFF) / 255.f;
	}
}
