/*
 * Builds a dialog that shows question and answer pairs loaded from a settings XML file. Each pair
 * gets its own bordered panel, stacked vertically inside a scroll pane, with a title above and a
 * close button below. The constructor does all the work. It loads the map, builds one panel per
 * entry, then chooses between the list and a "no FAQ file" placeholder depending on whether the
 * map has entries. A scroll-to-top task is queued so the list opens at its first entry, and the
 * close button only hides the dialog.
 */
package com.elvazo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;

@SuppressWarnings("serial")
public final class FaqDialog extends JDialog {
   
   /**
    * Used both as the window title and as the large heading label, so the two always match.
    */
   private static final String title = AppConstants.APP_NAME + " FAQs";
   private JLabel titleLabel;
   private JPanel faqListPanel;
   /**
    * Maps question text to a SettingEntry whose value holds the answer; being a LinkedHashMap, it
    * yields entries in insertion order. It is a raw type, so keys and values are cast when read.
    */
   private LinkedHashMap faqEntries;

   static {
      String[] columnHeaders = {"LINKED LIBRARY", "VERSION", "TYPE", "HOMEPAGE", "LICENCE"};
   }

   public FaqDialog() {
      setLayout(new BorderLayout());
      setBackground(null);
      setModal(false);
      setSize(875, 650);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // Centering comes after setSize so the 875 by 650 size is what gets centered on screen.
      setLocationRelativeTo(null);
      setTitle(title);
      setIconImage(AppConstants.APP_ICON);
      // This later call sets the modality type after setModal(false), so the dialog is
      // application-modal when shown.
      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setResizable(true);
      // Both the entry loop and the final choice between list and placeholder depend on this map;
      // an empty map yields the placeholder.
      this.faqEntries = SettingsXml.readXmlFile(AppConstants.latestFaqFile);
      JPanel titlePanel;
      (titlePanel = new JPanel(new BorderLayout())).setBackground(Color.white);
      this.titleLabel = new JLabel(title, SwingConstants.CENTER);
      this.titleLabel.setFont(new Font("Calibri", Font.BOLD, 24));
      this.titleLabel.setBackground(Color.white);
      this.titleLabel.setForeground(Color.gray);
      this.titleLabel.setBorder(BorderFactory.createEmptyBorder(20, 0, 10, 0));
      titlePanel.add(this.titleLabel);
      JPanel spacerPanel;
      (spacerPanel = new JPanel(new BorderLayout())).setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
      spacerPanel.setBackground(Color.white);
      InfoPanel noFaqPanel;
      (noFaqPanel = new InfoPanel("No FAQ File Found!", "/no data grey.png", "Please check the application notifications and download any available documentation updates.")).setBorder(new CompoundBorder(new EmptyBorder(20, 20, 20, 20), new LineBorder(Color.lightGray)));
      noFaqPanel.setBackground(Color.white);
      this.faqListPanel = new JPanel();
      // Entries stack top to bottom in map order.
      this.faqListPanel.setLayout(new BoxLayout(this.faqListPanel, BoxLayout.Y_AXIS));
      this.faqListPanel.setForeground(Color.gray);
      int index = 0;

      for (String key : (Set<String>) this.faqEntries.keySet()) {
         JPanel entryPanel;
         (entryPanel = new JPanel(new BorderLayout())).setBorder(new CompoundBorder(new EmptyBorder(15, 15, 15, 15), new LineBorder(Color.lightGray)));
         entryPanel.setBackground(null);
         JPanel contentPanel;
         (contentPanel = new JPanel(new BorderLayout())).setBackground(AppConstants.HEADER_BACKGROUND);
         JLabel questionLabel;
         (questionLabel = new JLabel("" + this.faqEntries.keySet().toArray()[index])).setBackground(AppConstants.HEADER_BACKGROUND);
         questionLabel.setForeground(Color.gray);
         questionLabel.setBorder(BorderFactory.createEmptyBorder(12, 10, 12, 10));
         questionLabel.setFont(new Font("Calibri", Font.BOLD, 14));
         JTextArea answerArea;
         (answerArea = new JTextArea()).setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
         answerArea.setEditable(false);
         // Wrapping at word boundaries keeps long answers within the pane's width, which matters
         // because horizontal scrolling is turned off below.
         answerArea.setLineWrap(true);
         answerArea.setWrapStyleWord(true);
         answerArea.setForeground(Color.gray);
         answerArea.setFont(new Font("Calibri", Font.PLAIN, 14));
         // The answer text is the value of the SettingEntry stored under this question.
         SettingEntry entry = (SettingEntry)this.faqEntries.get(key);
         answerArea.setText(entry.value);
         contentPanel.add(questionLabel, "North");
         contentPanel.add(answerArea);
         entryPanel.add(contentPanel);
         this.faqListPanel.add(entryPanel);
         ++index;
      }

      JScrollPane scrollPane;
      (scrollPane = new JScrollPane(this.faqListPanel)).setBackground(null);
      scrollPane.getViewport().setBackground(null);
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      // Queued with invokeLater, so the reset runs on the event dispatch thread after the current
      // work, once the pane has content to scroll.
      SwingUtilities.invokeLater(new FaqScrollToTopTask(this, scrollPane));
      // 815 wide fits inside the 875-wide dialog; as the center of a BorderLayout, the pane is
      // stretched vertically beyond the 150 preferred height.
      scrollPane.setPreferredSize(new Dimension(815, 150));
      scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 20, 15, 20), BorderFactory.createMatteBorder(2, 2, 2, 2, Color.lightGray)));
      JLabel introLabel;
      (introLabel = new JLabel("Please read the following list before contacting Acme's technical support team", SwingConstants.CENTER)).setForeground(Color.gray);
      introLabel.setBackground(null);
      introLabel.setFont(new Font("Calibri", Font.PLAIN, 18));
      introLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 25));
      JPanel introPanel;
      (introPanel = new JPanel(new BorderLayout(0, 10))).setBackground(null);
      introPanel.add(introLabel, "North");
      introPanel.add(GuiUtils.createManualLinksPanel(), "Center");
      JPanel introWrapper;
      (introWrapper = new JPanel(new BorderLayout())).setBackground(null);
      introWrapper.add(introPanel);
      JPanel buttonPanel;
      (buttonPanel = new JPanel()).setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 20, 0));
      buttonPanel.setBackground(Color.white);
      JButton closeButton;
      (closeButton = new JButton("CLOSE")).setBackground(Color.WHITE);
      closeButton.setMinimumSize(AppConstants.BUTTON_SIZE);
      closeButton.setPreferredSize(AppConstants.BUTTON_SIZE);
      closeButton.setMaximumSize(AppConstants.BUTTON_SIZE);
      closeButton.setFocusPainted(false);
      // Closing responds to mouse presses through CloseButtonListener, which hides the dialog with
      // setVisible(false) rather than disposing it.
      closeButton.addMouseListener(new CloseButtonListener(this));
      buttonPanel.add(closeButton);
      // Trailing glue takes the spare width, keeping the button at the left edge.
      buttonPanel.add(Box.createHorizontalGlue());
      JPanel centerPanel;
      (centerPanel = new JPanel(new BorderLayout(0, 5))).setBackground(null);
      centerPanel.add(introWrapper, "North");
      centerPanel.add(scrollPane);
      JPanel mainPanel;
      (mainPanel = new JPanel(new BorderLayout())).setBorder(BorderFactory.createEmptyBorder(10, 0, 20, 0));
      mainPanel.setBackground(Color.white);
      mainPanel.add(centerPanel);
      // The title and the button bar are always present; only the center region changes between
      // list and placeholder.
      this.getContentPane().add(titlePanel, "North");
      // Show the FAQ list if any entries were loaded, otherwise a placeholder
      if(this.faqEntries.keySet().size() > 0) {
         this.getContentPane().add(mainPanel);
      } else {
         this.getContentPane().add(noFaqPanel);
      }

      this.getContentPane().add(buttonPanel, "South");
   }

}
