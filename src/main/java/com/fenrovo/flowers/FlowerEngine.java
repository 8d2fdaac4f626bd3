package com.fenrovo.flowers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.fenrovo.location.LocationHelper;
import com.fenrovo.location.LocationHelperCallback;
import com.fenrovo.opengl.ColorFader;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.OpenGLSettings;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

import java.nio.FloatBuffer;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

/**
 * A scene under a sky that follows the sun: sunLevel is the sine of the sun's elevation, and every
 * fader takes it each tick. Particles fall in front of the sprites, and tilting the phone moves the
 * camera.
 */
public class FlowerEngine extends OpenGLEngine implements LocationHelperCallback, SensorEventListener {
	// The sun and the moon stand far behind every layer.
	public static final float SUN_Z = -500;
	
	public FlowerSettings flowerSettings;
	public FlowerHelper helper;
	public LocationHelper locationHelper;
	public GL10 gl;
	
	// A fixed latitude until the device gives its own
	public double latitude = 50;
	public float sunLevel;
	
	public ColorFader skyFaderLow, skyFaderHigh, highCloudFaderTop, highCloudFaderBottom,
			lowCloudFader, sunShineFader, sunFader;
	public int groundColor;
	public int fgColor = 0xFFFFFFFF, flowerColor = 0xFFFFFFFF;
	
	// The horizon's height in the view, 0 bottom to 1 top
	public float horizonLevel = 0.3f, maxHorizonLevel = 1;
	public int horizonLevelType;
	public float grassXDistance;
	public int plantMaxDistance;
	
	public float currentGyroX, currentGyroY;
	
	public Class<? extends Particle> particleClass;
	public Plane[] particlePlanes;
	public Plane sunPlane;
	
	// The settings last applied; -1 until the first frame
	public int particleType = -1, flowerSize = -1, backgroundDistance = -1;
	
	private FloatBuffer bandVertices = Plane.floatBuffer(8), bandColors = Plane.floatBuffer(16);
	private float[] colors = new float[16];
	
	public void registerHelper(FlowerHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void registerSettings(OpenGLSettings settings) {
		flowerSettings = (FlowerSettings) settings;
		super.registerSettings(settings);
	}
	
	@Override
	public void start(Context context) {
		super.start(context);
		
		locationHelper = new LocationHelper(context);
		locationHelper.callback = this;
		
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}
	
	@Override
	public void stop() {
		locationHelper.disconnect();
		((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
	}
	
	@Override
	public void onLocation(Location location) {
		latitude = location.getLatitude();
	}
	
	@Override
	public void onConnected() {
	}
	
	@Override
	public void onConnectionFailed() {
		// The latitude stays as it is.
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		currentGyroX = event.values[0];
		currentGyroY = event.values[1];
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void init(GL10 gl) {
		super.init(gl);
		this.gl = gl;
		initFlowerDraw();
		sunPlane = new Plane(gl, helper.getMoonImage(0), this);
	}
	
	public void initFlowerDraw() {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * The sine of the sun's elevation at a latitude in degrees, at the time's local hour and day of
	 * the year.
	 */
	public static float getSunLevel(double latitude, Calendar time) {
		double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (time.get(Calendar.DAY_OF_YEAR) + 10) / 365));
		double hourAngle = Math.toRadians((time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60.0 - 12) * 15);
		double lat = Math.toRadians(latitude);
		return (float) (Math.sin(lat) * Math.sin(declination)
				+ Math.cos(lat) * Math.cos(declination) * Math.cos(hourAngle));
	}
	
	@Override
	public void tick() {
		super.tick();
		
		sunLevel = getSunLevel(latitude, Calendar.getInstance());
		for (ColorFader fader : new ColorFader[] {skyFaderLow, skyFaderHigh, highCloudFaderTop,
				highCloudFaderBottom, lowCloudFader, sunShineFader, sunFader}) {
			fader.setValue(sunLevel);
		}
		
		// Full light once the sun is 0.3 up, a quarter of it at night
		int light = (int) (255 * (0.25f + 0.75f * Math.max(0, Math.min(1, (sunLevel + 0.1f) / 0.4f))));
		fgColor = flowerColor = 0xFF000000 | light * 0x010101;
	}
	
	@Override
	public void draw(GL10 gl) {
		checkChangedSettings(gl);
		drawInit(gl);
		drawGyroCamera(gl);
		drawSky(gl);
		drawSun(gl);
		drawSprites(gl);
	}
	
	public void checkChangedSettings(GL10 gl) {
		if (particleType != flowerSettings.particleType) {
			loadParticles(gl);
		}
		if (flowerSize != flowerSettings.flowerSize) {
			flowerSize = flowerSettings.flowerSize;
			setFlowerSize();
		}
		if (backgroundDistance != flowerSettings.backgroundDistance) {
			backgroundDistance = flowerSettings.backgroundDistance;
			for (Sprite sprite : sprites) {
				sprite.setSize();
				for (Sprite child : sprite.children) child.setSize();
			}
		}
	}
	
	public void loadParticles(GL10 gl) {
		particleType = flowerSettings.particleType;
		Image[] images = helper.getParticleImages(particleType);
		particlePlanes = new Plane[images.length];
		for (int i = 0; i < images.length; i++) {
			particlePlanes[i] = new Plane(gl, images[i], this);
		}
		// As many particles as planes, each on a plane at random
		for (int i = 0; i < images.length; i++) {
			Particle particle;
			try {
				particle = particleClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			particle.registerEngine(this);
			particle.init();
			sprites.add(particle);
		}
	}
	
	// The horizon's height in the view, at most maxHorizonLevel
	public float getHorizonLevel() {
		return Math.min(horizonLevel, maxHorizonLevel);
	}
	
	public float getPlantY(Sprite sprite) {
		return getY(getHorizonLevel(), sprite.z, 0);
	}
	
	public void drawGyroCamera(GL10 gl) {
	}
	
	/**
	 * The sky from skyFaderHigh at the top to skyFaderLow at the horizon, the ground below it, and
	 * the clouds over the sky: the high ones in its upper half, the low ones rising from the horizon.
	 */
	public void drawSky(GL10 gl) {
		float horizon = getHorizonLevel() * 2 - 1;
		float clouds = (1 + horizon) / 2;
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		gl.glDisable(GL10.GL_BLEND);
		drawBand(gl, 1, horizon, skyFaderHigh.color, skyFaderLow.color);
		drawBand(gl, horizon, -1, groundColor, groundColor);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		drawBand(gl, 1, clouds, highCloudFaderTop.color, highCloudFaderBottom.color);
		drawBand(gl, clouds, horizon, lowCloudFader.color & 0xFFFFFF, lowCloudFader.color);
		
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	// A band across the whole view, from top to bottom in -1..1, its colour fading between the two.
	private void drawBand(GL10 gl, float top, float bottom, int topColor, int bottomColor) {
		Plane.put(bandVertices, -1, top, 1, top, -1, bottom, 1, bottom);
		// r, g, b, a of each vertex
		for (int i = 0; i < 16; i++) {
			int color = i < 8 ? topColor : bottomColor;
			colors[i] = ((color >>> (i % 4 == 3 ? 24 : 16 - i % 4 * 8)) & 0xFF) / 255.f;
		}
		Plane.put(bandColors, colors);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, bandVertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, bandColors);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * By day the moon image is the sun, tinted by sunFader in a glow of sunShineFader; by night it
	 * is the moon, as high as the sun is low.
	 */
	public void drawSun(GL10 gl) {
		float horizon = getHorizonLevel();
		gl.glPushMatrix();
		gl.glTranslatef(-realOffsetX, getY(horizon + (1 - horizon) * Math.abs(sunLevel), SUN_Z, 0), SUN_Z);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (sunLevel >= 0) {
			gl.glPushMatrix();
			gl.glScalef(2, 2, 1);
			sunPlane.setColor(sunShineFader.color);
			sunPlane.draw(gl);
			gl.glPopMatrix();
			sunPlane.setColor(sunFader.color);
		} else {
			sunPlane.setColor(0xFFFFFFFF);
		}
		sunPlane.draw(gl);
		gl.glPopMatrix();
	}
	
	public void rearrangeFlowers() {
		plantFlowers();
		plantGrass();
	}
	
	public void plantFlowers() {
	}
	
	public void plantGrass() {
	}
	
	public void setFlowerSize() {
	}
}
