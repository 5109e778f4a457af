package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.LibraryInfo;
import com.elvazo.consensys.common.LinkedLibraries;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public final class AboutAppDialog extends JDialog
{
  // Window
	private Color		backgroundColor		= new Color(233, 233, 233);
  
  // Header
  private JLabel	logoLabel;
  private JLabel	copyrightLabel;
  private String	copyrightSymbol		 = "\u00A9";
	private String	copyrightText      = copyrightSymbol + " "
                                       + AppConstants.copyrightHolder;
  
  // Middle
  private JTextPane				licenseText;
  
  // Lower
  private static final String[] columnNames            = {"LINKED LIBRARY",
                                                          "VERSION",
                                                          "TYPE",
                                                          "HOMEPAGE",
                                                          "LICENCE"};

  /**
   * Kept as a field, unlike the other body components; its model is a TableDataModel created and
   * filled in the constructor.
   */
  JTable libraryTable;
	  
public AboutAppDialog()
{
    // Both branches overwrite the field initializer, so the colour depends only on
    // AppConstants.useWhiteBackground() at construction time. The same value is reused for every
    // coloured area below.
    if(AppConstants.useWhiteBackground())
    {
      this.backgroundColor = Color.white;
    }
    else
    {
      this.backgroundColor = new Color(233, 233, 233);
    }
    
    this.setLayout(new BorderLayout());
	this.setBackground(backgroundColor);
    this.setModal(false);
    this.setSize(750, 650);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Centres on the screen using the 750x650 size set just above; setResizable(false) below keeps
    // that size.
    this.setLocationRelativeTo(null);
    this.setTitle("About");
    this.setIconImage(AppConstants.appIcon);
    // This later call sets application modality and replaces setModal(false), so while shown the
    // dialog blocks input to the application's other windows.
    this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setResizable(false);
    
    // With non-default branding AppConstants.logo is shown at its own size; only the default logo
    // is rescaled, to 508 by 85 pixels with smooth scaling.
    Image logo = AppConstants.logo;
    
    if(AppConstants.isDefaultBranding())
    {
      // Wrapping the logo in an ImageIcon gives an Image to rescale; getScaledInstance returns a
      // new image, so AppConstants.logo itself keeps its size.
      ImageIcon logoIcon = new ImageIcon(AppConstants.logo);
      logo = logoIcon.getImage().getScaledInstance(508, 85, Image.SCALE_SMOOTH);
    }
    
    logoLabel = new JLabel(new ImageIcon(logo), SwingConstants.CENTER);
    logoLabel.setBackground(this.backgroundColor);
    // 15 pixels of space above the logo and 25 below it, none at the sides.
    logoLabel.setBorder(BorderFactory.createEmptyBorder(15,0,25,0));
    
    this.copyrightLabel = new JLabel(this.copyrightText, SwingConstants.CENTER);
    copyrightLabel.setFont(new Font("Calibri", Font.BOLD, 14));
    copyrightLabel.setBackground(backgroundColor);
    copyrightLabel.setForeground(Color.GRAY);    
    
    JPanel headerPanel = new JPanel(new BorderLayout());
    // A null background makes the panel take its parent's colour, so it follows backgroundColor
    // without being set again.
    headerPanel.setBackground(null);
    headerPanel.add(logoLabel, BorderLayout.NORTH);
    headerPanel.add(copyrightLabel);
    
    // A GridBagLayout with one child and default constraints keeps headerPanel at its preferred
    // size, centred across the dialog width.
    JPanel header = new JPanel(new GridBagLayout());
    header.setBackground(null);
    header.add(headerPanel);
    
    this.licenseText = new JTextPane();
    licenseText.setText("LIMITED WARRANTY\r\n\r\n" + 
    		"EXCEPT AS EXPRESSLY SET FORTH IN THIS AGREEMENT, THE PROGRAM IS PROVIDED ON AN AS IS BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, EITHER EXPRESS OR IMPLIED INCLUDING, WITHOUT LIMITATION, ANY WARRANTIES OR CONDITIONS OF TITLE, NON-INFRINGEMENT, MERCHANTABILITY OR FITNESS FOR A PARTICULAR PURPOSE. \r\n\r\n" + 
    		"DISCLAIMER OF DAMAGES\r\n\r\n" + 
    		"DISCLAIMER OF DAMAGES EXCEPT AS EXPRESSLY SET FORTH IN THIS AGREEMENT, NEITHER RECIPIENT NOR ANY CONTRIBUTORS SHALL HAVE ANY LIABILITY FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING WITHOUT LIMITATION LOST PROFITS), HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OR DISTRIBUTION OF THE PROGRAM OR THE EXERCISE OF ANY RIGHTS GRANTED HEREUNDER, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.");
    licenseText.setFont(new Font("Calibri", Font.PLAIN, 10));
    licenseText.setBackground(backgroundColor);
    licenseText.setEditable(false);
    licenseText.setForeground(Color.GRAY);
    licenseText.setBorder(new EmptyBorder(10,25,10,25));
    licenseText.setCaretPosition(0);
    
    // Together with the "here" label this forms one centred row, which is added to the body only
    // under default branding.
    JLabel viewLicenseText = new JLabel("You can view the "+AppConstants.appName+" software license purchase and support agreements");
    viewLicenseText.setForeground(Color.GRAY);
    viewLicenseText.setFont(new Font("Calibri", Font.PLAIN, 18));
    
    JLabel licenseLink = new JLabel("here");
    // A one-pixel blue matte border on the bottom edge only draws an underline, so the label reads
    // as a link.
    licenseLink.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLUE));
    licenseLink.setForeground(Color.BLUE);
    licenseLink.setFont(new Font("Calibri", Font.PLAIN, 18));
    // Two listeners share this label: the one from AppUtils.createHandCursorListener() and one
    // that receives this dialog and handles the press.
    licenseLink.addMouseListener(AppUtils.createHandCursorListener());
    licenseLink.addMouseListener(new DocumentationLinkListener(this));
      
    JPanel viewLicensePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    viewLicensePanel.setBackground(null);
    viewLicensePanel.add(viewLicenseText);
    viewLicensePanel.add(licenseLink);
    
    StyledDocument document = licenseText.getStyledDocument();
    SimpleAttributeSet style = new SimpleAttributeSet();
    StyleConstants.setAlignment(style, StyleConstants.ALIGN_JUSTIFIED);
    document.setParagraphAttributes(0, document.getLength(), style, false);
    
    JScrollPane licenseScrollpane = new JScrollPane(licenseText);
    licenseScrollpane.setPreferredSize(new Dimension(650, 210));
    licenseScrollpane.setMinimumSize(new Dimension(650, 210));
    licenseScrollpane.setBorder(null);
    
    // The model gets its column names before the JTable is constructed; the getColumn(0) to
    // getColumn(4) calls below index the five columns the table has by then.
    TableDataModel libraryTableDataModel = new TableDataModel();
    libraryTableDataModel.setColumnNames(columnNames);
    
    libraryTable = new JTable(libraryTableDataModel);
    // Only the 40-pixel header height matters here; the scroll pane sizes the header's width to
    // match the table.
    libraryTable.getTableHeader().setPreferredSize(new Dimension(10, 40));
    libraryTable.getTableHeader().setReorderingAllowed(false);
    // Zero cell spacing and no grid lines remove cell separators; with focus and cell selection
    // turned off, clicking a row does not highlight it.
    libraryTable.setIntercellSpacing(new Dimension(0, 0));
    libraryTable.setShowGrid(false);
    libraryTable.setFocusable(false);
    libraryTable.setRowHeight(20);
    libraryTable.setCellSelectionEnabled(false);
    // The five preferred widths request 520 pixels in total, 300 of them for the library name; the
    // table stretches or shrinks them to fit its viewport.
    libraryTable.getColumnModel().getColumn(0).setPreferredWidth(300);
    libraryTable.getColumnModel().getColumn(1).setPreferredWidth(40);
    libraryTable.getColumnModel().getColumn(2).setPreferredWidth(40);
    libraryTable.getColumnModel().getColumn(3).setPreferredWidth(70);
    libraryTable.getColumnModel().getColumn(4).setPreferredWidth(70);
    // Registered for Object.class, which JTable falls back to for any column class that has no
    // renderer of its own.
    libraryTable.setDefaultRenderer(Object.class, new MediumTextCellRenderer());
    libraryTable.getTableHeader().setDefaultRenderer(new BoldLabelCellRenderer());
    // The null background lets the header take its parent's colour.
    libraryTable.getTableHeader().setBackground(null);
    libraryTable.addMouseListener(new LinkOpenListener(this));
    
    // With a null or empty map, no rows are set and no change event is fired, so the table shows
    // the model as constructed.
    if(LinkedLibraries.libraries != null && LinkedLibraries.libraries.size() > 0)
    {
      // One row per key and five cells per row, in the same order as columnNames; rows follow the
      // map's key iteration order.
      Object[][] newRowItems = new Object[LinkedLibraries.libraries.keySet().size()][5];

      int row = 0;
      // The raw map needs these casts, and each value is read as a LibraryInfo.
      for(String k:(Set<String>) LinkedLibraries.libraries.keySet())
      {
        LibraryInfo columnItems = (LibraryInfo) LinkedLibraries.libraries.get(k);
        newRowItems[row][0] = columnItems.name;
        newRowItems[row][1] = columnItems.version;
        newRowItems[row][2] = columnItems.type;
        newRowItems[row][3] = columnItems.homepage;
        newRowItems[row][4] = columnItems.licence;
        row++;
      }

      // setData replaces the rows, and fireTableDataChanged makes the table, which was built
      // against the model before the data existed, re-read its row count and cells.
      libraryTableDataModel.setData(newRowItems);
      libraryTableDataModel.fireTableDataChanged();
    }    

    JScrollPane libraryScrollPane = new JScrollPane(libraryTable);
    // The viewport colour fills the space below the last row when the rows do not fill the
    // 150-pixel height.
    libraryScrollPane.getViewport().setBackground(backgroundColor);
    libraryScrollPane.setPreferredSize(new Dimension(815, 150));
    // The outer matte border in backgroundColor adds 25-pixel side margins and a 20-pixel bottom
    // margin outside the light grey line. This lines the table up with the 25-pixel inset of
    // libraryLabel.
    libraryScrollPane.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createMatteBorder(0, 25, 20, 25, backgroundColor), BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
    
    JLabel libraryLabel = new JLabel(AppConstants.appName+" was made possible by the following libraries");
    libraryLabel.setForeground(Color.GRAY);
    libraryLabel.setFont(new Font("Calibri", Font.BOLD, 12));
    libraryLabel.setBorder(BorderFactory.createEmptyBorder(0, 25, 5, 25));

    JPanel libraryPanel = new JPanel(new BorderLayout());
    libraryPanel.setBackground(backgroundColor);
    libraryPanel.add(libraryLabel, BorderLayout.NORTH);
    libraryPanel.add(libraryScrollPane);
    
    // A 25-pixel vertical gap separates the optional licence row from the library panel.
    JPanel body = new JPanel(new BorderLayout(0,25));
    body.setBackground(backgroundColor);
    // Non-default branding leaves out the licence-agreement row and its link.
    if (AppConstants.isDefaultBranding() == true)
    {
        body.add(viewLicensePanel, BorderLayout.NORTH);
    }
    body.add(libraryPanel);
    
    // The same 25-pixel gap separates the header from the body.
    this.getContentPane().setLayout(new BorderLayout(0,25));
    this.getContentPane().setBackground(backgroundColor);
    this.getContentPane().add(header, BorderLayout.NORTH);
    this.getContentPane().add(body);
  }
}
