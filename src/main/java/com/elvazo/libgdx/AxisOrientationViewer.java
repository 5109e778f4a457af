/*
 * Shows a 3D model in a fixed camera view and sets its rotation each frame from state that outside
 * code sets through the setters and public fields. Continuous spin overrides everything else.
 * Otherwise a chosen orientation is written once, and an optional spin around one axis moves the
 * angle one degree per frame for a full turn. Labels marking the north side and the button side
 * are drawn in screen space over the model.
 */
package com.elvazo.libgdx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.utils.UBJsonReader;

import java.io.File;

public final class AxisOrientationViewer extends ApplicationAdapter implements ApplicationListener {

	private PerspectiveCamera camera;
	private ModelBatch modelBatch;
	private Model model;
	private ModelInstance modelInstance;
	private Environment environment;
	/**
	 * Spin angle in whole degrees, moved one step per frame and held at +360 or -360; setSpinAxis
	 * resets it to 0.
	 */
	private int angle = 0;
	
	private boolean spinFlag = false;	
	private SpinAxis spinAxis = SpinAxis.X_POSITIVE;
	private Orientation orientation = Orientation.X_POSITIVE;
	/**
	 * False means the next render must write the orientation rotation; it is set to true once
	 * written so the rotation is not rewritten every frame.
	 */
	private boolean orientationApplied = false;
	private boolean spinning = false;
	
	private SpriteBatch spriteBatch;
	private BitmapFont font;
	
	/**
	 * Accumulated Euler angles in degrees for continuous spin; they only grow and are never reset.
	 */
	private float spinX = 0.0f;
	private float spinY = 0.0f;
	private float spinZ = 0.0f;
	
	/**
	 * These are read on every render call, so changing them from outside takes effect on the next
	 * frame; None hides the matching label.
	 */
	public ButtonSide buttonSide = ButtonSide.None;
	public NorthSide northSide = NorthSide.None;
	public boolean continuousSpin = false;
	
	/**
	 * Stops any spin and clears orientationApplied, so the new orientation is written on the next
	 * frame instead of the old rotation staying in place.
	 */
	public void setOrientation(Orientation orientation) {
		spinning = false;
		this.orientation = orientation;
		orientationApplied = false;
	}
	
	/**
	 * Restarting from 0 makes each new spin sweep a full turn: switching from X_NEGATIVE, held at
	 * -360, to Y_POSITIVE counts 1, 2, ... up to 360 again.
	 */
	public void setSpinAxis(SpinAxis axis) {
		angle = 0;
		spinning = true;
		this.spinAxis = axis;
	}
	
	@Override
	public void create() {
		// 75 degree field of view, with the camera 3 units out on +Z looking at the origin where
		// the model sits.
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
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch = new SpriteBatch();
		font = new BitmapFont();
		font.setColor(Color.valueOf("EA5C2E"));
	}
	
	@Override
	public void dispose() {
		System.out.print("Dispose \n");
		modelBatch.dispose();
		model.dispose();
		spriteBatch.dispose();
		font.dispose();
	}

	@Override
	public void render() {
		
		
		
		// Adds 0.5, 1.0 and 1.5 degrees per frame to yaw, pitch and roll, so after 100 frames the
		// model is at 50, 100, 150. setFromEulerAngles replaces the rotation each time, so
		// orientation and axis spin are ignored in this mode.
		if (continuousSpin == true) {			
			spinX += 0.5f;
			spinY += 1.0f;
			spinZ += 1.5f;			
			modelInstance.transform.setFromEulerAngles(spinX, spinY, spinZ);			
		} else {
			
			if (!orientationApplied) {				
				if (orientation == Orientation.X_POSITIVE) {			
					modelInstance.transform.setFromEulerAngles(0,0,-270);					
				}
				if (orientation == Orientation.X_NEGATIVE) {
					modelInstance.transform.setFromEulerAngles(0,0,270);
				}
				if (orientation == Orientation.Y_POSITIVE) {
					modelInstance.transform.setFromEulerAngles(0,0,0);
				}
				if (orientation == Orientation.Y_NEGATIVE) {
					modelInstance.transform.setFromEulerAngles(0,0,180);
				}
				if (orientation == Orientation.Z_POSITIVE) {
					modelInstance.transform.setFromEulerAngles(0,-90,0);				
				}
				if (orientation == Orientation.Z_NEGATIVE) {
					modelInstance.transform.setFromEulerAngles(0,90,0);
				}
				orientationApplied = true;				
			}
			
			// Each spin branch below calls setFromEulerAngles, which replaces the whole rotation,
			// so the orientation written above is not kept while spinning; it shows again only
			// after setOrientation stops the spin.
			if (spinning) {
				// Positive axes count up to 360 and negative ones down to -360, then the angle
				// stops, so the model rests after one full turn of 360 frames.
				if (spinAxis == SpinAxis.X_POSITIVE || spinAxis == SpinAxis.Y_POSITIVE || spinAxis == SpinAxis.Z_POSITIVE) {
					if (angle != 360) {
						angle++;
					}
				} else {
					if (angle != -360) {
						angle--;
					}
				}
				
				// With north at the top the model is rolled -90 degrees and the spin goes into
				// pitch; otherwise the spin goes into yaw.
				if (spinAxis == SpinAxis.Y_POSITIVE || spinAxis == SpinAxis.Y_NEGATIVE) {
					if (northSide.equals(NorthSide.Top)) {
						// Top
						modelInstance.transform.setFromEulerAngles(0, angle, -90);
					} else {
						// Default						
						modelInstance.transform.setFromEulerAngles(angle, 0, 0);
					}
				}
				
				// Both branches spin in pitch, so the north side makes no difference for the X
				// axis.
				if (spinAxis == SpinAxis.X_POSITIVE || spinAxis == SpinAxis.X_NEGATIVE) {
					if (northSide.equals(NorthSide.Top)) {
						// Top
						modelInstance.transform.setFromEulerAngles(0, angle, 0);
					} else {
						// Default						
						modelInstance.transform.setFromEulerAngles(0, angle, 0);
					}
				}
				
				// With north at the top the model is yawed 90 degrees and the spin goes into roll;
				// otherwise only the roll changes.
				if (spinAxis == SpinAxis.Z_POSITIVE || spinAxis == SpinAxis.Z_NEGATIVE) {
					if (northSide.equals(NorthSide.Top)) {
						// Top
						modelInstance.transform.setFromEulerAngles(90, 0, angle);
					} else {
						// Default						
						modelInstance.transform.setFromEulerAngles(0, 0, angle);
					}
				}
				
			}
		}
		
		// The screen is cleared to white, with the depth buffer, before the model is drawn, so
		// nothing from the previous frame remains.
		modelInstance.calculateTransforms();
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		camera.update();
		modelBatch.begin(camera);
		modelBatch.render(modelInstance, environment);
		modelBatch.end();	
		
		// Label positions are fixed pixel coordinates in the sprite batch's default screen
		// projection; they do not follow the model or the window size.
		if (!northSide.equals(NorthSide.None)) {
			spriteBatch.begin();
			if (northSide.equals(NorthSide.Down)) {
				font.draw(spriteBatch, "North", 375, 30);				
			} else if (northSide.equals(NorthSide.Top)) {
				font.draw(spriteBatch, "North", 375, 490);	
			} else if (northSide.equals(NorthSide.Left)) {
				font.draw(spriteBatch, "North", 30, 300);	
			} else if (northSide.equals(NorthSide.Right)) {
				font.draw(spriteBatch, "North", 700, 300);	
			}			
			spriteBatch.end();
		}

		if (!buttonSide.equals(ButtonSide.None)) {
			spriteBatch.begin();
			if (buttonSide.equals(ButtonSide.Down)) {			
				font.draw(spriteBatch, "Button Side", 360, 30);				
			} else if (buttonSide.equals(ButtonSide.Top)) {
				font.draw(spriteBatch, "Button Side", 360, 490);				
			} else if (buttonSide.equals(ButtonSide.Left)) {
				font.draw(spriteBatch, "Button Side", 30, 300);				
			} else if (buttonSide.equals(ButtonSide.Right)) {
				font.draw(spriteBatch, "Button Side", 700, 300);				
			}			
			spriteBatch.end();
		}		
	}
}
