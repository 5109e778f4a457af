/*
 * Displays a 3D model whose rotation follows live orientation data polled from a subprocess
 * device, with a text label from the same data. Each render call fetches the endpoint's algorithm
 * and latest message and turns four configured channels into a quaternion. It then applies a fixed
 * frame change and writes the result to the model transform. Horizontal drags, caught by a gesture
 * detector placed ahead of the class's own input handling, orbit the camera around the vertical
 * axis; every other input callback declines the event.
 */
package com.elvazo.libgdx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.UBJsonReader;
import com.elvazo.algorithms.orientation.AlgorithmData;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.subprocess.ProcessEndpoint;
import com.elvazo.subprocess.SubprocessDevice;

import java.util.HashMap;
import java.util.List;

import javax.vecmath.Matrix3d;
import javax.vecmath.Quat4d;

public final class OrientationViewer extends ApplicationAdapter implements ApplicationListener, InputProcessor, GestureListener {
	
	private PerspectiveCamera camera;
	private ModelBatch modelBatch;
	private Model model;
	private ModelInstance modelInstance;
	private Environment environment;
	private boolean initialized = false;
	private ProcessEndpoint source;
	private BitmapFont font;
	private SpriteBatch spriteBatch; 
	private Texture logoTexture;
	private HashMap cache = new HashMap();

	/**
	 * Camera orbit step in degrees per pan event; the drag distance does not scale it.
	 */
	private float stepPositive = 5.0f;
	private float stepNegative = -5.0f;
	
	/**
	 * The device is kept only as a ProcessEndpoint, which render polls every frame for its
	 * algorithm and newest message.
	 */
	public OrientationViewer(SubprocessDevice device) {			
		source = device;
	}
	
	@Override
	public void create() {
		//Logo
		logoTexture = new Texture(Gdx.files.internal("shimmerlogo.png"));
		spriteBatch = new SpriteBatch();
		//Label
		font = new BitmapFont();
		font.setColor(Color.GRAY);
		// 40 degree field of view, with the camera 7 units out on +Z looking at the origin.
		camera = new PerspectiveCamera(40, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(0,0,7);
		camera.lookAt(0,0,0);	
		camera.near = .1f;
		camera.far = 300f;
		modelBatch = new ModelBatch();
		UBJsonReader jsonReader = new UBJsonReader();
		G3dModelLoader modelLoader = new G3dModelLoader(jsonReader);  
		model = modelLoader.loadModel(Gdx.files.getFileHandle("3DModels/shimmer3texture.g3db", FileType.Internal));
		ObjLoader mtl = new ObjLoader();
		modelInstance = new ModelInstance(model);
		modelInstance.transform.rotate(1,0,0,0);
		modelInstance.transform.translate(0, 0, 0);
		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, .9f, .9f, .9f, 1f));
		// The gesture detector is added first, so pan events reach pan() before this class's raw
		// InputProcessor methods; those all return false and consume nothing.
		InputMultiplexer multiplexer = new InputMultiplexer();
		GestureDetector gd = new GestureDetector(this);
		multiplexer.addProcessor(gd);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	@Override
	public void dispose() {
		modelBatch.dispose();
		model.dispose();
		spriteBatch.dispose();
		font.dispose();
		logoTexture.dispose();
	}

	@Override
	public void render() {
		// The model moves only when the algorithm, its config value list and a current message are
		// all present. Otherwise the last transform is kept, the label is empty, and the frame is
		// still drawn.
		AlgorithmData algo = source.getAlgorithm();
		String label = "";
		if (algo != null) {
			List list;
			if ((list = algo.getConfigValues()) != null) {
				DataSet comm;
				if ((comm = (DataSet) source.getMessage()) != null ){
					// Quaternion from the first four configured channels, turned into a rotation
					// matrix so it can be combined with the fixed frame change below.
					Quat4d pQuat = buildQuaternion(comm,list);
					Matrix3d actual = new Matrix3d();
					actual.set(pQuat);
					
					//Note fields are Row, Col index!
					Matrix3d alt = new Matrix3d();
					// alt is a +90 degree rotation about X, with rows 1,0,0 / 0,0,-1 / 0,1,0;
					// inverting it gives -90 degrees about X.
					alt.m00 = 1.0;
					alt.m01 = 0.0;
					alt.m02 = 0.0;
					alt.m10 = 0.0;
					alt.m11 = 0.0;
					alt.m12 = -1.0;
					alt.m20 = 0.0;
					alt.m21 = 1.0;
					alt.m22 = 0.0;
					alt.invert();
					
					// mul leaves alt = inverse(alt) * actual, so the frame change is applied on
					// the left: for an identity sensor quaternion (w=1) the model is drawn turned
					// -90 degrees about X.
					alt.mul(actual);
					pQuat.set(alt);
					
					// Matrix4.set with quaternion components rebuilds the whole transform as a
					// pure rotation, replacing the previous frame's value.
					modelInstance.transform.set((float)pQuat.x, (float)pQuat.y, (float)pQuat.z, (float)pQuat.w);
					label = comm.getLabel();
				}
			}
		}
		
		modelInstance.calculateTransforms();
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		camera.update();
		modelBatch.begin(camera);
		modelBatch.render(modelInstance, environment);
		modelBatch.end();
		spriteBatch.begin();
		// Linear filtering on the font texture smooths the label; it is set every frame before the
		// label is drawn at pixel (275, 75).
		Texture texture = font.getRegion().getTexture();
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.draw(spriteBatch, label, 275, 75);
		spriteBatch.end();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	/**
	 * Only mostly horizontal drags orbit the camera, 5 degrees around the world Y axis per event,
	 * against the drag direction: a leftward drag (deltaX < 0) turns by +5. Returning true
	 * consumes every pan, including vertical ones that do nothing.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		//Spin on Y axis
		if (Math.abs(deltaX) > Math.abs(deltaY)) {
			if (deltaX < 0) {
				camera.rotateAround(new Vector3(0,0,0), Vector3.Y, stepPositive);	
				camera.update();
			} 
			if (deltaX > 0) {
				camera.rotateAround(new Vector3(0,0,0), Vector3.Y, stepNegative);
				camera.update();
			}
		}
		return true;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float originalDistance, float currentDistance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
	
	/**
	 * Reads calibrated values for the channels named by configValues[0..3] as w, x, y, z, so the
	 * list needs at least four entries. A NaN channel counts as 0: NaN, 0.5, NaN, NaN gives x=0.5
	 * and w=y=z=0. Quat4d takes x, y, z first and w last, hence the reordering in the return.
	 */
	public static Quat4d buildQuaternion(DataSet dataSet, List configValues ) {
		
		String mode = CalibrationMode.CAL.toString();
		
		double w = 0;
		double x = 0;
		double y = 0;
		double z = 0;
		
		Double v = dataSet.getValue(((ConfigValue)configValues.get(0)).name, mode);

		if(!Double.isNaN(v)) w = v;
		v = dataSet.getValue(((ConfigValue)configValues.get(1)).name, mode);
		if(!Double.isNaN(v)) x = v;
		v = dataSet.getValue(((ConfigValue)configValues.get(2)).name, mode);
		if(!Double.isNaN(v)) y = v;
		v = dataSet.getValue(((ConfigValue)configValues.get(3)).name, mode);
		if(!Double.isNaN(v)) z = v;
		
		return new Quat4d(x,y,z,w);
	}
}
