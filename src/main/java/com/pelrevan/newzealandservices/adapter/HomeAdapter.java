/*
 * Turns a list of servicesItem into list rows, each showing the item's title in a text view and
 * its int resource as the background of an image view. getView inflates a fresh adapter_home row
 * on every call and reads from the values field. setValues can swap that field for a new list and
 * then asks the list to redraw.
 */
package com.pelrevan.newzealandservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevan.newzealandservices.R;
import com.pelrevan.newzealandservices.beans.servicesItem;

import java.util.ArrayList;

public class HomeAdapter extends ArrayAdapter<servicesItem> {

	public static String TAG = "AdapterNews";
	String date;
	private final Context context;
	private String picto;

	ArrayList<servicesItem> values;

	public HomeAdapter(Context context, ArrayList<servicesItem> values) {
		super(context, R.layout.adapter_home, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		servicesItem item = values.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is never reused, so each call inflates a new row; passing parent with false
		// gives the row its layout params without attaching it.
		View rowView = inflater.inflate(R.layout.adapter_home, parent, false);

		TextView titre = (TextView) rowView.findViewById(R.id.name);
		titre.setText(item.getTitre());

		ImageView imgLogo = (ImageView) rowView.findViewById(R.id.imgLogo);
		imgLogo.setBackgroundResource(item.getVig());

		return rowView;
	}

	/**
	 * Counts values, the list that getView reads, so setValues changes the rows too.
	 */
	@Override
	public int getCount() {
		return values.size();
	}

	public void setValues(ArrayList<servicesItem> values) {
		this.values = values;
		notifyDataSetChanged();
	}

}
