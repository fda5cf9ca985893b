/*
 * Contract for a printer connection: it is opened with a parameter or auto-connected over
 * Bluetooth or USB, then closed, and it can be asked for its current printer instance.
 */
package com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;

/*
 * Printer operation interface.
 */
public interface IPrinterOpertionByTx {

	public void open(String param);

	public void btAutoConn(Context context, Handler handler);

	public void usbAutoConn(UsbManager usbMan);

	public void chooseDevice();

	public void close();

	public PrinterInstanceByTx getPrinter();
}
