package com.elvazo.treeTable.common;

import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ActionMapUIResource;

/**
 * Implementation of a Tri-State Checkbox.
 */
public class TristateCheckBox extends JCheckBox {

	/**
	 * Initialize the TristateCheckBox according to given action map and sets
	 * its {@link TristateButtonModel}.
	 * 
	 * @param text
	 *            the label of the TristateCheckBox.
	 * @param icon
	 *            the image of the TristateCheckBox (not used).
	 * @param initial
	 *            the initial state of the TristateCheckBox.
	 */
	private TristateCheckBox(final String text, final Icon icon,
			final Boolean initial) {
		// The look and feel installs its mouse listeners during this call. They reach the
		// overridden addMouseListener and are dropped, so mouse presses reach only the handler
		// added through super below.
		super(text, null);

		// Add a listener for when the mouse is pressed
		super.addMouseListener(new CheckBoxMouseHandler(this));
		// Reset the keyboard action map
		ActionMap map = new ActionMapUIResource();
		// The "pressed" key binding now cycles the state; "released" is cleared so one key stroke
		// acts only once.
		map.put("pressed", new CheckBoxPressAction(this));
		map.put("released", null);
		// Replaces the UI action map so the look and feel's own press and release actions no
		// longer toggle the box.
		SwingUtilities.replaceUIActionMap(this, map);
		// set the model to the adapted model
		model = new TristateButtonModel(this, getModel());
		// getModel() above still returned the default toggle model, which the wrapper keeps. The
		// field assigned here hides AbstractButton.model.
		setModel(model);
		setState(initial);
	}

	/**
	 * Creates an initially unselected Tri-State checkbox with the specified
	 * text. If no text is specified, the checkbox is initialized with a null
	 * value.
	 * 
	 * @param text
	 *            the label for the checkbox.
	 * @param initial
	 *            not used; the checkbox starts unselected.
	 */
	private TristateCheckBox(final String text, final Boolean initial) {
		this(text, null, null);
	}

	/*
	 * Creates an initially unselected Tri-State checkbox with the specified
	 * text. If no text is specified, the checkbox is initialized with a null
	 * value.
	 * 
	 * @param text the label for the checkbox.
	 */
	private TristateCheckBox(final String text) {
		this(text, null);
	}

	/**
	 * Creates an initially unselected Tri-State checkbox with a null value.
	 */
	public TristateCheckBox() {
		this(null);
	}

	/**
	 * No new listeners can be added.
	 */
	@Override
	public void addMouseListener(final MouseListener l) {
	}

	/**
	 * The main model of the checkbox.
	 */
	final TristateButtonModel model;

	/**
	 * Sets the Tri-State checkbox state.
	 * 
	 * @param state
	 *            the checkbox state.
	 */
	public final void setState(final Boolean state) {
		// null shows the indeterminate state.
		model.setTristateState(state);
	}

	/**
	 * Main entry point for example.
	 * 
	 * @param args
	 *            the - program arguments, which are ignored.
	 */
	public static void main(final String[] args)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, UnsupportedLookAndFeelException {
		// -- set the look and feel
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		// Demo only: a single tristate box in its own frame.
		JFrame testFrame = new JFrame("TristateCheckBoxTest");
		testFrame.getContentPane().setLayout(new GridLayout(0, 1, 5, 5));

		JCheckBox tcb;
		tcb = new TristateCheckBox("Testing the tristate checkbox");
		tcb.setMnemonic('T');
		testFrame.getContentPane().add(tcb);

		testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		testFrame.pack();
		testFrame.setVisible(true);
	}
}
