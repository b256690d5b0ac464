/*
 * Stacks up to two scrolling texture layers drawn behind the scene, plus an optional overlay layer
 * drawn in a separate pass. Position, reset and scroll updates are forwarded to each layer. The
 * constructor builds a layer only for each non-null texture, with speed factors 0.9, 0.8 and 0.5.
 * Both render methods call begin and end on the batch themselves, so the batch must not already be
 * drawing when either is called.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

public class ParallaxBackground {

	/**
	 * Holds the background and foreground layers in the order they were added, which is also their
	 * draw order.
	 */
	private Array<ParallaxLayer>	layers		= new Array<ParallaxLayer>();
	private Texture					bg_tex;
	private Texture					fg_tex;
	/**
	 * Kept out of the list so it can be drawn in a separate pass from the other layers.
	 */
	private ParallaxLayer		foreshadow;

	public ParallaxBackground(Texture backgroundTx, Texture foregroundTx, Texture foreshadowTx) {
		if (backgroundTx != null) {
			ParallaxLayer backgroud = new ParallaxLayer(backgroundTx, 0.9f);
			backgroud.setX(0);
			backgroud.setY(0);
			layers.add(backgroud);
			bg_tex = backgroundTx;
		}
		if (foregroundTx != null) {
			ParallaxLayer foreground = new ParallaxLayer(foregroundTx, 0.8f);
			foreground.setX(0);
			foreground.setY(0);
			layers.add(foreground);
			fg_tex = foregroundTx;
		}
		if (foreshadowTx != null) {
			foreshadow = new ParallaxLayer(foreshadowTx, 0.5f);
			foreshadow.setX(0);
			// Places the overlay so its top edge meets y 480; for example, a 100-pixel-tall
			// texture gets y 380.
			foreshadow.setY(480 - foreshadowTx.getHeight());
		}
	}

	public void reset() {
		for (ParallaxLayer layer : layers) {
			layer.reset();
		}
		if (foreshadow != null) {
			foreshadow.reset();
			// Layer reset puts y back to 0, so the overlay offset has to be applied again here.
			foreshadow.setY(480 - foreshadow.getHeight());
		}
	}

	public void setX(float x) {
		for (ParallaxLayer layer : layers) {
			layer.setX(x);
		}
		if (foreshadow != null) {
			foreshadow.setX(x);
		}
	}

	public void update(float scrollPixels, float viewLeftX) {
		for (ParallaxLayer layer : layers) {
			layer.update(scrollPixels, viewLeftX);
		}
		if (foreshadow != null) {
			foreshadow.update(scrollPixels, viewLeftX);
		}
	}

	public void render(Batch batch) {
		batch.begin();
		// With no background texture nothing covers the screen, so it is cleared to opaque black
		// first.
		if (bg_tex == null) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
		// The background was added before the foreground, so the foreground draws over it.
		for (int i = 0; i < layers.size; i++) {
			layers.get(i).draw(batch);
		}
		batch.end();
	}

	public void renderForeShadow(Batch batch) {
		batch.begin();
		if (foreshadow != null) {
			foreshadow.draw(batch);
		}
		batch.end();
	}

	/**
	 * Releases the textures passed for the background and foreground layers.
	 */
	public void dispose() {
		if (bg_tex != null)
			bg_tex.dispose();
		if (fg_tex != null)
			fg_tex.dispose();
	}

}
