/*
 * Runs a live wallpaper: a background image and an overlay image on a scene2d Stage, with particle
 * effects drawn over them through a SpriteBatch. create builds each particle template and pool and
 * obtains the long-running snow, rain and drop instances, then updateTex reads preferences, loads
 * both textures and calls fitScreen, which scales the images, builds a fresh Stage and re-anchors
 * the rain and drop emitters. Each render moves the background by tilt or by home-screen scroll,
 * spawns an effect on each new touch, then draws and prunes the effect lists. The static flags are
 * shared with other classes: setOpenSetting asks render to reload, and dispose raises openUpdate
 * so that resume reloads.
 */
package com.prisanex.hai.mapledroplets;

import android.hardware.SensorManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

public class MyGdxGame implements ApplicationListener, AndroidWallpaperListener{

	private Texture texture;
	private Texture texture_bro;
	private Stage stage;
	private Image image;
	private Image image_bro;
	private Group im;
	private Group im_bro;
	private SpriteBatch spriteBatch;
	/**
	 * Texture-to-screen scale along the fitted axis, recomputed by fitScreen.
	 */
	private float spSale = 1;
	private float spSale_bro = 1;
	/**
	 * Launcher horizontal offset written by offsetChange; when gravity is off, render places the
	 * background at -scrollOffset * (imageWidth - screenWidth), e.g. 0.5 * (1408 - 1080) gives
	 * -164.
	 */
	public static float scrollOffset = 0;
	static boolean openSetting = false;
	static boolean openUpdate = false;
	/**
	 * The true default only lasts until updateTex, which reads the "Gravity" preference with a
	 * false default.
	 */
	static boolean openGravity = true;
	static boolean openRain = false;
	static boolean openDrop = false;
	float fpsCounter;
	/**
	 * Particle size factor, 1.5 * height / 1920: a 1920 px tall screen gives 1.5, a 1280 px one
	 * gives 1.0.
	 */
	static float scalecont;

	private float widthSize = 480, heightSize = 800;
	private int bgID = 1;

	/**
	 * Each group below holds a template effect, a pool copying it, and the list of instances drawn
	 * every frame.
	 */
	ParticleEffect effectRain, temRain;
	ParticleEffectPool particlepoolRain;
	ArrayList<ParticleEffect> particlelistRain;

	ParticleEffect effectDrop, temDrop;
	ParticleEffectPool particlepoolDrop;
	ArrayList<ParticleEffect> particlelistDrop;

	ParticleEffect effectHuo, temHuo;
	ParticleEffectPool particlepoolHuo;
	ArrayList<ParticleEffect> particlelistHuo;
	
	ParticleEffect effectYanHua1, temYanHua1;
	ParticleEffectPool particlepoolYanHua1;
	
	
	ParticleEffect effectYanHua2, temYanHua2;
	ParticleEffectPool particlepoolYanHua2;
	ArrayList<ParticleEffect> particlelistYanHua;
	/**
	 * Only raises the flag; the reload itself happens at the start of the next render, on the
	 * render thread.
	 */
	public static void setOpenSetting(boolean s) {
		openSetting = s;
	}

	public boolean needsGL20() {
		return false;
	}

	public Vector2 getGravity() {
		return null;
	}

	public void create () {
		spriteBatch = new SpriteBatch();

		{
			widthSize = Gdx.graphics.getWidth();
			heightSize = Gdx.graphics.getHeight();
			// The emitter ranges below are written as base pixel values times scalecont, so
			// particles keep the same proportion to screen height.
			scalecont=heightSize*1.5f/1920f;
			effectYanHua1=new ParticleEffect();
			effectYanHua1.load(Gdx.files.internal("data/snow1.p"),Gdx.files.internal("data"));
			// Only emitter 0 of each loaded effect is rescaled; any further emitters keep their
			// file values.
			effectYanHua1.getEmitters().get(0).getXScale().setLow(16f*scalecont, 32f*scalecont);
			effectYanHua1.getEmitters().get(0).getXScale().setHigh(64f*scalecont, 84f*scalecont);
			effectYanHua1.getEmitters().get(0).getVelocity().setHigh(50f*scalecont, 200f*(scalecont));
			// Starts with room for 5 free instances and keeps at most 10.
			particlepoolYanHua1=new ParticleEffectPool(effectYanHua1, 5, 10);
			
			effectYanHua2=new ParticleEffect();
			effectYanHua2.load(Gdx.files.internal("data/snow2.p"),Gdx.files.internal("data"));
			effectYanHua2.getEmitters().get(0).getXScale().setLow(16f*scalecont, 32f*scalecont);
			effectYanHua2.getEmitters().get(0).getXScale().setHigh(64f*scalecont, 84f*scalecont);
			effectYanHua2.getEmitters().get(0).getVelocity().setHigh(50f*scalecont, 200f*(scalecont));
			particlepoolYanHua2=new ParticleEffectPool(effectYanHua2, 5, 10);
			

			particlelistYanHua = new ArrayList<ParticleEffect>();
			// Both snow instances are obtained once and start at top centre; they stay drawn until
			// isComplete, when the pruning loop in render drops them.
			temYanHua1 = particlepoolYanHua1.obtain();
			temYanHua1.setPosition(widthSize / 2, heightSize);
			particlelistYanHua.add(temYanHua1);
			temYanHua2 = particlepoolYanHua2.obtain();
			temYanHua2.setPosition(widthSize / 2, heightSize);
			particlelistYanHua.add(temYanHua2);
		}

		{
			effectRain = new ParticleEffect();
			effectRain.load(Gdx.files.internal("data/rain.p"),
					Gdx.files.internal("data"));
			effectRain.getEmitters().get(0).getXScale().setLow(2f * scalecont, 2f * scalecont);
			effectRain.getEmitters().get(0).getXScale().setHigh(4f * scalecont, 4f * scalecont);
			effectRain.getEmitters().get(0).getVelocity().setHigh(800f * scalecont, 1000f * scalecont);
			// A spawn area 1.5 times the screen width and the full screen height, centred at top
			// centre, covers the screen with some overhang, e.g. 1620 px wide on a 1080 px screen.
			effectRain.getEmitters().get(0).getSpawnWidth().setLow(widthSize * 1.5f, widthSize * 1.5f);
			effectRain.getEmitters().get(0).getSpawnWidth().setHigh(widthSize * 1.5f, widthSize * 1.5f);
			effectRain.getEmitters().get(0).getSpawnHeight().setLow(heightSize, heightSize);
			effectRain.getEmitters().get(0).getSpawnHeight().setHigh(heightSize, heightSize);

			particlepoolRain = new ParticleEffectPool(effectRain, 5, 10);

			particlelistRain = new ArrayList<ParticleEffect>();
			temRain = particlepoolRain.obtain();
			temRain.setPosition(Gdx.graphics.getWidth() / 2,Gdx.graphics.getHeight());
			particlelistRain.add(temRain);
		}

		{
			effectDrop = new ParticleEffect();
			effectDrop.load(Gdx.files.internal("data/bg9.jpg"),
					Gdx.files.internal("data"));
			effectDrop.getEmitters().get(0).getXScale().setLow(30f * scalecont, 30f * scalecont);
			effectDrop.getEmitters().get(0).getXScale().setHigh(60f * scalecont, 60f * scalecont);
			effectDrop.getEmitters().get(0).getVelocity().setHigh(100f * scalecont, 250f * scalecont);
			effectDrop.getEmitters().get(0).getSpawnWidth().setLow(widthSize * 1.5f, widthSize * 1.5f);
			effectDrop.getEmitters().get(0).getSpawnWidth().setHigh(widthSize * 1.5f, widthSize * 1.5f);
			effectDrop.getEmitters().get(0).getSpawnHeight().setLow(heightSize, heightSize);
			effectDrop.getEmitters().get(0).getSpawnHeight().setHigh(heightSize, heightSize);

			particlepoolDrop = new ParticleEffectPool(effectDrop, 5, 10);

			particlelistDrop = new ArrayList<ParticleEffect>();
			temDrop = particlepoolDrop.obtain();
			temDrop.setPosition(Gdx.graphics.getWidth() / 2,Gdx.graphics.getHeight());
			particlelistDrop.add(temDrop);
		}

		{
			effectHuo = new ParticleEffect();
			effectHuo.load(Gdx.files.internal("data/bg10.jpg"),
					Gdx.files.internal("data"));
			effectHuo.getEmitters().get(0).getXScale().setLow(30f * scalecont, 30f * scalecont);
			effectHuo.getEmitters().get(0).getXScale().setHigh(60f * scalecont, 60f * scalecont);
			effectHuo.getEmitters().get(0).getVelocity().setHigh(200f * scalecont, 300f * scalecont);

			// Touch effects are obtained one per tap in render, so the list starts empty.
			particlepoolHuo = new ParticleEffectPool(effectHuo, 1, 1);

			particlelistHuo = new ArrayList<ParticleEffect>();
		}

		// This must run after the effect blocks, because fitScreen repositions temRain and temDrop.
		updateTex();
	}

	/**
	 * Reads the Gravity, Rain and Drop switches (false by default) and the bg number (default
	 * "1"); a bg of "3" loads data/bg3.jpg, and a non-numeric value makes parseInt throw. The
	 * overlay is always data/bg0.png. The new Images are wrapped and sized only by fitScreen, so
	 * that call must follow.
	 */
	public void updateTex( ) {
		openGravity = Wallpaper.pref.getBoolean("Gravity", false);
		openRain = Wallpaper.pref.getBoolean("Rain", false);
		openDrop = Wallpaper.pref.getBoolean("Drop", false);
		bgID = Integer.parseInt(Wallpaper.pref.getString("bg", "1"));
		texture = new Texture(new FileReader("data/bg" + String.valueOf(bgID) + ".jpg", Wallpaper.mC, Wallpaper.pkName.length()));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		texture_bro = new Texture(new FileReader("data/bg0.png", Wallpaper.mC, Wallpaper.pkName.length()));
		texture_bro.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		image = new Image(texture);
		image.setPosition(0, 0);

		image_bro = new Image(texture_bro);
		image_bro.setPosition(0, 0);

		
		fitScreen();
	}

	/**
	 * Portrait fits the image height to the screen, landscape fits the width, and both are
	 * enlarged by 1.1 so tilt movement stays inside the image: a 1280x1920 image on a 1080x1920
	 * portrait screen gets spSale 1 and size 1408x2112.
	 */
	public void fitScreen() {
		widthSize = Gdx.graphics.getWidth();
		heightSize = Gdx.graphics.getHeight();
		
		if (Wallpaper.screenStag) {
			spSale = heightSize / image.getHeight();
			spSale_bro = heightSize / image_bro.getHeight();
			image.setSize(spSale * image.getWidth() * 1.1f, heightSize * 1.1f);
			image_bro.setSize(spSale_bro * image_bro.getWidth() * 1.1f, heightSize * 1.1f);
		} else {
			spSale = widthSize / image.getWidth();
			spSale_bro = widthSize / image_bro.getWidth();
			image.setSize(widthSize * 1.1f, spSale * image.getHeight() * 1.1f);
			image_bro.setSize(widthSize * 1.1f, spSale_bro * image_bro.getHeight() * 1.1f);
		}
		
	
		
		im_bro = new Group();
		// Centres the group on the screen, e.g. -1408 / 2 + 1080 / 2 = -164.
		im_bro.setPosition(-image_bro.getWidth() / 2 + widthSize / 2, -image_bro.getHeight() / 2 + heightSize / 2);
		im_bro.addActor(image_bro);
		
		im = new Group();
		im.setPosition(-image.getWidth() / 2 + widthSize / 2, -image.getHeight() / 2 + heightSize / 2);

		// A new Stage is built on every call, so callers dispose the previous one first, as resize
		// and render do.
		stage = new Stage();
		Gdx.input.setInputProcessor(stage);
		im.addActor(image);
		// Adding im before im_bro draws the overlay on top of the background.
		stage.addActor(im);
		stage.addActor(im_bro);
		

		// These are the obtained instances, which hold their own copies of the template emitters,
		// so the screen-size anchors must be set on them directly.
		temRain.setPosition(widthSize / 2, heightSize);
		temRain.getEmitters().get(0).getSpawnWidth().setLow(widthSize * 1.5f, widthSize * 1.5f);
		temRain.getEmitters().get(0).getSpawnWidth().setHigh(widthSize * 1.5f, widthSize * 1.5f);
		temRain.getEmitters().get(0).getSpawnHeight().setLow(heightSize, heightSize);
		temRain.getEmitters().get(0).getSpawnHeight().setHigh(heightSize, heightSize);

		temDrop.setPosition(widthSize / 2, heightSize);
		temDrop.getEmitters().get(0).getSpawnWidth().setLow(widthSize * 1.5f, widthSize * 1.5f);
		temDrop.getEmitters().get(0).getSpawnWidth().setHigh(widthSize * 1.5f, widthSize * 1.5f);
		temDrop.getEmitters().get(0).getSpawnHeight().setLow(heightSize, heightSize);
		temDrop.getEmitters().get(0).getSpawnHeight().setHigh(heightSize, heightSize);
	}

	/**
	 * Releases textures, stage, batch, templates and obtained instances and empties the pools;
	 * openUpdate tells a later resume to rebuild everything through updateTex.
	 */
	public void dispose() {
		if (texture != null)
			texture.dispose();
		if (texture_bro != null)
			texture_bro.dispose();
		im.clear();
		im_bro.clear();
		image.clearActions();
		image_bro.clearActions();
		if (stage != null)
			stage.dispose();

		if (spriteBatch != null)
			spriteBatch.dispose();
		if (effectDrop != null)
			effectDrop.dispose();
		if (effectRain != null)
			effectRain.dispose();
		if (effectHuo != null)
			effectHuo.dispose();

		if (temHuo != null)
			temHuo.dispose();
		if (temDrop != null)
			temDrop.dispose();
		if (temRain != null)
			temRain.dispose();
		if (particlepoolHuo != null)
			particlepoolHuo.clear();
		if (particlepoolDrop != null)
			particlepoolDrop.clear();
		if (particlepoolRain != null)
			particlepoolRain.clear();

		effectYanHua1.dispose();
		effectYanHua2.dispose();
		if (temYanHua1 != null)
			temYanHua1.dispose();
		particlepoolYanHua1.clear();
		if (temYanHua2 != null)
			temYanHua2.dispose();
		particlepoolYanHua2.clear();

		openUpdate = true;
	}

	public void render() {
		// Clearing the flag first makes the reload run once; groups and actions are cleared and
		// old resources disposed before updateTex replaces them.
		if (openSetting) {
			openSetting = false;

			im.clear();
			im_bro.clear();
			image.clearActions();
			image_bro.clearActions();

			texture.dispose();
			texture_bro.dispose();
			stage.dispose();

			updateTex();
		}

		// Resets the projection to the current window each frame, so particle positions are in
		// screen pixels with the origin at bottom left.
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0,Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.graphics.getDeltaTime();
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Any exception from the stage or the movement is swallowed, so particles still draw that
		// frame.
		try {
			widthSize = Gdx.graphics.getWidth();
			heightSize = Gdx.graphics.getHeight();

			stage.act();
			stage.draw();

			// Targets the centred position minus the tilt; Wallpaper.x and y are kept within ±3,
			// so x = 2 on a 1408 px image shifts 35.2 px left. Each frame queues another 0.5 s
			// eased move, and the vertical shift scales with screen height rather than image
			// height.
			if (openGravity)
				im.addAction(Actions.sequence(Actions.moveTo(-image.getWidth()/ 2+ widthSize / 2- Wallpaper.x * 0.0125f * image.getWidth(), -image.getHeight()/ 2+ heightSize / 2- Wallpaper.y * 0.0125f * heightSize, 0.5f, Interpolation.exp5Out)));
			else
				im.setPosition(-scrollOffset * (image.getWidth() - widthSize), 0);

		} catch (Exception e) {
		}

		try {
			// The single & evaluates both calls; the pair holds only on the first frame of a
			// touch.
			if (Gdx.input.justTouched() & Gdx.input.isTouched()) {
				temHuo = particlepoolHuo.obtain();
				particlelistHuo.add(temHuo);
				// Input y counts from the top and particles from the bottom: touching y = 400 on a
				// 1920 px screen places the effect at 1520.
				temHuo.setPosition(Gdx.input.getX(),Gdx.graphics.getHeight() - Gdx.input.getY());
			}

			spriteBatch.begin();

			// draw advances each effect by the frame delta and draws it; later groups paint over
			// earlier ones, so touch effects come out on top.
			for (int i = 0; i < particlelistYanHua.size(); i++) {
				particlelistYanHua.get(i).draw(spriteBatch,Gdx.graphics.getDeltaTime());
			}

			// Rain and drop instances are only drawn, and so only advanced, while their switches
			// are on.
			if (openRain) {

				for (int i = 0; i < particlelistRain.size(); i++) {
					particlelistRain.get(i).draw(spriteBatch,Gdx.graphics.getDeltaTime());
				}
			}

			if (openDrop) {

				for (int i = 0; i < particlelistDrop.size(); i++) {
					particlelistDrop.get(i).draw(spriteBatch,Gdx.graphics.getDeltaTime());
				}
			}

			for (int i = 0; i < particlelistHuo.size(); i++) {

				particlelistHuo.get(i).draw(spriteBatch,Gdx.graphics.getDeltaTime());

			}

			spriteBatch.end();

			// Finished effects are pruned after the batch ends, so no list shrinks while it is
			// being drawn.
			for (int i = 0; i < particlelistYanHua.size(); i++) {
				ParticleEffect temparticle_YanHua = particlelistYanHua.get(i);
				if (temparticle_YanHua.isComplete())
					particlelistYanHua.remove(i);
			}
			
			for (int i = 0; i < particlelistRain.size(); i++) {
				ParticleEffect temparticle_Rain = particlelistRain.get(i);
				if (temparticle_Rain.isComplete())
					particlelistRain.remove(i);
			}

			for (int i = 0; i < particlelistDrop.size(); i++) {
				ParticleEffect temparticle_drop = particlelistDrop.get(i);
				if (temparticle_drop.isComplete())
					particlelistDrop.remove(i);
			}

			for (int i = 0; i < particlelistHuo.size(); i++) {
				ParticleEffect temparticle = particlelistHuo.get(i);
				if (temparticle.isComplete())
					particlelistHuo.remove(i);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * The width and height arguments are not used; fitScreen reads the size from Gdx.graphics.
	 */
	public void resize(int width, int height) {		
		// fitScreen makes a new stage, so the old one and its batch are released here first.
		stage.dispose();
		fitScreen();
	}

	public void pause() {
		// Stops tilt updates while hidden; the engine's onPause in Wallpaper calls this once no
		// engine is visible.
		Wallpaper.mSensorManager.unregisterListener(Wallpaper.lsn);
	}

	public void resume() {
		// Restarts tilt updates and rebuilds textures and stage if dispose ran since the last
		// reload.
		Wallpaper.mSensorManager.registerListener(Wallpaper.lsn, Wallpaper.mSensor, SensorManager.SENSOR_DELAY_GAME);

		if (openUpdate) {
			openUpdate = false;
			updateTex();
		}
	}

	public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		// Only the horizontal fraction is kept; render uses it when gravity is off.
		scrollOffset = xOffset;
	}

	public void previewStateChange(boolean isPreview) {

	}

	public void iconDropped(int xPixels, int yPixels) {

	}


}
