/*
 * Builds an undecorated pop-up for the main window that lists advertisements and update
 * notifications. The constructor lays out a header, a centre content panel holding a one-column
 * grid, and a bottom-right close link, starting with an "All up to date!" placeholder.
 * refreshNotifications then rebuilds that content from MainWindow.advertisements and from the map
 * it receives, and repacks the dialog. The window passed in is stored in a static field that the
 * close and focus listeners use to report closing, so the most recently constructed dialog decides
 * which window is told. The two static helpers filter hidden advertisements against
 * MainWindow.settingsMap and register an advertisement setting.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.RoundedTabBorder;
import com.elvazo.settings.Advertisement;
import com.elvazo.settings.SettingEntry;
import com.elvazo.updater.model.AdvertisementItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public final class NotificationDialog extends JDialog{
	private JPanel notificationList;
	JPanel notificationPanel;
	private JPanel contentPanel;
	/**
	 * itemWidth is derived from width: 482 - 22 = 460 pixels, which is the width every
	 * notification card is forced to.
	 */
	private int width=482,itemWidth=width-22;
	/**
	 * DialogFocusListener sets this when the dialog loses focus and hides itself.
	 */
	static boolean dismissed;
	private Color background,mutedColor;
	private Border emptyBorder,paddedBorder,cardBorder,imageBorder;
	private Font titleFont,bodyFont;
	/**
	 * This field is static and shared by all instances; each constructor overwrites it.
	 */
	static MainWindow mainWindow;
	private JPanel itemPanel;

	private static boolean panelExportEnabled;
	/**
	 * Maps each advertisement key to the item panel last built for it. Refreshing with the same
	 * key replaces the stored panel; this class never removes entries.
	 */
	HashMap items=new HashMap();
	
	static{
		String[] notificationNames={"Notification 1"};
		panelExportEnabled=true;
		new DebugLogger("PanelExportData",panelExportEnabled);
	}

	public NotificationDialog(MainWindow mainFrame){
		super();
		mainWindow=mainFrame;
		getContentPane().setBackground(new Color(233,233,233));
		this.background=Color.white;
		this.mutedColor=Color.gray;
		
		// Creating dialog borders
		emptyBorder=BorderFactory.createEmptyBorder(0,0,10,0);
		paddedBorder=BorderFactory.createEmptyBorder(5,5,5,5);
		cardBorder=BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray),BorderFactory.createEmptyBorder(5,5,5,5));
		imageBorder=BorderFactory.createEmptyBorder(10,10,10,15);
		
		titleFont=new Font("Calibri",Font.PLAIN,16);
		bodyFont=new Font("Calibri",Font.PLAIN,13);
		
		
		// Setting box settings
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// The minimum and maximum widths are both 482 and resizing is off, so pack() changes only
		// the height and never lets it drop below 169.
		setMinimumSize(new Dimension(width,169));
		setMaximumSize(new Dimension(width,1000));
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(null);
        // setModal(false) makes the dialog modeless again, replacing the APPLICATION_MODAL type
        // set above, so other windows stay usable while it is open.
        setModal(false);

		// Setting undecorated
		setUndecorated(true);

		// Setting always-on-top if it is to be on top
		setAlwaysOnTop(false);

		// Adding focus listener to the application to handle closing of this tabbed
		// dialog on focus loss
		addWindowFocusListener(new DialogFocusListener(this));

		// Adding content panel
		getContentPane().setLayout(new BorderLayout());
		Border lineBorder=new RoundedTabBorder(Color.gray,1,1,12);
		((JComponent)getContentPane()).setBorder(lineBorder);
		((JComponent)getContentPane()).setOpaque(true);
		
		// Tab headers
		JLabel dialogHeader=new JLabel("Notifications");
		dialogHeader.setBackground(new Color(233,233,233));
		dialogHeader.setBorder(new EmptyBorder(15,15,5,15));
		dialogHeader.setFont(new Font("Calibri",Font.PLAIN,20));
		dialogHeader.setForeground(Color.gray);
		getContentPane().add(dialogHeader,BorderLayout.NORTH);
		
		contentPanel=new JPanel(new BorderLayout());
		contentPanel.setBackground(new Color(233,233,233));
		getContentPane().add(contentPanel,BorderLayout.CENTER);
		
		// Zero rows with one column stacks each added card vertically with a 10-pixel gap, adding
		// rows as needed.
		notificationList=new JPanel(new GridLayout(0,1,0,10));
		notificationList.setBackground(new Color(233,233,233));
		notificationList.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));	
		
		JPanel close=new JPanel(new BorderLayout());
		close.setBackground(new Color(233,233,233));
		getContentPane().add(close,BorderLayout.SOUTH);
		
		JPanel closePanel=new JPanel();
		closePanel.setBackground(new Color(233,233,233));
		closePanel.setBorder(new EmptyBorder(0,0,3,10));
		// Placing the close panel on the east side of the south strip keeps the close link at the
		// bottom-right corner.
		close.add(closePanel,BorderLayout.EAST);
		
		JPanel uptodate=new JPanel(new BorderLayout());
		JLabel statusLabel=new JLabel("All up to date!",SwingConstants.CENTER);
		statusLabel.setFont(titleFont);
		statusLabel.setForeground(mutedColor);
		// A null background makes the panel use its parent's grey.
		uptodate.setBackground(null);
		uptodate.add(statusLabel);
		uptodate.setPreferredSize(new Dimension(itemWidth,100));
		// This placeholder stays visible until the first refresh clears the list.
		notificationList.add(uptodate);
		contentPanel.add(notificationList,BorderLayout.CENTER);
		
		Component strut=Box.createHorizontalStrut(5);
		getContentPane().add(strut,BorderLayout.WEST);
		
		strut=Box.createHorizontalStrut(5);
		getContentPane().add(strut,BorderLayout.EAST);
		
		// Close link
		JButton helpLink=new JButton("close");
		closePanel.add(helpLink);
		helpLink.setHorizontalAlignment(SwingConstants.RIGHT);
		helpLink.setBorder(null);
		helpLink.setForeground(Color.gray);
		helpLink.setBackground(new Color(233,233,233));
		helpLink.setFocusPainted(false);
		helpLink.setFont(new Font("Calibri",Font.PLAIN,16));
		helpLink.addMouseListener(AppUtils.createHandCursorListener());
		// Two listeners are added: the hand-cursor listener changes the pointer, and
		// CloseButtonMouseListener handles underlining and closing.
		helpLink.addMouseListener(new CloseButtonMouseListener(this,helpLink));

		new HelpLinkMouseListener(this);

		pack();
	}
	
	/**
	 * Rebuilds both sections from scratch on every call, then calls pack() so the height follows
	 * the content. The map must use Integer keys mapped to NotificationEntry values. The key 0
	 * means nothing is pending.
	 */
	public final void refreshNotifications(HashMap notifications){
		// The background depends on the main window's current card: light grey on "Home Card" and
		// white elsewhere.
		if(!mainWindow.currentCardName.equals("Home Card")) setBackground(Color.white);
		else setBackground(Color.lightGray);
		
		BorderLayout layout=(BorderLayout)contentPanel.getLayout();
		// Adding to NORTH only replaces BorderLayout's reference, not the child, so the previous
		// advertisement panel is removed explicitly. If no advertisements remain, the area is left
		// empty.
		if(layout.getLayoutComponent(BorderLayout.NORTH)!=null) contentPanel.remove(layout.getLayoutComponent(BorderLayout.NORTH));
		notificationList.removeAll();
				
		
		
		LinkedHashMap advertisements=MainWindow.advertisements;
		
		
		
		// A null or empty advertisement map skips this whole section.
		if(advertisements!=null&&!advertisements.isEmpty()){

			notificationPanel=new JPanel();
			notificationPanel.setLayout(new BoxLayout(notificationPanel,BoxLayout.Y_AXIS));
			notificationPanel.setBackground(new Color(233,233,233));
			notificationPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			contentPanel.add(notificationPanel,BorderLayout.NORTH);
			
			// LinkedHashMap iterates in insertion order, so the advertisements appear in the order
			// the map was filled.
			Iterator<String> iterator=advertisements.keySet().iterator();
			while(iterator.hasNext()){
				String key=iterator.next();
				
				itemPanel=new JPanel(new BorderLayout());
				// The item panel and its "visit website" and "ignore" labels all carry the
				// advertisement key as their name, and the items map uses the same key.
				itemPanel.setName(key);
				itemPanel.setMinimumSize(new Dimension(itemWidth,100));
				itemPanel.setMaximumSize(new Dimension(itemWidth,500));
				itemPanel.setBorder(new LineBorder(Color.LIGHT_GRAY,1));
				itemPanel.setBackground(background);


				
				JPanel itemTitlePanel=new JPanel(new BorderLayout());
				itemTitlePanel.setBackground(background);

				JPanel itemContentPanel=new JPanel(new BorderLayout());
				itemContentPanel.setBackground(background);
				itemContentPanel.setBorder(BorderFactory.createEmptyBorder(30,0,10,0));

				JLabel itemTitleLabel=new JLabel(((AdvertisementItem)advertisements.get(key)).title,SwingConstants.LEFT);
				itemTitleLabel.setFont(titleFont);
				itemTitleLabel.setForeground(mutedColor);
				itemTitleLabel.setBackground(null);


				
				JTextArea itemContentLabel1=new JTextArea();
				itemContentLabel1.setLineWrap(true);
				itemContentLabel1.setWrapStyleWord(true);
				itemContentLabel1.setText(((AdvertisementItem)advertisements.get(key)).description);
				itemContentLabel1.setEditable(false);
				itemContentLabel1.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			    itemContentLabel1.setFont(new Font("Calibri",Font.PLAIN,13));
			    itemContentLabel1.setForeground(mutedColor);
				// The text area is given a preferred size of 370 - 67 = 303 pixels wide and 50
				// high, and wraps its description at word boundaries within that width.
				itemContentLabel1.setPreferredSize(new Dimension(370-67,50));
				
				
				JLabel itemSummaryLabel1=new JLabel("New Product Announcement!");
				itemSummaryLabel1.setFont(titleFont);
				itemSummaryLabel1.setForeground(mutedColor);
				itemSummaryLabel1.setBackground(null);
				itemSummaryLabel1.setBorder(BorderFactory.createEmptyBorder(10,20,5,0));

				JLabel itemHeaderLabel1=new JLabel();
				Image img=null;
				
				// Any failure while building the URL or reading it is swallowed and leaves img
				// null. ImageIO.read also returns null when no reader fits the data.
				try{
					URL url=new URL(((AdvertisementItem)advertisements.get(key)).imageUrl);
					img=ImageIO.read(url);
				}catch(Exception e){
				}
				// The image may be missing when it could not be loaded
				if(img!=null) itemHeaderLabel1.setIcon(new ImageIcon(img.getScaledInstance(120,95,Image.SCALE_SMOOTH)));
				// The border is set even without an image, so the left column keeps its
				// 10/10/10/15 padding.
				itemHeaderLabel1.setBorder(imageBorder);
				itemHeaderLabel1.setBackground(null);


				JLabel itemHeaderLabel2=new JLabel();
				Image star=new ImageIcon(getClass().getResource("/advertisement star.png")).getImage();
				itemHeaderLabel2.setIcon(new ImageIcon(star));
				itemHeaderLabel2.setBackground(null);
				itemHeaderLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
				itemHeaderLabel2.setVerticalAlignment(SwingConstants.TOP);

				JLabel itemLabel2=new JLabel("visit website");
				itemLabel2.setName(key);
				itemLabel2.setForeground(mutedColor);
				itemLabel2.setBorder(BorderFactory.createEmptyBorder(0,0,10,10));
				itemLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
				itemLabel2.setVerticalAlignment(SwingConstants.BOTTOM);
				itemLabel2.addMouseListener(AppUtils.createHandCursorListener());
				// Each link adapter receives the whole advertisements map together with this
				// dialog.
				itemLabel2.addMouseListener(new LinkOpenMouseAdapter(this,advertisements));

				JLabel itemLabel1=new JLabel("ignore");
				itemLabel1.setName(key);
				itemLabel1.setForeground(mutedColor);
				itemLabel1.setBorder(BorderFactory.createEmptyBorder(0,0,10,10));
				itemLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
				itemLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
				itemLabel1.addMouseListener(AppUtils.createHandCursorListener());
				itemLabel1.addMouseListener(new PanelRemoveMouseAdapter(this,advertisements));


				itemTitlePanel.add(itemSummaryLabel1,BorderLayout.CENTER);
				itemTitlePanel.add(itemHeaderLabel2,BorderLayout.EAST);

				JPanel itemLinkPanel=new JPanel();
				itemLinkPanel.setLayout(new BoxLayout(itemLinkPanel,BoxLayout.X_AXIS));
				itemLinkPanel.setBackground(background);
				// The glue pushes both links to the right edge, with "visit website" placed before
				// "ignore".
				itemLinkPanel.add(Box.createHorizontalGlue());
				itemLinkPanel.add(itemLabel2);
				itemLinkPanel.add(itemLabel1);

				itemContentPanel.add(itemTitleLabel,BorderLayout.NORTH);
				itemContentPanel.add(Box.createHorizontalStrut(10),BorderLayout.EAST);
				itemContentPanel.add(itemContentLabel1);
				itemTitleLabel.setVerticalAlignment(SwingConstants.BOTTOM);

				JPanel tempPanel=new JPanel();
				tempPanel.setLayout(new BoxLayout(tempPanel,BoxLayout.Y_AXIS));
				tempPanel.setBackground(background);
				tempPanel.add(Box.createHorizontalStrut(10));
				// This panel's 35-pixel vertical strut sits at the bottom of the content area and
				// reserves that much space under the description.
				tempPanel.add(Box.createVerticalStrut(35));

				
				itemContentPanel.add(tempPanel,BorderLayout.SOUTH);

				
				// Final card layout: the image is on the left, the announcement title and star are
				// on top, the text is in the centre and the links are at the bottom.
				itemPanel.add(itemHeaderLabel1,BorderLayout.WEST);
				itemPanel.add(itemContentPanel,BorderLayout.CENTER);
				itemPanel.add(itemTitlePanel,BorderLayout.NORTH);
				itemPanel.add(itemLinkPanel,BorderLayout.SOUTH);

				
				
				items.put(itemPanel.getName(),itemPanel);


				notificationPanel.add(itemPanel);
				// A 10-pixel rigid gap follows every card, including the last.
				notificationPanel.add(Box.createRigidArea(new Dimension(0,10)));

			}

		}

		// Creating all up to date label
		if(notifications.containsKey(0)){
			JPanel uptodate=new JPanel(new BorderLayout());
			JLabel statusLabel=new JLabel("All up to date!",SwingConstants.CENTER);
			statusLabel.setFont(titleFont);
			statusLabel.setForeground(mutedColor);
			uptodate.setBackground(null);
			uptodate.add(statusLabel);
			uptodate.setPreferredSize(new Dimension(itemWidth,100));
			notificationList.add(uptodate);
		}else{

			Iterator iterator=notifications.keySet().iterator();
			while(iterator.hasNext()){
				// Each key is cast to Integer, so any other key type fails here with a
				// ClassCastException.
				Integer key=(Integer)iterator.next();
				if(!key.equals(0)){
					JPanel item=new JPanel(new BorderLayout());
					item.setBackground(background);

					JLabel titleLabel=new JLabel(((NotificationEntry)notifications.get(key)).title);
					titleLabel.setBorder(emptyBorder);
					titleLabel.setFont(titleFont);
					titleLabel.setForeground(mutedColor);

					JLabel imageLabel=new JLabel();
					// The entry's image is scaled to a 28 by 28 icon without a null check, so
					// every entry needs an image.
					imageLabel.setIcon(new ImageIcon(((NotificationEntry)notifications.get(key)).image.getScaledInstance(28,28,Image.SCALE_SMOOTH)));
					imageLabel.setBorder(imageBorder);
					imageLabel.setBackground(null);
					imageLabel.setHorizontalAlignment(SwingConstants.CENTER);

					JPanel middle=new JPanel();
					middle.setLayout(new BoxLayout(middle,BoxLayout.Y_AXIS));
					middle.setBackground(background);

					// A null lines array leaves the card body empty instead of failing.
					if(((NotificationEntry)notifications.get(key)).lines!=null)
						for(int textIndex=0;textIndex<((NotificationEntry)notifications.get(key)).lines.length;textIndex++){
							JLabel newLabel=new JLabel(((NotificationEntry)notifications.get(key)).lines[textIndex]);
							newLabel.setFont(bodyFont);
							newLabel.setForeground(mutedColor);
							middle.add(newLabel);
						}

					JPanel downloadLinks=new JPanel();
					downloadLinks.setLayout(new BoxLayout(downloadLinks,BoxLayout.X_AXIS));
					downloadLinks.setBackground(background);
					if(((NotificationEntry)notifications.get(key)).links!=null)
						for(int linkIndex=0;linkIndex<((NotificationEntry)notifications.get(key)).links.length;linkIndex++){
							JLabel newLink=new JLabel(((NotificationEntry)notifications.get(key)).links[linkIndex]);
							newLink.setName(((NotificationEntry)notifications.get(key)).links[linkIndex]);
							newLink.setForeground(mutedColor);
							// For the links a, b and c, the row becomes glue, a, a 10-pixel strut,
							// b, c. This right-aligns the row and separates only the first link
							// from the rest.
							if(linkIndex==0) downloadLinks.add(Box.createHorizontalGlue());
							downloadLinks.add(newLink);
							if(linkIndex==0) downloadLinks.add(Box.createHorizontalStrut(10));

							// Adding mouse listener
							MouseListener linkListener=new DownloadLinkMouseListener(this);
							newLink.addMouseListener(AppUtils.createHandCursorListener());
							newLink.addMouseListener(linkListener);
						}

					JPanel textPanel=new JPanel(new BorderLayout());
					textPanel.setBackground(background);
					textPanel.setBorder(paddedBorder);
					textPanel.add(titleLabel,BorderLayout.NORTH);
					textPanel.add(middle);
					textPanel.add(downloadLinks,BorderLayout.SOUTH);

					item.add(textPanel);
					item.add(imageLabel,BorderLayout.WEST);
					item.setBorder(cardBorder);
					// The card keeps its natural height, but its width is forced to itemWidth
					// (460), so every card in the grid has the same width.
					item.setPreferredSize(new Dimension(itemWidth,item.getPreferredSize().height));
					notificationList.add(item);
				}
			}
		}
		pack();
	}

	
	

	/**
	 * Removes from the given map every key equal to the value of a setting whose type contains
	 * "Advertisement". The same map is mutated in place and returned. For example, with one such
	 * setting valued X, {X, Y} becomes {Y}. A null map is returned as null, and settingsMap must
	 * not be null.
	 */
	public static LinkedHashMap removeAdvertisements(LinkedHashMap defHiddenAdHash){
			LinkedHashMap settings=MainWindow.settingsMap;
			Iterator iterator=settings.keySet().iterator();
			while(iterator.hasNext()){
				String key=(String)iterator.next();
				if((((SettingEntry)settings.get(key)).getType().contains("Advertisement"))&&defHiddenAdHash!=null&&defHiddenAdHash.containsKey(((SettingEntry)settings.get(key)).value))
					defHiddenAdHash.remove(((SettingEntry)settings.get(key)).value);
			}
			return defHiddenAdHash;

		}

	static void showAdvertisement(String type,AdvertisementItem item){
		String hiddenAds=type;


		// The type argument is passed straight through as the Advertisement's second value, and
		// the item's title is used as its registry key.
		Advertisement ad=new Advertisement(item.title,hiddenAds);
		ApplicationSettingsDialog.settingsRegistry.put(item.title,ad);




		// Change height and width values in the settings panel
		ApplicationSettingsDialog.windowHeightField.setText(MainWindow.windowHeightSetting.value);
		ApplicationSettingsDialog.windowWidthField.setText(MainWindow.windowWidthSetting.value);
		// isInitialised is reset to false only on the apply path below; otherwise it stays true
		// after this call.
		ApplicationSettingsDialog.isInitialised=true;




		// If the apply button is showing, click it so the modified settings are applied
		if(ApplicationSettingsDialog.lastButton.getName().equals("APPLY")){

			// Clicking applies the modified settings only when the last button is named "APPLY";
			// otherwise the new setting is only registered.
			ApplicationSettingsDialog.lastButton.doClick();
			ApplicationSettingsDialog.isInitialised=false;
			// After applying, the fields show the frame's actual current size rather than the
			// stored setting values.
			ApplicationSettingsDialog.windowHeightField.setText(Integer.toString(MainWindow.frame.getHeight()));
			ApplicationSettingsDialog.windowWidthField.setText(Integer.toString(MainWindow.frame.getWidth()));


		}


	}
}
