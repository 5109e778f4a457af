/*
 * Draws the image badlogic.jpg at the bottom-left corner over a red background every frame. create
 * loads the texture and sprite batch that render uses and dispose releases; the other lifecycle
 * callbacks keep the empty ApplicationAdapter defaults.
 */
package com.elvazo.libgdx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class TextureListener extends ApplicationAdapter
{
	private SpriteBatch batch;
	private Texture texture;

	public final void create()
	{
		batch = new SpriteBatch();
		texture = new Texture("badlogic.jpg");
	}

	public final void render()
	{
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		batch.draw(texture, 0, 0);
		batch.end();
	}

	public final void dispose()
	{
		batch.dispose();
		texture.dispose();
	}
}
