/*
 * Tumbles a 3D model on all three axes at once in a fixed camera view, as a standalone render loop
 * with no outside input. A single angle ping-pongs each frame and is written as yaw, pitch and
 * roll together.
 */
package com.elvazo.libgdx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.utils.UBJsonReader;

import java.io.File;

public final class TextureModelViewer extends ApplicationAdapter implements ApplicationListener {

	private PerspectiveCamera camera;
	private ModelBatch modelBatch;
	private Model model;
	private ModelInstance modelInstance;
	private Environment environment;
	/**
	 * Angle in degrees; it starts at 0, then render bounces it between 9 and 361.
	 */
	private int angle = 0;
	private boolean reverse = false;
	
	@Override
	public void create() {
		camera = new PerspectiveCamera(75, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(0,0,3);
		camera.lookAt(0,0,0);	
		camera.near = .1f;
		camera.far = 300f;
		modelBatch = new ModelBatch();
		UBJsonReader jsonReader = new UBJsonReader();
		G3dModelLoader modelLoader = new G3dModelLoader(jsonReader);  
		File wd = new File(System.getProperty("user.dir"));
		File presentWDir = new File(wd.getParent());
		System.out.print(presentWDir.getAbsolutePath()+"\n");
		model = modelLoader.loadModel(Gdx.files.getFileHandle("3DModels/shimmer3texture.g3db", FileType.Internal));
		ObjLoader mtl = new ObjLoader();
		modelInstance = new ModelInstance(model);
		modelInstance.transform.rotate(0,0,0,0);
		modelInstance.transform.translate(0, 0, 0);
		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, .9f, .9f, .9f, 1f));
	}
	
	@Override
	public void dispose() {
		System.out.print("Dispose \n");
		modelBatch.dispose();
		model.dispose();
	}

	@Override
	public void render() {
		// Counting up, the frame that reaches 361 sets reverse, so the next frames go 360, 359 ...
		// down to 9, where reverse clears and the count rises again. The first frame gives 1,
		// which is below 10, so counting continues upward.
		if(!reverse) angle++;
		else angle --;
		// setFromEulerAngles replaces the rotation each frame rather than adding to it, so the
		// pose depends only on the current angle.
		modelInstance.transform.setFromEulerAngles(angle, angle, angle);
		if(angle > 360) reverse = true;
		if(angle < 10) reverse = false;
		modelInstance.calculateTransforms();
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		camera.update();
		modelBatch.begin(camera);
		modelBatch.render(modelInstance, environment);
		modelBatch.end();
	}
	
	
}
