package com.elvazo.treeTable.common;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeListener;

/**
 * Implements selection state management for {@link TristateCheckBox}.
 */
final class TristateButtonModel implements ButtonModel {

	/**
	 * Model the underlying {@code JToggleButton} uses for selection.
	 */
	private final ButtonModel model;

	/**
	 * The {@link TristateCheckBox} this model belongs to.
	 */
	private TristateCheckBox checkBox;

	/**
	 * Sets {@link TristateCheckBox} to input checkBox and model.
	 * 
	 * @param checkBox
	 *            the TristateCheckBox this model belongs to.
	 * @param model
	 *            the wrapped ButtonModel.
	 */
	TristateButtonModel(final TristateCheckBox checkBox,
			final ButtonModel model) {
		this.checkBox = checkBox;
		this.model = model;
	}

	/**
	 * Sets the Tri-State state to {@code ButtonModel}.
	 * 
	 * @param state
	 *            the Tri-State checkBox state; {@code null} is indeterminate.
	 */
	final void setTristateState(final Boolean state) {
		// The state is encoded in the wrapped model: FALSE is unselected, TRUE is selected, null
		// is selected plus armed and pressed. Comparison is by identity, so only the Boolean
		// constants or autoboxed values pick the first two branches.
		if (state == Boolean.FALSE) {
			// Armed is set on the wrapped model directly because setArmed on this class ignores
			// every call.
			this.model.setArmed(false);
			this.setPressed(false);
			this.setSelected(false);
		} else if (state == Boolean.TRUE) {
			this.model.setArmed(false);
			this.setPressed(false);
			this.setSelected(true);
		} else {
			// Indeterminate state is shown as armed, pressed and selected
			this.model.setArmed(true);
			this.setPressed(true);
			this.setSelected(true);
		}
	}

	/**
	 * Handles cycling between Tri-State states.
	 */
	final void cycleState() {
		final Boolean nextState;
		// nextState holds the current state read back from the wrapped model; the branches below
		// map it to the following one: unselected, selected, indeterminate, then unselected again.
		if (isSelected() && !isArmed()) {
			nextState = Boolean.TRUE;
		} else if (isSelected() && isArmed()) {
			nextState = null;
		} else {
			nextState = Boolean.FALSE;
		}

		if (nextState == Boolean.FALSE) {
			// UnselectedState ==> SelectedState
			setTristateState(Boolean.TRUE);
		} else if (nextState == Boolean.TRUE) {
			// SelectedState ==> IndeterminateState
			setTristateState(null);
		} else if (nextState == null) {
			// IndeterminateState ==> UnselectedState
			setTristateState(Boolean.FALSE);
		}
	}

	/**
	 * Ignored so that only setTristateState can change the armed flag, which marks the
	 * indeterminate state; any other caller arming the button would otherwise change the shown
	 * state.
	 */
	@Override
	public final void setArmed(final boolean armed) {
		// no op
	}

	/**
	 * The remaining methods forward to the wrapped model unchanged.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		model.setEnabled(enabled);
	}

	@Override
	public final boolean isArmed() {
		return model.isArmed();
	}

	@Override
	public final boolean isSelected() {
		return model.isSelected();
	}

	@Override
	public final boolean isEnabled() {
		return model.isEnabled();
	}

	@Override
	public final boolean isPressed() {
		return model.isPressed();
	}

	@Override
	public final boolean isRollover() {
		return model.isRollover();
	}

	@Override
	public final void setSelected(final boolean b) {
		model.setSelected(b);
	}

	@Override
	public final void setPressed(final boolean b) {
		model.setPressed(b);
	}

	@Override
	public final void setRollover(final boolean b) {
		model.setRollover(b);
	}

	@Override
	public final void setMnemonic(final int key) {
		model.setMnemonic(key);
	}

	@Override
	public final int getMnemonic() {
		return model.getMnemonic();
	}

	@Override
	public final void setActionCommand(final String s) {
		model.setActionCommand(s);
	}

	@Override
	public final String getActionCommand() {
		return model.getActionCommand();
	}

	@Override
	public final void setGroup(final ButtonGroup group) {
		model.setGroup(group);
	}

	@Override
	public final void addActionListener(final ActionListener l) {
		model.addActionListener(l);
	}

	@Override
	public final void removeActionListener(final ActionListener l) {
		model.removeActionListener(l);
	}

	@Override
	public final void addItemListener(final ItemListener l) {
		model.addItemListener(l);
	}

	@Override
	public final void removeItemListener(final ItemListener l) {
		model.removeItemListener(l);
	}

	@Override
	public final void addChangeListener(final ChangeListener l) {
		model.addChangeListener(l);
	}

	@Override
	public final void removeChangeListener(final ChangeListener l) {
		model.removeChangeListener(l);
	}

	@Override
	public final Object[] getSelectedObjects() {
		return model.getSelectedObjects();
	}
}
