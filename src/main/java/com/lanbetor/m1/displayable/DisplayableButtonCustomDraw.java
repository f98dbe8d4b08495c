/*
 * Icon button that paints its own face: a rounded rectangle filled with a white-to-grey vertical
 * gradient, the icon bitmap scaled into it, and a thin black anti-aliased border. The paints,
 * rectangles and gradient are created on the first draw from the view size at that moment and
 * reused on later draws. The background is made transparent so only this custom drawing shows.
 * Taps go to an empty listener, which replaces the base handler, so no click sound is played.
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

//============================ class DisplayableButtonCustomDraw
public class DisplayableButtonCustomDraw extends DisplayableButton {

	private Bitmap bitmap = null;
	private Paint paint = null;
	private Paint fillPaint = null;
	private RectF bounds = null;
	private RectF bitmapBounds = null;
	private LinearGradient gradient = null;
	
	//=================================================================================================== constructor
	public DisplayableButtonCustomDraw(Activity activity, int normalIconId, int width, int height) {
		super(activity, normalIconId, width, height);
		setOnClickListener( clickHandler );
        // The icon is decoded once here from the resource id and reused on every draw.
        bitmap = BitmapFactory.decodeResource( getResources(), normalIconId );
		// The transparent background lets the custom drawing in onDraw show without a standard
		// button frame under it.
		setBackgroundColor( Color.TRANSPARENT );
	}

    //========================= onDraw
    protected void onDraw( Canvas canvas ) {

        int width = getWidth();
        int height = getHeight();

        // Lazy setup on the first draw, when the view has a size; bounds are inset by 2 pixels on
        // each side.
        if ( paint == null ) {
        	paint = new Paint();
        	fillPaint = new Paint();
        	bounds = new RectF( 2, 2, width-2, height-2 );
        	bitmapBounds = new RectF( 2, 2, width-2, height-2 );
        	// The gradient runs down the y axis from 0 to the view width and mirrors beyond that,
        	// so it shades from white at the top to grey.
        	gradient = new LinearGradient( 0, 0, 0, getWidth(), Color.WHITE, Color.rgb( 128, 128, 128 ), Shader.TileMode.MIRROR );
        }

        fillPaint.setShader( gradient );

        // Corner radii are 10% of each side: an 80x60 button gives radii of 8 and 6.
        canvas.drawRoundRect( bounds, (int)( width*0.1 ), (int)( height*0.1 ), fillPaint );
        // The icon is scaled into the area from (8,8) to the bottom-right corner, which offsets it
        // down and to the right inside the border.
        bitmapBounds.set( 8, 8, width, height );
        canvas.drawBitmap( bitmap, null, bitmapBounds, paint );
        // The same paint draws the bitmap and the border; its colour and stroke style are set
        // after the bitmap is drawn.
        paint.setColor( Color.BLACK );
        paint.setStyle( Paint.Style.STROKE );
        paint.setAntiAlias(true);
        canvas.drawRoundRect( bounds, (int)( width*0.1 ), (int)( height*0.1 ), paint );

        // The standard button drawing, such as any text, is placed on top of the custom face.
        super.onDraw( canvas );
    }

	//=================================================================================================== members
	//========================= clickHandler
	View.OnClickListener clickHandler = new View.OnClickListener() {
		// Does nothing, so taps on this button produce no sound and no action.
		public void onClick(View v) {
		}
	};

}
//============================ class DisplayableButtonCustomDraw
