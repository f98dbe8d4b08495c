/*
 * A transparent button for one axis: a tap either zeroes that axis in the shared reference frame
 * or, in send mode, sends the axis position over RS232 and shows a toast with the result, and a
 * long press resets the whole reference frame. When exactly one feature is selected, the tap goes
 * to that feature's coefficient label instead, and canPress decides both whether a tap acts and
 * whether the face is drawn. onDraw paints a rounded gradient face, a send icon in send mode, an
 * outline, and then the inherited text; its paints are created on the first draw and reused.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableButtonZeroAxis extends DisplayableButton {

	/**
	 * Kept only so the toasts have an activity to show on.
	 */
	private Activity context = null;
	/**
	 * Selects the switch branch: 0 and 1 use X and Y, and 2 uses Z or Q depending on the factory
	 * options; any other number sends nothing, zeroes nothing and shows no toast.
	 */
	private int axisNo = 0;
	
	//-----------------------------------------------------------
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// When this is false the tap is ignored completely, with no click sound and no toast.
			if(canPress()) {
				
				GlobalSounds.makeNormalClick();
	
				String strMsg = "";
				Feature feature = GlobalFeatureList.getSelectedIfOnlyOne();
	
				if(feature != null) {
					strMsg = feature.pressCoefficientLabel(axisNo);
					
					if(strMsg.length()>0) {
					}
				}
				else {
					String label = "";			
					
					// The label carries its own trailing space, so the sent line reads like "X " +
					// value + eol.
					if(GlobalRS232.isSendLabel()) {
						label = getText() + " ";
					}			
					
					switch(axisNo) {
					case 0:
						if(GlobalRS232.isSendMode()) {
							String s = GlobalRS232.sendData(label + GlobalAxes.formatForAxisExport(0, GlobalReferenceFrame.getX_pc(),
									GlobalRS232.isSendUnits()) + GlobalRS232.eol());
							strMsg = GlobalText.get(R.string.toast_sent) + " " + s;
						}
						else {
							GlobalReferenceFrame.zeroX();
							strMsg = GlobalText.get(R.string.toast_zeroed);
						}
					break;
					case 1:
						if(GlobalRS232.isSendMode()) {
							String s = GlobalRS232.sendData(label +	 GlobalAxes.formatForAxisExport(1, GlobalReferenceFrame.getY_pc(),
									GlobalRS232.isSendUnits()) + GlobalRS232.eol());
							strMsg = GlobalText.get(R.string.toast_sent) + " " + s;
						}
						else {
							GlobalReferenceFrame.zeroY();
							strMsg = GlobalText.get(R.string.toast_zeroed);
						}
					break;
					case 2:
						// Z takes precedence if both options are on; with neither option on,
						// strMsg stays empty and nothing is shown.
						if(GlobalFactoryOptions.iszAxis()) {
							if(GlobalRS232.isSendMode()) {
								String s = GlobalRS232.sendData(label + GlobalAxes.formatForAxisExport(2, GlobalReferenceFrame.getZ_pc(),
										GlobalRS232.isSendUnits()) + GlobalRS232.eol());
								strMsg = GlobalText.get(R.string.toast_sent) + " " + s;
							}
							else {
								GlobalReferenceFrame.zeroZ();
								strMsg = GlobalText.get(R.string.toast_zeroed);
							}
						}
						else if(GlobalFactoryOptions.isqAxis()) {
							if(GlobalRS232.isSendMode()) {
								// Q is exported under axis index 2, the same slot Z uses.
								String s = GlobalRS232.sendData(label + GlobalAxes.formatForAxisExport(2, GlobalReferenceFrame.getQ_pc(), 
										GlobalRS232.isSendUnits()) + GlobalRS232.eol());
								strMsg = GlobalText.get(R.string.toast_sent) + " " + s;
							}
							else {
								GlobalReferenceFrame.zeroQ();
								strMsg = GlobalText.get(R.string.toast_zeroed);
							}
						}
					break;
					}				
				}

				if(strMsg.length()>0)
					GlobalUtility.showToast(context, strMsg);
			}
		}		
	};
	
	//-----------------------------------------------------------	
	OnLongClickListener newPartHandler = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            GlobalSounds.makeNormalClick();
            // A long press is not gated by canPress, so it resets the frame even when a tap would
            // be ignored.
            GlobalReferenceFrame.resetAll();
            GlobalUtility.showToast(context, GlobalText.get(R.string.toast_cleared_datums_and_skews));
            // Returning true consumes the long press, so the click handler does not also fire when
            // the finger lifts.
            return true;
        }
	};	

	//-----------------------------------------------------------
	public DisplayableButtonZeroAxis(Activity activity, int axisNo, String label, int w, int h) {
		super(activity, 0, w, h);
		
		context = activity;
		this.axisNo = axisNo;

		setText(label);
	    setOnClickListener(clickHandler);
	    setOnLongClickListener(newPartHandler);
	    setBackgroundColor(Color.TRANSPARENT);	    
	    
	    // Decoded once here and drawn only while send mode is on.
	    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_send_underscore);
	}

	/**
	 * A selected feature decides for itself; otherwise Cartesian mode enables every axis and other
	 * modes enable only axisNo 2 and above, so X and Y are disabled there.
	 */
	private boolean canPress() {
		Feature feature = GlobalFeatureList.getSelectedIfOnlyOne();
		
		if(feature!=null)
			return feature.canPressCoefficient(axisNo);
	
		return GlobalFormats.isCartesianMode() || axisNo >= 2;	
	}
	
	//-----------------------------------------------------------
    private Paint strokePaint = null;
	private Paint fillPaint = null;
	private Paint bitmapPaint = null;
    private RectF rect = null;
	private LinearGradient gradient = null;
	private Bitmap bitmap;
	
  @Override
  protected void onDraw(Canvas canvas) {
  //-----------------------------------------------------------
      int iw = getWidth() - 10;
      int ih = getHeight() - 10;
      
      // Lazy one-time setup; the rect made here is overwritten by rect.set on every draw.
      if(strokePaint == null) {
          strokePaint = new Paint();
          fillPaint = new Paint();
          bitmapPaint = new Paint();
          rect = new RectF(0, 0, iw, ih);
          
          int color = 0xFF808080;
          // Vertical white-to-grey gradient running from y = 0 to y = getWidth() and mirrored
          // beyond that; it is built once, so a later size change does not rebuild it.
          gradient = new LinearGradient(0, 0, 
                  0, 
                  getWidth(),
                  0xFFFFFFFF, color, Shader.TileMode.MIRROR);
      }

      rect.set(10, 10, iw, ih);
      
      String strLabel = super.getText().toString();

    	// An empty label draws nothing at all, not even the inherited text.
    	if(strLabel.length()>0) {

	      // The face also appears in send mode when canPress is false, so a send button stays
	      // visible.
	      if(canPress() || GlobalRS232.isSendMode()) {
	          fillPaint.setShader(gradient);
	       	  // Corner radii are 10% of the inner size: for 200x80, iw = 190 and ih = 70 give
	       	  // radii 19 and 7.
	       	  canvas.drawRoundRect(rect,  (int)(iw*0.1), (int)(ih*0.1), fillPaint);
	       	  
	       	  if(GlobalRS232.isSendMode()) {
	       		  canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
	       	  }

	          strokePaint.setColor(0xFF000000);
	          strokePaint.setStyle(Paint.Style.STROKE);
	          strokePaint.setAntiAlias(true);
	
	          canvas.drawRoundRect(rect,  (int)(iw*0.1), (int)(ih*0.1), strokePaint);

	      }	
	
	      // Text is drawn last so it sits on top of the face and icon.
	      super.onDraw(canvas);
    	}
  }
}
