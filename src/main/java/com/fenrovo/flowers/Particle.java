package com.fenrovo.flowers;

import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

/**
 * A sprite with one of the engine's particle planes. Subclasses place it in init.
 */
public class Particle extends Sprite {
	public void init() {
	}
	
	public void generateRandomPlane() {
		Plane[] planes = ((FlowerEngine) engine).particlePlanes;
		plane = planes[engine.rand.nextInt(planes.length)];
		image = plane.image;
	}
}
