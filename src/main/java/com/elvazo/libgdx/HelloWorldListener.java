/*
 * Draws red "Hello World" text near the bottom-left corner over a white background every frame, as
 * a libGDX application listener. create builds the sprite batch and font that render draws with
 * and dispose frees, so create must run before either of them; resize, pause and resume do
 * nothing.
 */
package com.elvazo.libgdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class HelloWorldListener implements ApplicationListener
{
	private SpriteBatch batch;
	private BitmapFont font;

	public final void create()
	{
		batch = new SpriteBatch();
		font = new BitmapFont();
		font.setColor(Color.RED);
	}

	public final void dispose()
	{
		batch.dispose();
		font.dispose();
	}

	public final void render()
	{
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		font.draw(batch, "Hello World", 30, 30);
		batch.end();
	}

	public final void resize(int width, int height) {}

	public final void pause() {}

	public final void resume() {}
}
