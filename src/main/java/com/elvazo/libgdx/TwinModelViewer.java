/*
 * Draws two instances of one 3D model, one at the origin and one 2 units above it, tumbling in
 * opposite directions. They share the same loaded Model, so one dispose frees it for both. Each
 * frame a single angle, ping-ponging between 9 and 361, drives both instances.
 */
package com.elvazo.libgdx;

import com.badlogic.gdx.ApplicationAdapter;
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

import javax.vecmath.Matrix3d;

public final class TwinModelViewer extends ApplicationAdapter {

	private PerspectiveCamera camera;
	private ModelBatch modelBatch;
	private Model model;
	private ModelInstance modelInstance;
	/**
	 * Second instance of the same model, drawn above the first with the negated rotation.
	 */
	private ModelInstance offsetInstance;
	private Environment environment;
	private int angle = 0;
	private boolean reverse = false;
	
	@Override
	public void create() {
		camera = new PerspectiveCamera(75, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Camera 7 units out so both models, 2 units apart vertically, fit in the view.
		camera.position.set(0,0,7);
		camera.lookAt(0,0,0);	
		camera.near = .1f;
		camera.far = 300f;
		modelBatch = new ModelBatch();
		UBJsonReader jsonReader = new UBJsonReader();
		G3dModelLoader modelLoader = new G3dModelLoader(jsonReader);  
		File wd = new File(System.getProperty("user.dir"));
		File presentWDir = new File(wd.getParent());
		System.out.print(presentWDir.getAbsolutePath()+"\n");
		model = modelLoader.loadModel(Gdx.files.getFileHandle("3DModels/shimmer3new.g3db", FileType.Internal));
		ObjLoader mtl = new ObjLoader();
		modelInstance = new ModelInstance(model);
		offsetInstance = new ModelInstance(model);
		modelInstance.transform.rotate(0,0,0,0);
		offsetInstance.transform.translate(0, 2, 0);
		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, .9f, .9f, .9f, 1f));
	}
	
	@Override
	public void dispose() {
		modelBatch.dispose();
		model.dispose();
	}

	@Override
	public void render() {
		if(!reverse) angle++;
		else angle--;
		modelInstance.transform.setFromEulerAngles(angle, angle, angle);
		Matrix3d mat = new Matrix3d();
		mat.setIdentity();
		// setFromEulerAngles rebuilds the matrix with zero translation, so setTranslation must
		// follow or this instance would be drawn at the origin on top of the other. The angles are
		// negated: angle 30 gives -30 on all three.
		offsetInstance.transform.setFromEulerAngles(-angle, -angle, -angle).setTranslation(0, 2, 0);
		// Reverses on reaching 361 and again on falling below 10, so the angle bounces between 9
		// and 361.
		if(angle > 360) reverse = true;
		if(angle < 10) reverse = false;
		offsetInstance.calculateTransforms();
		modelInstance.calculateTransforms();
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		camera.update();
		modelBatch.begin(camera);
		modelBatch.render(offsetInstance, environment);
		modelBatch.render(modelInstance, environment);
		modelBatch.end();
	}
	
	
}
