/*
 * Fills a list view from the global feature list, inflating each row from the given layout and
 * filling it from the feature at that position. The row background marks selection, and the text
 * color marks reference-frame features and parents of the selection.
 */
package com.lanbetor.m1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalReferenceFrame;

public class ArrayAdapterFeatureList extends ArrayAdapter<String> {

	private final int rowId;

	private final Context context;

	public ArrayAdapterFeatureList(Context context, String[] values, int rowId) {
		super(context, rowId, values);

		this.rowId = rowId;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from the global list, not from the values array handed to the
		// superclass, so rows follow the global list.
		return GlobalFeatureList.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Feature feature = GlobalFeatureList.getFeature(position);

		LayoutInflater inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh row is inflated on every call and convertView is not reused.
		View rowView = inflater.inflate(rowId, parent, false);
		
		// set background colors for selection mode
		if (feature.isSelected())
		{
			// Multi-select uses a lighter blue than single selection; unselected rows keep the
			// layout's own background.
			if (GlobalFeatureList.multiSelectMode()) {
				rowView.setBackgroundColor(0xFF4040FF);
			} else {
				rowView.setBackgroundColor(0xFF0000ff);
			}
		}

		TextView textView = (TextView) rowView.findViewById(R.id.featureName);

		textView.setText(feature.getName());

		// set text color for reference frame features
		if(GlobalReferenceFrame.isReferenceFrame1()) {
			if (feature.isReferenceFrameFeature1X() || feature.isReferenceFrameFeature1Y()) {
				textView
						.setTextColor(0xff888bff);
			}
		} else {
			if (feature.isReferenceFrameFeature2X() || feature.isReferenceFrameFeature2Y()) {
				textView
						.setTextColor(0xff888bff);
			}
		}

		// set text color for parent features
		if(feature.isParentOfSelected()) {
			textView.setTextColor(0xffffa500);
		}

		ImageView imageView = (ImageView) rowView.findViewById(R.id.featureIcon);

		imageView.setBackgroundResource(feature.getIcon());

		return rowView;
	}
}
