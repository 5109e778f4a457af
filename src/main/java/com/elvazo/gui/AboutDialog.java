/*
 * Lays out an about dialog with a title, About and Tip text on the right, a row of product buttons
 * above a card area holding one image per button, and Close, View Guide and View Product buttons
 * at the bottom. The constructor only sizes the dialog, and buildContent must be called once
 * before it is shown. Each button name is a card name and also the index key for the images, image
 * sizes and both URL arrays. showButtonCard swaps the visible image and records selectedButton,
 * which the thumbnail, guide and product listeners read.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public final class AboutDialog extends JDialog   {
  private Dimension[] imageSizes;
  private Dimension[] placeholderSizes = { new Dimension(10, 10), new Dimension(10, 10) };
  /**
   * These are static, so building a second AboutDialog replaces them for every instance; each
   * array is indexed like buttonNames.
   */
  private static Image[] scaledImages;
  private static JLabel[] imageLabels;
  private String title;
  private String aboutText;
  private String tipText;
  /**
   * Holds the name of the button whose card is showing. It is package-private because the guide
   * and product listeners read it to pick a URL index.
   */
  String selectedButton;
  /**
   * Both URL arrays are indexed in step with buttonNames: the listeners open entry i when button i
   * is selected.
   */
  String[] productUrls;
  String[] guideUrls;
  /**
   * Serve as button labels, component names, action commands and card names; buildContent reads
   * index 0, so there must be at least one.
   */
  String[] buttonNames;
  private String[] imageResources;
  /**
   * Static like the image arrays, so each buildContent call replaces it.
   */
  private static JPanel contentPanel;
  private JPanel cardPanel;
  private JPanel centerPanel;
  private boolean loaded = false;

  /**
   * Only sets the size; buildContent later centres the dialog using this size.
   */
  public AboutDialog(int wdith, int height)   {
    setSize(wdith, height);
  }

  /**
   * buttonNames needs at least one entry, and imageResources and imageSizes need at least
   * buttonNames.length entries, or the loop or the showButtonCard call throws. Image resources are
   * looked up relative to this class.
   */
  public final void buildContent(String title, String aboutText, String tipText, String[] productUrls, String[] guideUrls, String[] buttonNames, String[] imageResources, Dimension[] imageSizes)  {
    setLayout(new BorderLayout());
    setBackground(new Color(233, 233, 233));
    setModal(false);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Centres on screen using the size set in the constructor, since nothing here resizes the
    // dialog.
    setLocationRelativeTo(null);
    setTitle("About " + title);
    setIconImage(AppConstants.appIcon);
    // Applied after setModal(false), so the dialog ends up application-modal: setVisible(true)
    // blocks, and the app's other windows take no input until the dialog is hidden.
    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    this.title = title;
    this.aboutText = aboutText;
    this.tipText = tipText;
    // Goes through setUrls, which callers can also use later to replace the links.
    setUrls(productUrls, guideUrls);
    this.buttonNames = buttonNames;
    this.imageResources = imageResources;
    this.imageSizes = imageSizes;


    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

    JPanel titlePanel = new JPanel();
    titlePanel.setLayout(new BorderLayout());
    titlePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.lightGray), BorderFactory.createEmptyBorder(0, 0, 4, 0)));

    JLabel titleLabel = new JLabel(this.title);
    titleLabel.setBackground(this.getBackground());
    titleLabel.setFont(new Font("Calibri", Font.PLAIN, 20));
    titleLabel.setForeground(Color.gray);
    titlePanel.add(titleLabel);

    JPanel aboutPanel = new JPanel();
    aboutPanel.setLayout(new BorderLayout());
    aboutPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

    JPanel tipPanel = new JPanel();
    tipPanel.setLayout(new BorderLayout());
    tipPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

    JLabel aboutLabel = new JLabel("About", SwingConstants.LEFT);
    aboutLabel.setBackground(this.getBackground());
    aboutLabel.setFont(new Font("Calibri", Font.BOLD, 14));
    aboutLabel.setForeground(Color.gray);
    aboutLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray), BorderFactory.createEmptyBorder(20, 0, 5, 0)));

    JLabel tipLabel = new JLabel("Tip", SwingConstants.LEFT);
    tipLabel.setBackground(this.getBackground());
    tipLabel.setFont(new Font("Calibri", Font.BOLD, 14));
    tipLabel.setForeground(Color.gray);
    tipLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray), BorderFactory.createEmptyBorder(10, 0, 5, 0)));

    JTextPane aboutPane = new JTextPane();
    aboutPane.setPreferredSize(new Dimension(320, 75));
    // With a null background, getBackground falls back to the parent's colour, so the text blends
    // into the panel.
    aboutPane.setBackground(null);
    aboutPane.setEditable(false);
    aboutPane.setFocusable(false);
    aboutPane.setForeground(Color.gray);
    aboutPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    aboutPane.setText(this.aboutText);
    aboutPanel.add(aboutLabel, "North");
    aboutPanel.add(aboutPane);

    JTextPane tipPane = new JTextPane();
    tipPane.setPreferredSize(new Dimension(300, 25));
    tipPane.setBackground(null);
    tipPane.setEditable(false);
    tipPane.setFocusable(false);
    tipPane.setForeground(Color.gray);
    tipPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    tipPane.setText(this.tipText);
    tipPanel.add(tipLabel, "North");
    tipPanel.add(tipPane);

    JPanel sidePanel = new JPanel();
    sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
    sidePanel.add(aboutPanel);
    sidePanel.add(Box.createRigidArea(new Dimension(0, 20)));
    sidePanel.add(tipPanel);

    this.cardPanel = new JPanel();
    this.cardPanel.setLayout(new CardLayout());
    this.cardPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));

    this.centerPanel = new JPanel();
    this.centerPanel.setLayout(new BorderLayout());
    this.centerPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

    // One button, image label and card are built per name, with every array indexed by the same i.
    JButton[] buttons = new JButton[this.buttonNames.length];
    scaledImages = new Image[this.buttonNames.length];
    imageLabels = new JLabel[this.buttonNames.length];
    for (int i = 0; i < this.buttonNames.length; i++) {
      // Keeps the full-size image; only the label gets a copy, smoothly scaled to imageSizes[i].
      scaledImages[i] = new ImageIcon(this.getClass().getResource(this.imageResources[i])).getImage();
      imageLabels[i] = new JLabel("", SwingConstants.CENTER);
      imageLabels[i].setIcon(new ImageIcon(scaledImages[i].getScaledInstance(this.imageSizes[i].width, this.imageSizes[i].height, Image.SCALE_SMOOTH)));

      imageLabels[i].setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));

      buttons[i] = new JButton(this.buttonNames[i]);
      buttons[i].setName(this.buttonNames[i]);
      buttons[i].setHorizontalAlignment(SwingConstants.CENTER);
      buttons[i].setMinimumSize(new Dimension(140, 35));
      buttons[i].setMaximumSize(new Dimension(140, 35));
      buttons[i].setPreferredSize(new Dimension(140, 35));
      buttons[i].setBackground(Color.lightGray);
      buttons[i].setForeground(Color.gray);
      buttons[i].setBorderPainted(true);
      buttons[i].setFocusPainted(false);
      buttons[i].setActionCommand(this.buttonNames[i]);
      buttons[i].setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
      buttons[i].addMouseListener(AppUtils.createHandCursorListener());
      // This listener switches cards and restyles the buttons. It expects buttonPanel to hold only
      // these buttons, in buttonNames order.
      buttons[i].addMouseListener(new ThumbnailSelectListener(this));

      // The first button starts highlighted to match the card that showButtonCard(buttonNames[0])
      // shows below.
      if (i == 0) {
        buttons[i].setBackground(Color.white);
        buttons[i].setForeground(new Color(214, 102, 23));
      }
      buttonPanel.add(buttons[i]);

      // The card name equals the button name, which is how showButtonCard finds the image for a
      // clicked button.
      this.cardPanel.add(imageLabels[i], this.buttonNames[i]);
    }
    // With a single name there is nothing to choose, so the button row is left out and only that
    // image shows.
    if (this.buttonNames.length > 1) {
      this.centerPanel.add(buttonPanel, "North");
    }
    this.centerPanel.add(this.cardPanel, "Center");
    // Sets the first card and selectedButton, which View Guide and View Product need even before
    // any thumbnail click.
    this.showButtonCard(this.buttonNames[0]);

    JButton viewProductButton = new JButton("VIEW PRODUCT");
    viewProductButton.setVerticalAlignment(SwingConstants.CENTER);
    viewProductButton.setBackground(Color.WHITE);
    viewProductButton.setMinimumSize(new Dimension(125, 35));
    viewProductButton.setPreferredSize(new Dimension(125, 35));
    viewProductButton.setMaximumSize(new Dimension(125, 35));
    viewProductButton.setFocusPainted(false);
    viewProductButton.addMouseListener(AppUtils.createHandCursorListener());
    viewProductButton.addMouseListener(new ViewProductListener(this));

    JButton viewGuideButton = new JButton("VIEW GUIDE");
    viewGuideButton.setVerticalAlignment(SwingConstants.CENTER);
    viewGuideButton.setBackground(Color.WHITE);
    viewGuideButton.setMinimumSize(AppConstants.buttonSize);
    viewGuideButton.setPreferredSize(AppConstants.buttonSize);
    viewGuideButton.setMaximumSize(AppConstants.buttonSize);
    viewGuideButton.setFocusPainted(false);
    viewGuideButton.addMouseListener(AppUtils.createHandCursorListener());
    viewGuideButton.addMouseListener(new ViewGuideListener(this));

    JButton closeButton = new JButton("CLOSE");
    closeButton.setVerticalAlignment(SwingConstants.CENTER);
    closeButton.setBackground(Color.WHITE);
    closeButton.setMinimumSize(AppConstants.buttonSize);
    closeButton.setPreferredSize(AppConstants.buttonSize);
    closeButton.setMaximumSize(AppConstants.buttonSize);
    closeButton.setFocusPainted(false);
    closeButton.addMouseListener(AppUtils.createHandCursorListener());
    closeButton.addMouseListener(new CloseDialogListener(this));

    JPanel footerPanel = new JPanel();
    footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
    footerPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));

    // Close sits on the left; the glue pushes View Guide and View Product to the right edge, with
    // a 20-pixel gap between them.
    footerPanel.add(closeButton);
    footerPanel.add(Box.createHorizontalGlue());
    footerPanel.add(viewGuideButton);
    footerPanel.add(Box.createRigidArea(new Dimension(20, 0)));
    footerPanel.add(viewProductButton);

    contentPanel.add(titlePanel, "North");
    contentPanel.add(this.centerPanel, "Center");
    contentPanel.add(sidePanel, "East");
    contentPanel.add(footerPanel, "South");
    this.add(contentPanel);
  }

  /**
   * Replaces both URL arrays. The listeners read them at press time, so new values apply from the
   * next press.
   */
  public final void setUrls(String[] productUrls, String[] guideUrls)  {
    this.productUrls = productUrls;
    this.guideUrls = guideUrls;
  }

  /**
   * Shows the card registered under name and records name as selectedButton. CardLayout ignores an
   * unknown name, but it still becomes selectedButton, so the URL listeners then match nothing.
   */
  public final void showButtonCard(String name)
  {
    CardLayout cl = (CardLayout)this.cardPanel.getLayout();
    cl.show(this.cardPanel, name);
    this.selectedButton = "";
    this.selectedButton = name;
  }
}
