package com.elvazo.settings;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.Encryptor;
import com.elvazo.managers.queue.SpanManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SettingsXml {

	/**
	 * The {@code DebugLogger} instance used to log messages.
	 */
	private static DebugLogger logger = new DebugLogger("WriteXMLFile", true);

	/**
	 * Prepares the {@code LinkedHashMap} of values for the components to store
	 * in the local memory or persistently on disk.
	 * 
	 * @param componentList
	 *            The {@code LinkedHashMap} containing the components of the
	 *            different types to be stored.
	 * @return The {@code LinkedHashMap} to write to an XML file.
	 */
	public static LinkedHashMap collectComponentValues(
			LinkedHashMap componentList
	) {
		LinkedHashMap temporarySettingsList = new LinkedHashMap();
		Iterator<String> iteratorList = componentList.keySet().iterator();
		while (iteratorList.hasNext()) {
			String componentKey = iteratorList.next();
			Object currentComponent = componentList.get(componentKey);
			String currentType = "";
			String currentValue = "";
			String currentKey = "";
			Object currentSource = null;
			if (currentComponent instanceof JCheckBox) {
				JCheckBox currentCheckbox = (JCheckBox)currentComponent;
				currentKey = currentCheckbox.getName();
				currentType = "JCheckBox";
				currentValue = currentCheckbox.isSelected() ? "true" : "false";
			} else if (currentComponent instanceof JTextField) {
				JTextField currentTextfield = (JTextField)currentComponent;
				currentKey = currentTextfield.getName();
				currentType = "JTextField";
				currentValue = currentTextfield.getText();
			} else if (currentComponent instanceof JComboBox) {
				JComboBox currentDropdown = (JComboBox)currentComponent;
				currentKey = currentDropdown.getName();
				currentType = "JComboBox";
				currentValue = currentDropdown.getSelectedItem() == null ? "" : currentDropdown.getSelectedItem().toString();
			} else if (currentComponent instanceof JRadioButton) {
				JRadioButton currentRadiobutton = (JRadioButton)currentComponent;
				currentKey = currentRadiobutton.getName();
				currentType = "JRadioButton";
				currentValue = currentRadiobutton.isSelected() ? "true" : "false";
			} else if (currentComponent instanceof NullKeyMarker) {
				throw null;
			} else if (currentComponent instanceof NullValueMarker) {
				throw null;
			} else if (currentComponent instanceof Advertisement) {
				Advertisement currentAdvertisement = (Advertisement)currentComponent;
				currentKey = currentAdvertisement.name;
				currentType = "Advertisement";
				currentValue = currentAdvertisement.value;
			} else if (currentComponent instanceof DateTimeSetting) {
				DateTimeSetting currentDateTime = (DateTimeSetting)currentComponent;
				currentKey = currentDateTime.name;
				currentType = "DateTime";
				currentValue = (String) currentDateTime.getValue();
			} else if (currentComponent instanceof ShimmerSettings) {
				ShimmerSettings currentShimmer = (ShimmerSettings) currentComponent;
				currentKey = currentShimmer.getSavedFileName();
				currentType = "BT Connection";
				currentValue = "";
				currentSource = currentShimmer;
			} else if (currentComponent instanceof SpanSettings) {
				SpanSettings currentSpanChannels = (SpanSettings) currentComponent;
				currentKey = "Span";
				currentType = "Span Channels";
				currentValue = "";
				currentSource = currentSpanChannels;
			}
			temporarySettingsList.put(currentKey, new SettingEntry(currentType, currentValue, currentSource));
		}
		
		return temporarySettingsList;
	}
	
	
	/**
	 * Adds the default Consensys root folder to the settings and writes them
	 * to an XML file.
	 * 
	 * @param temporarySettingsList
	 *            The {@code LinkedHashMap} containing the settings to store.
	 * @param saveLocation
	 *            The directory where the settings should be stored.
	 * @param filename
	 *            The filename that the settings file should have.
	 * @param propertiesLocation
	 *            The path of the default Consensys root folder.
	 * @return The {@code LinkedHashMap} to write to an XML file.
	 */
	public static LinkedHashMap addDefaultConsensysRoot(
			LinkedHashMap temporarySettingsList,
			String saveLocation,
			String filename,
			String propertiesLocation
	) {
		temporarySettingsList.put("txtfDefaultConsensysRoot", new SettingEntry("JTextField", propertiesLocation, null));
		SettingsXml.writeXmlFile(temporarySettingsList, saveLocation, filename);
		
		return temporarySettingsList;
	}
	
	/**
	 * Writes the {@code LinkedHashMap}containing all settings to an XML file.
	 * The types are stored in an attribute of the {@code setting} tags. The values are stored 
	 * in a {@code value} tag.
	 * 
	 * @param temporarySettingsList
	 *            The {@code LinkedHashMap} containing the settings to store.
	 * @param saveLocation
	 *            The directory where the settings should be stored.
	 * @param filename
	 *            The filename that the settings file should have.
	 */
	public static void writeXmlFile(
			LinkedHashMap temporarySettingsList,
			String saveLocation,
			String filename
	) {  
		try {
			DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

			// root elements
			Document document = documentBuilder.newDocument();

			Element rootElement = document.createElement("userSettings");
			document.appendChild(rootElement);

			Iterator<Entry<String, SettingEntry>> iteratorComponent = temporarySettingsList.entrySet().iterator();
			while (iteratorComponent.hasNext()) {

				Entry<String, SettingEntry> entryComponent = iteratorComponent.next();
				if (entryComponent.getKey() == null) continue;

				SettingEntry settingEntry = entryComponent.getValue();
				if (settingEntry.source instanceof ShimmerSettings) {
					ShimmerSettings shimmer = (ShimmerSettings) settingEntry.source;
					Object[] headerForm = shimmer.toArray();
					rootElement.appendChild(
							createSettingNode(
									document, shimmer.getSavedFileName(), settingEntry.getType(), settingEntry.value, headerForm));
				} else if (settingEntry.source instanceof SpanSettings) {
					SpanSettings spanSettings = (SpanSettings) settingEntry.source;
					Object[] header = SpanSettings.getChannels();
					rootElement.appendChild(
							createSettingNode(
									document, "Span", settingEntry.getType(), settingEntry.value, header));
				} else {
					// normal setting
					rootElement.appendChild(
							createSettingNode(
									document, entryComponent.getKey(), settingEntry.getType(), settingEntry.value, null));
				}
			}

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			DOMSource source = new DOMSource(document);
			File directory = new File(saveLocation);
			// Creates the directory if it does not exist yet
			directory.mkdirs();
			
			if (directory.exists()) {
				StreamResult result = new StreamResult(saveLocation + AppConstants.FILE_SEPARATOR + filename);
				transformer.transform(source, result);
				logger.log("File saved!");
			} else {
				JOptionPane.showMessageDialog(null, "Error, file for saving does not exist.");
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
		}	
	}
	
	/**
	 * Creates the {@code setting} element for one setting. Access keys are
	 * encrypted before they are stored.
	 * 
	 * @param document
	 *            The document the element is created in.
	 * @param name
	 *            The name of the setting.
	 * @param type
	 *            The type of the setting.
	 * @param value
	 *            The value of the setting, may be {@code null}.
	 * @param headers
	 *            The device fields or span channels, else {@code null}.
	 * @return The created element.
	 */
	private static Node createSettingNode(
			Document document, 
			Object name, 
			Object type, 
			Object value, 
			Object[] headers) {
		
		final String tag = "setting";
		Element settingElement = document.createElement(tag);
		settingElement.setAttribute("name", (String)name);
		settingElement.setAttribute("type", (String)type);
		
		if ((name.equals("s3AccessKeyID") || name.equals("s3SecretAccessKey")) && value != null){
			value = Encryptor.encrypt(Encryptor.key, Encryptor.initVector, (String) value);
		}
		
		if (((String)name).contains(ShimmerSettings.filePrefix)) {
			for (final SettingKey currentSetting : SettingKey.values()) {
				Element current = document.createElement(currentSetting.name());
				current.appendChild(document.createTextNode(headers[currentSetting.ordinal()].toString()));
				settingElement.appendChild(current);
			}
		} else if (((String)name).contains("Span")){
			for (int i = 0; i < SpanSettings.getChannels().length; i++){
				Element current = document.createElement("Channel");
				current.appendChild(document.createTextNode(String.valueOf(SpanSettings.getChannels()[i])));
				settingElement.appendChild(current);
			}
		} else if (value != null) {
			Element content = document.createElement("value");
			content.appendChild(document.createTextNode(value.toString()));
			settingElement.appendChild(content);
		}

		return settingElement;
	}
	
	/**
	 * Reads in the XML settings file from the specified path.
	 * 
	 * @return The settings read from the file, keyed by their names.
	 */
	public static LinkedHashMap readXmlFile(
			String propertiesLocation
	) {
		LinkedHashMap temporarySettingsList = new LinkedHashMap();
		File xmlFile = new File(propertiesLocation);
		if (xmlFile.exists()) {
			try {
				DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
				documentFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
				Document document = documentBuilder.parse(xmlFile);
				document.getDocumentElement().normalize();

				NodeList entryNodeList = document.getElementsByTagName("setting");
				for (int i = 0; i < entryNodeList.getLength(); i++) {
					try {
					Node node = entryNodeList.item(i);
					Element settingElement = (Element) node;
					String settingValue = "";
					ShimmerSettings shimmerSettings = null;
					Boolean add = true;

					if (node.getNodeType() == Node.ELEMENT_NODE) {
						String key = settingElement.getAttributes().item(0).getTextContent();
						String type = settingElement.getAttributes().item(1).getTextContent();
						if (key.contains(ShimmerSettings.filePrefix)) {
							settingValue = "";
							String radioModel = "";
							try {
								radioModel = settingElement.getElementsByTagName(SettingKey.radioModel.name()).item(0).getTextContent();
							} catch (NullPointerException ex) {
								// Settings without a radioModel element keep the empty default
							}
							shimmerSettings = new ShimmerSettings
									(settingElement.getElementsByTagName(SettingKey.comPort.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.macAddress.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.hardwareVersion.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.firmwareIdentifier.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.firmwareVersionMajor.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.firmwareVersionMinor.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.firmwareVersionInternal.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.expBoardId.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.expBoardRev.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.expBoardRevSpecial.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.trialName.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.configTime.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.shimmerUserAssignedName.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.shimmerSamplingRate.name()).item(0).getTextContent(),
									settingElement.getElementsByTagName(SettingKey.lastConnectionTime.name()).item(0).getTextContent(),
									radioModel
							);
						} else if (key.contains("Span")) {
							settingValue = "test";
							List<Integer> channels = new ArrayList<Integer>();
							for (int j = 0; j < settingElement.getElementsByTagName("Channel").getLength(); j++) {
								channels.add(Integer.parseInt(settingElement.getElementsByTagName("Channel").item(j).getTextContent()));
							}
							SpanManager.setChannels(channels);
						} else if (settingElement.getElementsByTagName("value").getLength() > 0) {
							settingValue = (settingElement.getElementsByTagName("value")).item(0).getTextContent();
							if ((key.equals("s3AccessKeyID") || key.equals("s3SecretAccessKey")) && settingValue != null) {
								settingValue = Encryptor.decrypt(Encryptor.key, Encryptor.initVector, settingValue);
							}
						} else {
							add = false;
						}
						
						if (add){
							temporarySettingsList.put(key, new SettingEntry(type, settingValue, shimmerSettings));
						}
					}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return temporarySettingsList;
	}
}
