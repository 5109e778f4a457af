/*
 * Builds command lines for Windows Bluetooth tools that pair, unpair or discover devices, and
 * hands them to a single CommandThread worker. Pairing and unpairing map each device key to an
 * ordered list of commands, while discovery runs one command. A request made while the worker is
 * alive is dropped without notice. The worker reads isPairing and cancelled and drives
 * currentState on this object, and finishState reports and then clears that state.
 */
package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AccessLevel;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BluetoothCommandLineTools extends CallbackHandler {

	
	/**
	 * Static and replaced in the constructor: first by the configured path for PUBLIC access, then
	 * by a relative folder if the chosen directory does not exist.
	 */
	private static String basePath = "..\\..\\Shimmer-Advance-API\\ConsensysApi\\src\\main\\resources\\bluetoothCommandLineTools\\";

	private CommandThread worker=null;
	public PairingState currentState;
	
	
	/**
	 * Set before the worker starts and read by it to label steps and failure reasons as pairing or
	 * unpairing.
	 */
	boolean isPairing=false;
	
	public DebugLogger logger=new DebugLogger(this.getClass().getSimpleName(),true);
	
	/**
	 * Checked by the worker between devices only, so a running command is not stopped.
	 */
	boolean	cancelled=false;

	public BluetoothCommandLineTools(){
		if(AppUtils.accessLevel == AccessLevel.PUBLIC) {
			basePath = AppConstants.BLUETOOTH_COMMAND_LINE_TOOLS_PATH; 
		}
		
		File f = new File(basePath);
		if(!f.exists()) {
			basePath="bluetoothCommandLineTools\\";
		}
	}

	
	
	
	public void pairDevices(List<ShimmerDevice> toBePaired){

		LinkedHashMap<String, List<String[]>> commandsByDevice = new LinkedHashMap<String,List<String[]>>();

		for(ShimmerDevice currentShimmer:toBePaired){
			
			String currentAddress = currentShimmer.getNamePrefix() + "-" + currentShimmer.getNameSuffix(); 
			// The name goes inside a double-quoted argument passed to cmd.exe, so names with
			// characters that cmd.exe treats specially are left out.
			if (!isCommandLineName(currentAddress)) {
				logger.log("Skipping device with unsupported name characters: " + currentShimmer.getMacIdKey());
				continue;
			}
			
			List<String[]> commandlist = new ArrayList<String[]>();
			String[] command ={"cmd.exe","/c",basePath + "btpair.exe" ,"-n\"" + currentAddress + "\"" ,"-p1234"};
			String[] command2 ={"cmd.exe","/c",basePath + "btcom" + ".exe" ,"-n\"" + currentAddress + "\"" ,"-c"};
			commandlist.add(command);
			commandlist.add(command2);
			// A repeated MAC ID key replaces the earlier command list but keeps its first position
			// in the map.
			commandsByDevice.put(currentShimmer.getMacIdKey(), commandlist);
		}

		runCommands(commandsByDevice,true);
		return;
	}

	public void pairAddresses(List<String> addresses){

		LinkedHashMap<String, List<String[]>> commandsByDevice = new LinkedHashMap<String,List<String[]>>();

		for(String adr:addresses){
			List<String[]> commandlist = new ArrayList<String[]>();
			String address = adr;
			//"btpair.exe -b(00:06:66:83:db:d9) -p1234"
			if (address.length()==12){
				address = formatMacAddress(address);
			}
			if (address.length()==17){
				String[] command ={"cmd.exe","/c",basePath + "btpair.exe" ,"-b(" + address + ")" ,"-p1234"};
				String[] command2 ={"cmd.exe","/c",basePath + "btcom" + ".exe" ,"-b(" + address + ")" ,"-c"};
				commandlist.add(command);
				commandlist.add(command2);
				commandsByDevice.put(address.replace(":",""), commandlist);
			}
		}
		runCommands(commandsByDevice,true);
		return;
	}

	public void unpairAddresses(List<String> addresses){

		LinkedHashMap<String, List<String[]>> commandsByDevice = new LinkedHashMap<String,List<String[]>>();

		for(String adr:addresses){
			List<String[]> commandlist = new ArrayList<String[]>();
			String address = adr;
			if (address.length()==12){
				address = formatMacAddress(address);
			}
			if (address.length()==17){
				// Unpairing runs in the reverse order of pairing: the COM port is removed before
				// the pairing is.
				String[] command ={"cmd.exe","/c",basePath + "btcom" + ".exe" ,"-b(" + address + ")" ,"-r"};
				String[] command2 ={"cmd.exe","/c",basePath + "btpair.exe" ,"-b(" + address + ")" ,"-u"};
				commandlist.add(command);
				commandlist.add(command2);
				commandsByDevice.put(address.replace(":",""), commandlist);
			}
		}
		runCommands(commandsByDevice,false);
		return;
	}

	private void runCommands(LinkedHashMap<String, List<String[]>> commandsByDevice, boolean isPairing){

		if(worker==null||!worker.isAlive()){
			if(commandsByDevice.size()>0){
				this.isPairing=isPairing;
				cancelled=false;
				worker=new CommandThread(this, commandsByDevice);
				worker.start();
			}
		}	
	}


	private static boolean isCommandLineName(String name){
		if (name == null) {
			return false;
		}
		for (char c : name.toCharArray()) {
			if (c == '"' || c == '%' || c == '^' || c == '&' || c == '|' || c == '<' || c == '>' || Character.isISOControl(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Expects at least 12 characters; a colon goes before indices 2, 4, 6, 8 and 10, and
	 * characters past index 11 are dropped.
	 */
	private static String formatMacAddress(String address){
		String newAddress="";
		char[]addressChars=address.toCharArray();

		for(int i=0;i<12;i++){
			if(i==2 || i==4 || i==6 || i == 8 || i==10)	{
				newAddress=newAddress+":";
			}
			newAddress=newAddress+addressChars[i];
		}
		return newAddress;
	}

	/**
	 * Does nothing when no state is held, so a second call for the same device sends no second
	 * message.
	 */
	public void finishState(String address){
		if(currentState!=null){
			currentState.finish();
			currentState.statusText="Finished";
			// 12: pairing status update
			sendCallBackMsg(12, new CallbackPayload(address,currentState.deepCopy()));
			currentState=null;
		}
	}

	
	public void cancel(){
		cancelled=true;
	}

	/**
	 * Discovery sets isPairing to false and, like the other requests, is dropped while a worker is
	 * alive.
	 */
	public void startDiscovery() {
			String[] command ={"cmd.exe","/c",basePath + "btdiscovery.exe" ,"\"-d\"%a% %n%"};
			if(worker==null||!worker.isAlive()){
				isPairing=false;
				cancelled=false;
				worker=new CommandThread(this,command);
				worker.start();
		}
	}
	
	/**
	 * Runs one of the pairing tools. They are Windows programs run through cmd.exe, so on any
	 * other system none is run: the attempt fails as a tool that cannot be started does.
	 */
	static Process runTool(String[] command) throws IOException {
		// The refusal is raised as an IOException, so callers handle it in the catch they already
		// have for tools that fail to start.
		if (!AppConstants.isPairingSupported()) {
			throw new IOException("The Bluetooth pairing tools run on Windows only");
		}
		return Runtime.getRuntime().exec(command);
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		
	}
	
	public static void main(String[]args){
		BluetoothCommandLineTools manager = new BluetoothCommandLineTools();
		manager.startDiscovery();
	}
	

}
