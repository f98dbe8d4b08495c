/*
 * A button that paints itself without calling super.onDraw. It draws a rounded rectangle filled
 * with a vertical white-to-grey gradient, a dark grey outline, and its text centred in black. The
 * paints are built once in the constructors, while the rectangle is reset from the current size on
 * every draw.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

@SuppressLint("ViewConstructor")
public class DisplayableButtonWithGradient extends DisplayableButton
{
	protected RectF buttonRect = new RectF();

    protected Paint outlinePaint = null;
    protected Paint fillPaint = null;

    protected Paint textPaint = null;



    public DisplayableButtonWithGradient(Activity activity)
    {
    	// Superclass arguments are 50, 50 and 30; the paints use a gradient end of 50 and the text
    	// size the superclass has left.
    	super(activity, 50, 50, 30);
    	setUpPaints(50, this.getTextSize());
    }

    
    
    
    public DisplayableButtonWithGradient(Activity activity, int buttonWidth, int buttonHeight, int textSize)
	{
    	super(activity, 0, buttonWidth, buttonHeight);

    	
		
		this.setTextSize(textSize);
		// buttonWidth is used as the vertical gradient end, so the fill's grey level depends on
		// the width, not the height.
		setUpPaints(buttonWidth, textSize);
	
		return;
	}

    /** Grey outline, white-to-grey fill down to gradientEnd, and centred black text. */
    private void setUpPaints(int gradientEnd, float textSize)
    {
        outlinePaint = new Paint();
        outlinePaint.setColor(0xff404040);
        outlinePaint.setStyle(Paint.Style.STROKE);
        
        
        fillPaint = new Paint();
        // Vertical gradient from white at y=0 to grey at y=gradientEnd, mirrored beyond that. With
        // the second constructor, a 200x60 button gets gradientEnd 200, so the bottom edge sits
        // only 60/200 = 30% of the way to grey.
        fillPaint.setShader(new LinearGradient(
        		0,
        		0,
        		0,
        		gradientEnd,
        		Color.WHITE,
        		Color.rgb(128, 128, 128),
        		Shader.TileMode.MIRROR));

        
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        // STROKE style draws outlined glyphs rather than filled ones.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
    }

    
    
    

    @Override
    protected void onDraw(Canvas canvas)
    {
    	final float roundRadiusX = 20;
    	final float roundRadiusY = 20;
    	
    	

        // Refreshed on every draw, so unlike the bitmap buttons this one follows size changes.
        buttonRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(buttonRect, roundRadiusX, roundRadiusY, fillPaint);
        canvas.drawRoundRect(buttonRect, roundRadiusX, roundRadiusY, outlinePaint);


        // Centres the text box vertically, then moves it 4 pixels down. For a canvas height of 60
        // with ascent -22 and descent 6: 30 - (-16 / 2) + 4 = 42.
        final int yPosition = (int)((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2) + 4);

        // The text comes from getText() but is drawn with textPaint, so the TextView's own text
        // colour and size settings have no effect.
        canvas.drawText(this.getText().toString(), canvas.getWidth() / 2, yPosition, textPaint);

        
        
		return;
    }
}
