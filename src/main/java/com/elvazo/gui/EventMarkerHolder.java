/*
 * Mutable record of one event marker: id, title, description, mode code and the shown, pending,
 * locked and enabled flags are set through the constructor. The active flag and the Swing widget
 * references start at their defaults and are filled in later through setters. The id and locked
 * flag have getters but no setters, so they keep their constructor values.
 */
package com.elvazo.gui;

import com.elvazo.model.SignalMode;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * An event marker as edited in the event marker dialog, plus optional Swing widgets; the widget
 * fields stay null until their setters run.
 */
public final class EventMarkerHolder {
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailPane(JTextPane detailPane) {
        this.detailPane = detailPane;
    }

    public void setFirstRadio(JRadioButton firstRadio) {
        this.firstRadio = firstRadio;
    }

    public void setSecondRadio(JRadioButton secondRadio) {
        this.secondRadio = secondRadio;
    }

    public void setHeaderLabel(JLabel headerLabel) {
        this.headerLabel = headerLabel;
    }

    public void setFooterLabel(JLabel footerLabel) {
        this.footerLabel = footerLabel;
    }

    public String getDescription() {
        return description;
    }

    public void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    public void setTextField(JTextField textField) {
        this.textField = textField;
    }

    public String getTitle() {
        return title;
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public JTextField getTextField() {
        return textField;
    }

    public JRadioButton getFirstRadio() {
        return firstRadio;
    }

    public JRadioButton getSecondRadio() {
        return secondRadio;
    }

    public JTextPane getDetailPane() {
        return detailPane;
    }

    public JLabel getHeaderLabel() {
        return headerLabel;
    }

    public JLabel getFooterLabel() {
        return footerLabel;
    }

    /**
     * Set only by the constructor and never changed afterwards.
     */
    public long getId() {
        return id;
    }

    /**
     * Not set by the constructor, so it stays false until this setter runs.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    // Always resets the pending flag; the argument is ignored.
    public void clearPending(boolean pending) {
        this.pending = false;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Read-only; no setter exists, so the value given to the constructor holds for the object's
     * life.
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Overwrites every default below except active and the widget fields. Null title or
     * description arguments are stored as null, not as the empty-string defaults.
     */
    public EventMarkerHolder(long id, boolean enabled, String title, String description, int mode, boolean locked, boolean shown, boolean pending) {
        this.id = id;
        this.enabled = enabled;
        this.title = title;
        this.description = description;
        this.mode = mode;
        this.locked = locked;
        this.shown = shown;
        this.pending = pending;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Field defaults apply only until the constructor body runs, which replaces all of them but
     * active.
     */
    private long id;
    private boolean active = false;
    private boolean shown = false;
    private boolean pending = false;
    private boolean locked = false;
    private boolean enabled = false;
    private String title = "";
    private String description = "";
    private int mode = SignalMode.TOGGLE.getCode();
    /**
     * Widget references stay null until their setters run, so the getters return null before then.
     */
    private JTextField textField;
    private javax.swing.JTextPane detailPane;
    private JRadioButton firstRadio;
    private JRadioButton secondRadio;
    private JLabel statusLabel;
    private JLabel headerLabel;
    private JLabel footerLabel;
}
