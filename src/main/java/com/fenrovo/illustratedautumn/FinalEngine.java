/*
 * Autumn scene engine built on FlowerEngine. The constructor sets colour ramps, and start
 * registers FinalSettings and FinalHelper before the base start. init runs once and builds six
 * background layers, a mist layer and nine trees attached to bg2. Each tick moves mistFader to the
 * current sunLevel and derives horizonLevel from background distance. Drawing fogs the sprites,
 * draws the mist before the sun and pins the vertical offset to 0.
 */
package com.fenrovo.illustratedautumn;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLU;

import com.fenrovo.flowers.FlowerEngine;
import com.fenrovo.flowers.FlowerImage;
import com.fenrovo.flowers.Grass;
import com.fenrovo.opengl.ColorFader;
import com.fenrovo.opengl.OpenGLSettings;
import com.fenrovo.opengl.Plane;
import com.fenrovo.parallaxautumn.R;

import javax.microedition.khronos.opengles.GL10;

public class FinalEngine extends FlowerEngine {
	public BgMist bgMist;
	/**
	 * Typed settings and helper references; they stay null until start registers them.
	 */
	public FinalSettings s;
	public FinalHelper h;
	public Tree tree;
	/**
	 * Tint for the mist layer and fog colour for the Bg layers. tick positions it by sunLevel, so
	 * the first argument of each add is compared against sunLevel.
	 */
	public ColorFader mistFader;

	
	public FinalEngine() {
		super();
		
		mistFader = new ColorFader();
		mistFader.add(-0.40f, 0x33001144);
		mistFader.add(-0.01f, 0x44FF7700);
		mistFader.add(0.0f, 0xAAFFAA00);
		mistFader.add(0.20f, 0xCCFF00FF);
		mistFader.add(0.30f, 0xBBFFFF44);
		mistFader.add(0.40f, 0xAAFFFF55);
		mistFader.add(0.50f, 0x99FFFF88);
		mistFader.add(1.0f, 0xFFFFFFFF);

		skyFaderLow = new ColorFader();
		skyFaderLow.add(-0.40f, 0x44);
		skyFaderLow.add(-0.01f, 0x33FF0044);
		skyFaderLow.add(0.0f, 0xFFFF0000);
		skyFaderLow.add(0.20f, 0xFFBB0077);
		skyFaderLow.add(0.30f, 0xFFD180FF);
		skyFaderLow.add(0.50f, 0xFFFFFFFF);
		skyFaderLow.add(1.0f, 0xFFFFFFFF);

		skyFaderHigh = new ColorFader();
		skyFaderHigh.add(-0.02f, 0x00000000);
		skyFaderHigh.add(0.0f, 0x000000FF);
		skyFaderHigh.add(0.10f, 0xFF0011FF);
		skyFaderHigh.add(0.70f, 0xFF00AAFF);
		skyFaderHigh.add(1.0f, 0xFF0099FF);

		highCloudFaderTop = new ColorFader();
		highCloudFaderTop.add(-0.40f, 0x44000000);
		highCloudFaderTop.add(0.0f, 0x88000000);
		highCloudFaderTop.add(0.10f, 0xAA001155);
		highCloudFaderTop.add(0.80f, 0xAAFFFFFF);
		highCloudFaderTop.add(0.90f, 0x00FFFFFF);

		highCloudFaderBottom = new ColorFader();
		highCloudFaderBottom.add(-0.40f, 0x00000033);
		highCloudFaderBottom.add(-0.30f, 0x11FF0000);
		highCloudFaderBottom.add(0.0f, 0x88FF0000);
		highCloudFaderBottom.add(0.10f, 0x66FF2277);
		highCloudFaderBottom.add(0.80f, 0xAAAAAAAA);
		highCloudFaderBottom.add(0.90f, 0x00BBBBBB);

		lowCloudFader = new ColorFader();
		lowCloudFader.add(0.0f, 0x99110044);
		lowCloudFader.add(-0.20f, 0x99002255);
		lowCloudFader.add(0.10f, 0x00442288);
		lowCloudFader.add(0.90f, 0xFFFFFFFF);
		lowCloudFader.add(1.0f, 0x66FFFFFF);

		sunShineFader = new ColorFader();
		sunShineFader.add(-0.40f, 0xFF0000FF); // blue
		sunShineFader.add(-0.10f, 0xFFFF0000); // red
		sunShineFader.add(0.0f, 0xFFFFFF00); // yellow
		sunShineFader.add(0.10f, 0xFFFFFF33); 
		sunShineFader.add(0.50f, 0x99FFFFDD); 
		sunShineFader.add(1.0f, 0x44FFFFFF); 

		sunFader = new ColorFader();
		sunFader.add(-0.40f, 0xFF330000);
		sunFader.add(-0.05f, 0xFFFFFFFF);
		sunFader.add(1.0f, 0xFFFFFFFF);
		
		horizonLevel = 0.3f;
		horizonLevelType = 2;

		groundColor = 0xFFF8C556;
	}
	
	@Override
	public void start(Context context) {
		// Settings and helper are registered before super.start, so s and h are already set while
		// the base start runs.
		registerSettings(new FinalSettings(context));
		registerHelper(h = new FinalHelper(context));
		super.start(context);
	}
	
	@Override
	public void registerSettings(OpenGLSettings settings) {
		s = (FinalSettings)settings;
		super.registerSettings(settings);
	}
	
	@Override
	public void initFlowerDraw() {
		super.initFlowerDraw();
	}
	
	@Override
	public void init(GL10 gl) {
		// The body runs only while the inherited initialized flag is false, so repeated calls do
		// not build a second set of layers and trees.
		if (!initialized) {
			super.init(gl);
			
			Bg1 bg1 = new Bg1(this, gl);
			Bg2 bg2 = new Bg2(this, gl);
			Bg3 bg3 = new Bg3(this, gl);
			Bg4 bg4 = new Bg4(this, gl);
			Bg5 bg5 = new Bg5(this, gl);
			// Layers are added as bg1 (z -20) through bg5 (z -60), then bg0 (z -5); bgMist stays
			// out of sprites.
			sprites.add(bg1);
			sprites.add(bg2);
			sprites.add(bg3);
			sprites.add(bg4);
			sprites.add(bg5);
			
			Bg0 bg0 = new Bg0(this, gl);
			sprites.add(bg0);
			
			bgMist = new BgMist(this, gl);
			
			// Each of the nine trees is built from its own FlowerImage and is added to bg2 rather
			// than to sprites.
			FlowerImage ti = new FlowerImage(R.drawable.tree1, 0, 1.152f, 1.6f, Bitmap.Config.ARGB_8888, false, 30, 0, 0.00054);
			Tree tree = new Tree(ti, this, gl, -0.25f, -0.07f, -0.1f);
			bg2.add(tree);

			ti = new FlowerImage(R.drawable.tree2, 0, 1.23f, 2.05f, Bitmap.Config.ARGB_8888, false, 30, 0, 0.00054);
			tree = new Tree(ti, this, gl, -0.22f, -0.06f, -0.1f);
			bg2.add(tree);

			ti = new FlowerImage(R.drawable.tree3, 0, 0.493f, 1.7f, Bitmap.Config.ARGB_8888, false, 30, 0, 0.00054);
			tree = new Tree(ti, this, gl, -0.18f, -0.053f, -0.1f);
			bg2.add(tree);

			ti = new FlowerImage(R.drawable.tree4, 0, 1.1395f, 2.15f, Bitmap.Config.ARGB_8888, false, 30, 0, 0.00054);
			tree = new Tree(ti, this, gl, -0.14f, -0.04f, -0.1f);
			bg2.add(tree);

			ti = new FlowerImage(R.drawable.tree5, 0, 1.064f, 1.4f, Bitmap.Config.ARGB_8888, false, 30, 0, 0.00054);
			tree = new Tree(ti, this, gl, -0.09f, -0.02f, -0.1f);
			bg2.add(tree);
			
			ti = new FlowerImage(R.drawable.tree2, 0, 1.23f, 2.05f, Bitmap.Config.ARGB_8888, false, 30, 0, 0.00044);
			tree = new Tree(ti, this, gl, 0.43f, -0.01f, -0.1f);
			bg2.add(tree);

			ti = new FlowerImage(R.drawable.tree4, 0, 1.1395f, 2.15f, Bitmap.Config.ARGB_8888, false, 30, 0, 0.00044);
			tree = new Tree(ti, this, gl, 0.49f, -0.024f, -0.1f);
			bg2.add(tree);

			ti = new FlowerImage(R.drawable.spruce1, 0, 0.71f, 1.0f, Bitmap.Config.ARGB_8888, false, 20, 0, 0.00044);
			tree = new Tree(ti, this, gl, 0f, 0.05f, -0.1f);
			bg2.add(tree);

			ti = new FlowerImage(R.drawable.spruce2, 0, 0.81f, 1.0f, Bitmap.Config.ARGB_8888, false, 20, 0, 0.00044);
			tree = new Tree(ti, this, gl, 0.03f, 0.1f, -0.11f);
			bg2.add(tree);
			
			// These lines run after super.init, so they replace what the base set; particleClass
			// is also the class that loadParticles removes.
			s.swayLevel = 10;
			grassXDistance = 1.f;
			maxHorizonLevel = 0.5f;
			particleClass = Leaf.class;
			plantMaxDistance = 45;
		}
	}
	
	@Override
	public void tick() {
		super.tick();

		mistFader.setValue(sunLevel);
		
		// Distance 0 gives 0.6, 50 gives 0.3 and 100 gives 0. This overwrites the constructor's
		// 0.3 on every tick.
		horizonLevel = 0.6f * (1.f - s.backgroundDistance / 100.f);
	}
	
	@Override
	public void doubleTap(float x, float y) {
		rearrangeFlowers();
	}
	
	@Override
	public void drawInit(GL10 gl) {
		gl.glClearColor(0.97f, 0.76f, 0.32f, 1.0f);
		
		super.drawInit(gl);
	}
	
	@Override
	public void drawGyroCamera(GL10 gl) {
		// c scales gyro tilt by gyroStrength from 0 to 100. Eye and target move in opposite
		// directions: with strength 100 and currentGyroY 10, ypos is 0.15, eye x is -0.45 and
		// target x is 0.15, looking down -z.
		float c = s.gyroStrength / 100.f;
		float ypos = currentGyroY * 0.015f * c;
		float xpos =  currentGyroX * 0.015f * c;
		GLU.gluLookAt(gl, -ypos * 3, xpos * 3, 0.0f, ypos, -xpos, -25.0f, 0.0f, 1.0f, 0.0f);
	}
	
	@Override
	public void draw(GL10 gl) {
		// treeModel starts at -1, so loadTree is called whenever the cached value differs from the
		// setting.
		if (treeModel != s.treeModel) {
			loadTree(gl);
		}
		super.draw(gl);
	}
	
	@Override
	public void checkChangedSettings(GL10 gl) {
		super.checkChangedSettings(gl);
		// setTreeSize caches treeSize only once a tree with a plane exists; until then the values
		// stay unequal and every check calls it again.
		if (treeSize != s.treeSize) {
			setTreeSize(gl);
		}
	}
	
	@Override
	public void plantFlowers() {
		// No flowers
	}
	
	/**
	 * Last applied tree settings; -1 means nothing has been applied yet.
	 */
	public int treeModel = -1;
	public int treeSize = -1;
	public void loadTree(GL10 gl) {
	}

	public void setTreeSize(GL10 gl) {
		if (tree == null || tree.plane == null) return;
		
		treeSize = s.treeSize;
			
		// The default of 60 gives 1.0, 0 gives 0.4 and 100 gives 1.4. The factor always scales the
		// original size, so repeated calls do not compound.
		float sz = (treeSize + 40) / 100.f;
		tree.plane.setSize(tree.plane.origWidth * sz, tree.plane.origHeight * sz);
	}

	@Override
	public void drawSprites(GL10 gl) {
		// Fog is set up only for a positive thickness and is coloured by skyFaderLow; it is
		// disabled after the sprites either way.
		if (s.fogThickness > 0) {
			gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
			
			setFogThickness(gl);

			gl.glFogfv(GL10.GL_FOG_COLOR, new float[] {skyFaderLow.r(), skyFaderLow.g(), skyFaderLow.b(), 1.0f}, 0);
			gl.glEnable(GL10.GL_FOG);
		} 
		
		// Bg layers inside this pass set their own fog range and colour and turn fog off when they
		// finish.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		super.drawSprites(gl);	
		
		gl.glDisable(GL10.GL_FOG);			
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public void setFogThickness(GL10 gl) {
		gl.glFogf(GL10.GL_FOG_START, startZ);
		// With plantMaxDistance 45 and thickness 65, fog ends 45 * 6 * 0.35 = 94.5 past startZ; at
		// thickness 100 the end equals startZ.
		gl.glFogf(GL10.GL_FOG_END, startZ + plantMaxDistance * 6 * (1 - s.fogThickness / 100.f));
	}
	
	@Override
	public void drawSun(GL10 gl) {
		bgMist.draw(gl);
		
		super.drawSun(gl);
	}
	
	@Override
	public void loadParticles(GL10 gl) {
		// Sprites of particleClass (Leaf after init) are removed first, so the previous particles
		// are gone before the base loads particles again.
		removeSprites(particleClass);
		
		super.loadParticles(gl);
	}
	
	@Override
	public void setOffset(float x, float y) {
		// Vertical offset is always passed as 0, so only x reaches the base.
		super.setOffset(x, 0);
	}
	
	@Override
	public void setFlowerSize() {
		super.setFlowerSize();
		
		for (Plane plane : drawables.getPlanes(Grass.class)) {
			int flowerSize = s.flowerSize;
			// A flowerSize outside 30 to 40 is clamped into that range and each grass plane is
			// resized; inside the range, the base sizing stands.
			if (s.flowerSize > 40 || s.flowerSize < 30) {
				if (flowerSize > 40) flowerSize = 40;
				if (flowerSize < 30) flowerSize = 30;
				
				float sz = flowerSize / 100.f;
				
				float addW = 4.f * plane.origWidth;
				float addH = 4.f * plane.origHeight;
				
				// Size is half the original plus four times the original times sz: a clamped 40
				// gives 0.5 + 1.6 = 2.1x, and 30 gives 1.7x.
				plane.setSize(plane.origWidth * 0.5f + addW * sz, plane.origHeight * 0.5f + addH * sz); 
				plantGrass();
			}
		}
	}
	
	@Override
	public void plantGrass() {
	}	
}
