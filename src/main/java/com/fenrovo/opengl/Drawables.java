/*
 * Each Plane adds itself here when constructed; getPlanes returns the ones that are instances of
 * c, in that order.
 */
package com.fenrovo.opengl;

import java.util.ArrayList;
import java.util.List;

/**
 * The planes an engine has loaded.
 */
public class Drawables extends ArrayList<Plane> {
	public List<Plane> getPlanes(Class<? extends Plane> c) {
		List<Plane> planes = new ArrayList<Plane>();
		for (Plane plane : this) {
			if (c.isInstance(plane)) planes.add(plane);
		}
		return planes;
	}
}
