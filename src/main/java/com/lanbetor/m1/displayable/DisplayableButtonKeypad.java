/*
 * Round keypad key that draws its own label. onDraw paints a disc filled with a white-to-grey
 * gradient and a grey outline, then centres the label on it in black. A click passes the stored
 * label, with the activity, to GlobalKeypad.click.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;

import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalSounds;

public class DisplayableButtonKeypad extends DisplayableButton 
{

    // VARIABLES
    
    private Activity activity;
    private String label;
    
    // METHODS
	
	public DisplayableButtonKeypad(Activity activity, String theLabel, int theWidth, int theHeight)
	{
		super(activity, 0, theWidth, theHeight);

		this.activity = activity;
		label = theLabel;
		
        this.setText(label);
        
		this.setOnClickListener(clickHandler);
        
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setGravity(Gravity.CENTER);
	}
	
    // METHODS (Drawing)

    private Paint strokePaint = null;
	private Paint shaderPaint = null;
	private RectF boundsRect = null;
	
	private LinearGradient gradient = null;

	@Override
	protected void onDraw(Canvas canvas) 
    {
        int w = getWidth() - 1;
        int h = getHeight() - 1;

    	// Paints, rect and gradient are built once on the first draw and reused, so later draws
    	// allocate nothing.
    	if (strokePaint == null)
    	{
    		strokePaint = new Paint();
    		shaderPaint = new Paint();
    		boundsRect = new RectF(0, 0, w, h);

            gradient = new LinearGradient(0, 0, 0, getWidth(),
                    Color.WHITE, Color.rgb(128, 128, 128), Shader.TileMode.MIRROR);
    	}

    	// The rect is reset on every draw with a 10 px inset on the top and left. For a 100x100
    	// view, w = h = 99, the rect is (10,10,99,99), its centre is (54.5,54.5) and the circle
    	// radius is 89 / 2 - 10 = 34.5.
    	boundsRect.set(10, 10, w, h);
        
        String theText = (String) super.getText();

    	// An empty label draws nothing at all, since super.onDraw is never called.
    	if (theText.length() > 0)
    	{
	        shaderPaint.setShader(gradient);
	
	        strokePaint.setColor(0xff808080);
	    	strokePaint.setStyle(Paint.Style.STROKE); 
	    	strokePaint.setAntiAlias(true);
	    	
	    	canvas.drawCircle(boundsRect.centerX(), boundsRect.centerY(), boundsRect.width() / 2 - 10, shaderPaint);
	       	canvas.drawCircle(boundsRect.centerX(), boundsRect.centerY(), boundsRect.width() / 2 - 10, strokePaint);
	    	
	    	strokePaint.setColor(0xff000000);
	
	        strokePaint.setTextSize(GlobalConstants.FONT_SIZE_SINGLE_AXIS_DRO_BUTTON);
	
	        int textWidth = (int) strokePaint.measureText(theText);
	        
	        // Subtracting (descent + ascent) / 2 from the vertical centre puts the text's middle
	        // on the centre line, because ascent is negative. The extra 4 px shifts the text
	        // slightly lower.
	        canvas.drawText(theText,
	        		(int) ((boundsRect.right + boundsRect.left) / 2 - textWidth / 2),
	        		(int) (boundsRect.top + (boundsRect.bottom - boundsRect.top) / 2 - (strokePaint.descent() + strokePaint.ascent()) / 2 + 4),
	        		strokePaint);
    	}
    }
    
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();
			
			GlobalKeypad.click(activity, label);
			
		}
	};
	
}
