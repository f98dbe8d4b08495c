/*
 * Draws a thin horizontal line as a Button subclass, shaded between white and mid-grey across the
 * given width. The constructor builds two half-width rectangles and their gradients once, so
 * onDraw only paints them.
 */
package com.lanbetor.m1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.Button;

@SuppressLint({"DefaultLocale", "ViewConstructor"})
public class HorizontalLineGradientView extends Button
{
  private Paint paint = null;
  private RectF left = null;
  private RectF right = null;
  private LinearGradient lefty = null;
  private LinearGradient righty = null;

  public HorizontalLineGradientView(Context ctx, int width)
  {
    super(ctx);

    setWidth(width);
    setHeight(1);
    paint = new Paint();

    // The halves use integer division, so an odd width such as 101 gives rectangles spanning 0 to
    // 50 and 50 to 101.
    left = new RectF(0, 0, width / 2, 2);
    right = new RectF(width / 2, 0, width, 2);

    // Both gradients start at x 0 and span half the width, so MIRROR tiling makes the right
    // rectangle run from grey back to white, and the whole line fades white, grey, white.
    lefty = new LinearGradient(0, 0, width / 2, 1, Color.WHITE, Color.rgb(128, 128, 128), Shader.TileMode.MIRROR);
    righty = new LinearGradient(0, 0, width / 2, 1, Color.WHITE, Color.rgb(128, 128, 128), Shader.TileMode.MIRROR);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    canvas.save();
    paint.setShader(lefty);
    canvas.drawRect(left, paint);
    paint.setShader(righty);
    canvas.drawRect(right, paint);
    canvas.restore();
  }

}
