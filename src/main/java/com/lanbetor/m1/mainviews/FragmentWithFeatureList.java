/*
 * Builds the shared screen pieces for fragments that show the feature list and per-axis readouts.
 * The list's click handlers change feature selection state kept in GlobalFeatureList, tell
 * GlobalManager which feature was entered or removed, and then refresh the list and button
 * displays. After setup, a posted task scrolls the list to the first selection. Axis rows are
 * assembled into a RelativeLayout from a label or zero button, a right-aligned value text, and
 * optional diagnostics text, gradient line and white marker.
 */
package com.lanbetor.m1.mainviews;

import android.app.Fragment;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.ArrayAdapterFeatureList;
import com.lanbetor.m1.HorizontalLineGradientView;
import com.lanbetor.m1.R;
import com.lanbetor.m1.displayable.DisplayableButtonZeroAxis;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentWithFeatureList extends Fragment {
	
	public FragmentWithFeatureList()
	{
		super();
	}
	
	protected final int PADDING = 20;
	
	public enum AxisSize {
		Small,
		Medium,
		Normal,
		SingleAxis
	}
	
	protected void addFeatureListToPanel(LinearLayout layout)
	{
		// Width and height come from GlobalWindows, so the list fills the height between the
		// toolbars.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams( GlobalWindows.getFeatureListWidth(), GlobalWindows.getHeightBetweenToolbars());
		
		ListView lv = new ListView( getActivity() );
		lv.setLayoutParams( layoutparams );
		layout.addView(lv);
		
		// Phones (APP_SMALL == 1) use a separate row layout; any other value uses the standard
		// one.
		int id = (GlobalConstants.APP_SMALL == 1) ? R.layout.list_feature_row_phone :  R.layout.list_feature_row;
		lv.setAdapter(new ArrayAdapterFeatureList(getActivity(), PLACEHOLDER_ROW_VALUES, id));
		lv.setBackgroundColor( Color.BLACK );
		lv.setClickable( true );
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> arg0, View v, int which, long arg3) {

				// The row position is used directly as the feature index, so list rows and
				// GlobalFeatureList entries are assumed to be in the same order.
				Feature feature = GlobalFeatureList.getFeature( which );
				
				if( feature.isSelected() )
				{
					feature.setSelected( false );
					GlobalFeatureList.updateParentsOfSelected( null );
					GlobalManager.removeFeature( feature );
				}
				else
				{
					// In single-select mode, other selections are cleared before this feature is
					// selected; doing it afterwards would clear the new selection too.
					if( !GlobalFeatureList.multiSelectMode() )
					{
						GlobalFeatureList.deselectAll();
					}
					
					feature.setSelected( true );
					GlobalFeatureList.updateParentsOfSelected( feature );
					GlobalManager.enterFeature( feature );
				}
				
				// Both branches end here, so the list redraws and the buttons update after either
				// a select or a deselect.
				GlobalFeatureList.invalidateViews();
				GlobalManager.updateButtonDisplays( getActivity() );
			}
			
		});
		
		lv.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int which, long arg3) {
				
				// A long press toggles multi-select mode. Turning it on also selects the pressed
				// row without clearing others; turning it off clears every selection.
				GlobalFeatureList.setMultiSelectMode( !GlobalFeatureList.multiSelectMode() );
				
				if( GlobalFeatureList.multiSelectMode() )				
				{
					Feature feature = GlobalFeatureList.getFeature(which);
					feature.setSelected(true);
					GlobalFeatureList.updateParentsOfSelected( feature );
					GlobalManager.enterFeature( feature );
				}
				else
				{
					GlobalFeatureList.deselectAll();
					GlobalFeatureList.updateParentsOfSelected( null );
				}

				GlobalFeatureList.invalidateViews();
				GlobalManager.updateButtonDisplays( getActivity() );
	
				// Returning true consumes the long press, so Android does not also deliver an item
				// click that would toggle the same row again.
				return true;
			}
		});
		
		GlobalFeatureList.setFeatureListListView(lv);

		if (GlobalFeatureList.getFeatureListView() != null) {

			// Posting defers the scroll until the list has been laid out. With no selection (-1),
			// it scrolls to the last row. Otherwise it scrolls two rows above the first selection
			// so that row is not pinned at the top: index 5 scrolls to 3, and index 1 gives -1,
			// which is clamped to 0.
			GlobalFeatureList.getFeatureListView().post(new Runnable() {
				@Override
				public void run() {

					int firstSelected = GlobalFeatureList.getFirstSelectedIndex();
					if (firstSelected == -1) {
						GlobalFeatureList.getFeatureListView().setSelection(GlobalFeatureList.getCount() - 1);
					} else {
						firstSelected -= 2;
						if (firstSelected < 0) {
							firstSelected = 0;
						}

						GlobalFeatureList.getFeatureListView().setSelection(firstSelected);
					}
				}
			});
		}
		
			
	}
	
	/**
	 * Long-pressing an axis value switches the main activity into Preset mode. This happens only
	 * when nothing is selected or the first selected feature reports canPreset(); otherwise the
	 * press is still consumed but nothing changes.
	 */
	public class PresetClickListener implements View.OnLongClickListener
	{
		int axisNo;
		
		public PresetClickListener( int axisNo )
		{
			this.axisNo = axisNo;
		}

		public boolean onLongClick(View paramView) {
			
			Feature firstSelected = GlobalFeatureList.getFirstSelected();
			
			if( firstSelected == null || firstSelected.canPreset() )
			{
				GlobalSounds.makeNormalClick();
			
				GlobalFeatureList.invalidateViews();
				GlobalManager.updateButtonDisplays( getActivity() );
			
				GlobalManager.setupMainActivity( getActivity(), GlobalManager.MajorMode.Preset);
			}
		
			return true;
		}
	}
	
	static final String[] PLACEHOLDER_ROW_VALUES = new String[] {"Apple", "Avocado", "Banana", "Blueberry", "Coconut", "Durian", "Guava", "Kiwifruit",
			"Jackfruit", "Mango", "Olive", "Pear", "Sugar-apple" };	
	
	/**
	 * Adds one axis row to localLinearLayout. includeLine picks a zero-axis button over a plain
	 * label, and diagnostics need both includeLine and the DisplayDroDiagnostics setting. A
	 * hotSpotWidth of -1 omits the gradient line and the white marker.
	 */
	public void addAxisView( LinearLayout localLinearLayout, int digitalViewId, int axisNo, int axisViewId, String axisLabel, int height, boolean includeLine, View.OnClickListener onClickListener, int hotSpotWidth, AxisSize axisSize, boolean allowPreset )
	{
		boolean useDiagnostics = GlobalMiscellaneous.getBooleanSetting("DisplayDroDiagnostics" ) && includeLine;
		
		RelativeLayout relativeDigitalLayout = new RelativeLayout( getActivity() );
		
		if( includeLine )
		{
			DisplayableButtonZeroAxis zeroAxisButton = new DisplayableButtonZeroAxis(getActivity(), axisNo, axisLabel, height, height);
			zeroAxisButton.setId(axisViewId);
			
			switch( axisSize )
			{
				case Medium: zeroAxisButton.setTextSize( GlobalConstants.FONT_SIZE_MEDIUM_DRO_BUTTON ); break;
				case Normal: zeroAxisButton.setTextSize( GlobalConstants.FONT_SIZE_BIG_DRO_BUTTON ); break;
				case SingleAxis: zeroAxisButton.setTextSize( GlobalConstants.FONT_SIZE_SINGLE_AXIS_DRO_BUTTON ); break;
				case Small: zeroAxisButton.setTextSize( GlobalConstants.FONT_SIZE_SMALL_DRO_BUTTON); break;
			}

			relativeDigitalLayout.addView( zeroAxisButton );
		}
		else
		{
			TextView axisLabelView = new TextView( getActivity() );
			axisLabelView.setId( axisViewId );
			axisLabelView.setText( axisLabel );
			
			switch( axisSize )
			{
				case Medium: axisLabelView.setTextSize( GlobalConstants.FONT_SIZE_MEDIUM_DRO_BUTTON ); break;
				case Normal: axisLabelView.setTextSize( GlobalConstants.FONT_SIZE_BIG_DRO_BUTTON ); break;
				case SingleAxis: axisLabelView.setTextSize( GlobalConstants.FONT_SIZE_SINGLE_AXIS_DRO_BUTTON ); break;
				case Small: axisLabelView.setTextSize( GlobalConstants.FONT_SIZE_SMALL_DRO_BUTTON); break;
			}
			
			axisLabelView.setWidth( height );
			axisLabelView.setHeight( height );
			
			relativeDigitalLayout.addView( axisLabelView );
		}
		
		TextView tvVal1 = new TextView( getActivity() );
		tvVal1.setId( digitalViewId );
		tvVal1.setText("");
		
		switch( axisSize )
		{
			case Medium: tvVal1.setTextSize( GlobalConstants.FONT_SIZE_MEDIUM_DRO_TEXT ); break;
			// For Normal size, screens 1400 pixels wide or narrower get a fixed size of 80 instead
			// of FONT_SIZE_BIG_DRO_TEXT.
			case Normal: if( GlobalWindows.getScreenWidth() > 1400)
						 {
							 tvVal1.setTextSize( GlobalConstants.FONT_SIZE_BIG_DRO_TEXT );
						 }
						 else
						 {
							 tvVal1.setTextSize( 80 );
						 }
				
						 break;
			
			case SingleAxis: tvVal1.setTextSize( GlobalConstants.FONT_SIZE_SINGLE_AXIS_DRO_TEXT ); break;
			case Small: tvVal1.setTextSize( GlobalConstants.FONT_SIZE_SMALL_DRO_TEXT); break;
		}
		
		// With diagnostics on, the value gives up 30 pixels to the diagnostics line placed below
		// it, keeping the total height: height 150 gives a 120-pixel value plus a 30-pixel
		// diagnostics line.
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height - (useDiagnostics ? 30 : 0) );
		layoutparams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
		tvVal1.setLayoutParams( layoutparams );
		tvVal1.setGravity( Gravity.CENTER_VERTICAL );
		
		if( allowPreset )
			tvVal1.setOnLongClickListener(new PresetClickListener( axisNo ));
		
		relativeDigitalLayout.addView( tvVal1 );
		
		if( useDiagnostics )
		{
			TextView tvDiagnostics = new TextView( getActivity() );
			// per-axis view ids of the diagnostics text
			if( axisNo == 0 )
				tvDiagnostics.setId( 10012389 );
			else if( axisNo == 1 )
				tvDiagnostics.setId( 10012390 );
			else if( axisNo == 2 )
				tvDiagnostics.setId( 10012391 );
			
			tvDiagnostics.setTextSize( 10 );
			tvDiagnostics.setTextColor( Color.GRAY );
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 30);
			lp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
			lp.addRule( RelativeLayout.BELOW, digitalViewId);
			tvDiagnostics.setLayoutParams(lp);
			tvDiagnostics.setPadding(0,0,PADDING,0);

			relativeDigitalLayout.addView(tvDiagnostics);
		}
		
		if( hotSpotWidth != -1 )
		{
			// The line spans the hot spot minus the square label (height) and 10 more pixels: 400
			// - 150 - 10 = 240.
			int w = hotSpotWidth - height - 10;
			HorizontalLineGradientView hlg = new HorizontalLineGradientView( getActivity(), w );
			
			RelativeLayout.LayoutParams halp = new RelativeLayout.LayoutParams( w, 1 );
			halp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
			
			hlg.setLayoutParams(halp);
			
			// view ids of the Y and Z axis gradient lines
			if (axisNo == 1)
				hlg.setId(10012331);
			else if (axisNo == 2)
				hlg.setId(10012332);
			
			relativeDigitalLayout.addView( hlg );
		}
		
		if( hotSpotWidth != -1 )
		{
			View blankView = new View( getActivity() );
			blankView.setBackgroundColor( Color.WHITE );
			// A right-aligned white bar PADDING pixels wide and 2 dp tall, with the dp value
			// converted to pixels for the current display.
			RelativeLayout.LayoutParams blankLayoutparams = new RelativeLayout.LayoutParams(PADDING, (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources().getDisplayMetrics()));
			blankLayoutparams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
			blankView.setLayoutParams( blankLayoutparams );

			relativeDigitalLayout.addView( blankView );		
		}
		localLinearLayout.addView( relativeDigitalLayout );
	}
	
}
