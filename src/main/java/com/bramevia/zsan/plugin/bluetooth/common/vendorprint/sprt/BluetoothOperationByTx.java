/*
 * Manages one Bluetooth printer connection. open connects to the given address through
 * BluetoothPortByTx, keeps the returned printer and its remote device, and saves the address with
 * Utils.saveBtConnInfo. btAutoConn connects with no address and posts message 104 when that fails.
 * The public receiver handles ACL disconnects by closing the printer when the dropped device is
 * the opened one. Callers must register the receiver themselves.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.android.print.sdk.util.Utils;

/*
 * Bluetooth operation
 */
public class BluetoothOperationByTx implements IPrinterOpertionByTx {
	
	private String mac;
	private Context mContext;
	private Handler mHandler;
	private PrinterInstanceByTx mPrinter;
	private BluetoothAdapter adapter;
	private BluetoothDevice mDevice;
	public static boolean hasRegDisconnectReceiver = false;
	private IntentFilter filter;
	
	public BluetoothOperationByTx(Context mContext,Handler mHandler){
		adapter = BluetoothAdapter.getDefaultAdapter();
		this.mContext = mContext;
		this.mHandler = mHandler;
		filter = new IntentFilter();
		// The filter holds only the disconnect action, which is the one action the receiver
		// checks.
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
	}
	
	
	@Override
	public void chooseDevice(){
		
	}

	@Override
	public void open(String mac) {
		this.mac = mac;
		BluetoothPortByTx btPort = new BluetoothPortByTx();
		mPrinter = btPort.btConnnect(mContext,mac,adapter,mHandler);
		// the receiver compares a dropped link with this device
		mDevice = mPrinter != null ? adapter.getRemoteDevice(mac) : null;
		// This runs even when the connect returned null, so a failed address is saved too.
		Utils.saveBtConnInfo(mContext, mac);
	}
	
	@Override
	public void btAutoConn(Context context, Handler handler) {
		BluetoothPortByTx btAutoPort = new BluetoothPortByTx();
		// mDevice is left as it was here, so the receiver compares against the device from the
		// last open, or null.
		mPrinter = btAutoPort.btAutoConn(context,adapter,handler);
		if(mPrinter == null){
			// auto connection failed
			handler.obtainMessage(104).sendToTarget();
		}
	}
	
	@Override
	public void usbAutoConn(UsbManager usbMan) {
		
	}
	
	@Override
	public void close() {
		if (mPrinter != null) {
			mPrinter.closeConnection();
			// Clearing the reference makes repeated close calls do nothing and stops the receiver
			// closing twice.
			mPrinter = null;
		}
	}
	
	@Override
	public PrinterInstanceByTx getPrinter() {
		if(mPrinter != null){
			mPrinter.isConnected();
		}
		return mPrinter;
	}

	public BroadcastReceiver getMyReceiver() {
		return myReceiver;
	}
	
	public BroadcastReceiver myReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) 
			{
				// Message 103 below is sent for every ACL disconnect, including ones from other
				// devices.
				if((device != null) && (mPrinter != null) && (mPrinter.isConnected())
						&& (device.equals(mDevice)))
					close();

				// notify that the bluetooth link went down
				mHandler.obtainMessage(103).sendToTarget();
			}
		}
	};
}
