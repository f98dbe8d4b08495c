/*
 * A transparent label button that draws only its text, centred in a 10 px inset using its own
 * paint at the fixed single-axis font size; it never calls the inherited onDraw.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.m1.globals.GlobalConstants;

public class DisplayableRoundableLabel extends DisplayableButton {

	//-----------------------------------------------------------
	public DisplayableRoundableLabel(Activity activity, String label, int w, int h) {
		super(activity, 0, w, h);

		setText(label);
	    setOnClickListener(clickHandler);
        setBackgroundColor(Color.TRANSPARENT);
	}
	
	//-----------------------------------------------------------
    private Paint paint = null;
    private RectF rect = null;
	
  @Override
  protected void onDraw(Canvas canvas) {
  //-----------------------------------------------------------
      int iw = getWidth() - 10;
      int ih = getHeight() - 10;

      if(paint == null) {
  		paint = new Paint();
  		paint.setTextSize(GlobalConstants.FONT_SIZE_SINGLE_AXIS_DRO_BUTTON);
  		
      	rect = new RectF(0, 0, iw, ih);
      }

      rect.set(10, 10, iw, ih);
      String s = (String) super.getText();

      // x is the inset midpoint minus half the text width, e.g. a 200 px view gives a midpoint of
      // 100, so 60 px of text starts at 70.
      canvas.drawText(s, 
  		(int) (((rect.right + rect.left)/2.0f - (int)paint.measureText(s)/2)), 
  		(int) (rect.top + (rect.bottom - rect.top)/2.0f - (paint.descent() + paint.ascent())/2.0f + 4 ),
  		paint);
  }	
}
