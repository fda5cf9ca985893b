/*
 * List adapter that shows Bluetooth devices, one row each with the device name and a bonded or
 * not-bonded label, reusing rows through a view holder.
 */
package com.bramevia.zsan.plugin.bluetooth.weight;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramevia.zsan.plugin.R;

import java.util.List;

public class MyAdapter extends BaseAdapter {

	private List<BluetoothDevice> mBluelist;
	private LayoutInflater layoutInflater;

	public MyAdapter(Context context, List<BluetoothDevice> blutList) {
		this.mBluelist = blutList;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * A null or empty list is ignored and the old one kept, so this cannot clear the list.
	 */
	public void setData(List<BluetoothDevice> blutList) {
		if (blutList != null && blutList.size() > 0) {
			this.mBluelist = blutList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mBluelist.size();
	}

	@Override
	public Object getItem(int position) {
		return mBluelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// A new row is inflated only when none is recycled; the holder stored as its tag saves the
		// findViewById lookups on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.list_device_item, null);
			holder.deviceName = (TextView) view.findViewById(R.id.device_name);
			holder.deviceAddress = (TextView) view.findViewById(R.id.device_address);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		BluetoothDevice mBlue = mBluelist.get(position);
		// Despite the variable name this holds the device name, shown in the name field.
		String address = mBlue.getName();
		holder.deviceName.setText(address);
		// The second field shows bond state, not a live connection: bonded gives 已连接, anything
		// else 未连接.
		if (mBlue.getBondState() == mBlue.BOND_BONDED) {
			holder.deviceAddress.setText("已连接");
		}else{
			holder.deviceAddress.setText("未连接");
		}

		return view;
	}

	private class ViewHolder {
		TextView deviceName;
		TextView deviceAddress;
	}

}
