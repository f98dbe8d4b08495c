package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;
import java.util.Set;

/**
 * Setting row listing paired Bluetooth devices by name; choosing one stores that device's address.
 */
public class DisplayableSettingItemBluetoothList extends DisplayableSetting {

	private ArrayList<String> names     = new ArrayList<String>(); // Device names.
	private ArrayList<String> addresses = new ArrayList<String>(); // Device addresses.
	private CharSequence[]  bList       = null;  // CharSequence list.
	
	public DisplayableSettingItemBluetoothList(
			Activity activity) {
		super(activity,                         // Activity.
			  R.id.settings_list_field1_text,     // Title.
			  R.id.settings_list_field2_text,     // Value.
			  GlobalText.get(R.string.bluetooth_list)); // Actually displayed label      
		
		this.lookupCurrentList();
	}
	
	/**
	 * Returns false with bList left null when there is no Bluetooth adapter; otherwise true, with
	 * an empty array when nothing is paired.
	 */
	public boolean lookupCurrentList() {
		this.bList = null;

		// Fill bList.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {	
			return false;
		} else {
			
			// Get a set of currently paired devices.
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

			// If there are paired devices...
			if (pairedDevices.size() > 0) {
			    // Loop through paired devices.
			    for (BluetoothDevice device : pairedDevices) {
			        // Names and addresses are appended in pairs, so index i of bList matches index
			        // i of addresses.
			        this.names.add(device.getName());
			        this.addresses.add(device.getAddress());
			    }
			}
			
			this.bList = new CharSequence[names.size()];
			int i = 0;
			for (String s : names) {
			  this.bList[i] = s;
			  ++i;
			}
			return true;
		}
	}
	
	@Override public CharSequence[] list() {
		return this.bList;
	}

	/**
	 * -1 reports no entry as current.
	 */
	@Override public int currentSelected() {
		return -1;
	}

	@Override public String currentValue() {
		return "";
	}
	
	@Override public String currentValueWithDecoration() {	 
		return GlobalText.get(R.string.press_to_choose) + "...";
	}

	@Override public String currentValueActuallyDisplayed() { // E.g. "press to choose..." 
		return GlobalText.get(R.string.press_to_choose) + "..."; 
	}
	
	/**
	 * val is an index into bList; the address at the same index is what gets stored.
	 */
	@Override public void setCurrentSelected(int val) {
		GlobalFactoryOptions.setBluetoothConnectionName(this.addresses.get(val));
		
		// Update the UI: the connection name row above shows the stored address.
		TextView tv = (TextView)this.activity.findViewById(10012320);
		// The view may be missing from the current layout, hence the null check.
		if (tv != null) tv.setText(this.addresses.get(val));
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}

	@Override public boolean isPasswordProtected() { return true; }
	
}
