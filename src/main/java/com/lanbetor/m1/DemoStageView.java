/*
 * Simulates a measuring stage: a part bitmap is drawn at a draggable stage offset under a probe
 * marker, with an X/Y readout box in the lower right corner. Touch events pan the stage or, with
 * two fingers far enough apart, zoom it; each redraw turns the stage offset into probe coordinates
 * and pushes them to the global axes and reference frame. A change of bitmap colour under the
 * probe acts as an optical edge: it latches edge info and takes a point, then a 250 ms timer
 * blocks the next point. Stage and probe positions are static, so every instance shares them.
 */
package com.lanbetor.m1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalProbe;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalSounds;

@SuppressLint({ "DefaultLocale", "ViewConstructor" })
public class DemoStageView extends View {
	Activity act;
	Bitmap bitmap;
	RectF droRect = new RectF();
	int mWidthMeasureSpec = 0;
	int mHeightMeasureSpec = 0;
	int size = 30;
	int autoSize = 10;
	static boolean firstTime = true;
	int lastX = 0;
	int lastY = 0;
	int moving = 0;
	boolean haveReadAtLeastOneColorUnderProbe = false;
	int lastColorUnderProbe = 0;
	// Bounds for scaleFactor; a pinch can never zoom below 1x or above 5x.
	private static float MIN_ZOOM = 1f;
	private static float MAX_ZOOM = 5f;
	private float scaleFactor = 1.f;
	private ScaleGestureDetector detector;
	// Cleared each time a point is held or queued, and set again only when the countdown finishes,
	// so edges seen in the meantime take no point.
	private boolean readyToTakePt = true;
	private CountDownTimer countDownTimer;
	// Stage offset in view pixels, where the bitmap's top-left corner is drawn.
	static int stageX, stageY;
	float xProbePos = 0, yProbePos = 0, zProbePos = 0;
	private float xProbePosLast = 0, yProbePosLast = 0;

	private Paint paint = null;
	private Paint autoPaint = null;
	private Paint manualPaint = null;
	private Paint bitmapPaint = null;
	Rect dest;

	@SuppressLint("SwitchIntDef")
	public boolean inProbe(int x, int y) {
		// Square hit test with half-width size + 10; with size 30, a touch hits when it is within
		// 40 px of the probe centre on both axes.
		int size2 = size + 10;

		if (x < centerX - size2 || x > centerX + size2)
			return false;

		if (y < centerY - size2 || y > centerY + size2)
			return false;

		return true;
	}

	public void moveProbe(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public void moveStage(int x, int y) {

	}

	// Probe centre in view pixels; onMeasure puts it at the middle of the view on the first
	// measurement only.
	static int centerX = 100;
	static int centerY = 100;

	public DemoStageView(Context context, Activity act) {
		super(context);
		this.act = act;
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.part);
		dest = new Rect();
		detector = new ScaleGestureDetector(this.getContext(),
				new ScaleListener());
		// Runs 250 ms with 100 ms ticks; only onFinish acts, by re-arming point taking.
		countDownTimer = new MyCountDownTimer(250, 100);
	}

	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			readyToTakePt = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		// Distance between the first two pointers; it is valid only while at least two pointers
		// are down.
		double x = event.getX(0) - event.getX(1);
		double y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@SuppressLint("SwitchIntDef")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The masked action drops the pointer index, so a second finger arrives as
		// ACTION_POINTER_DOWN.
		int action = event.getActionMasked();

		int x;
		int y;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// moving selects what ACTION_MOVE does: 2 pans the stage, 3 feeds the zoom detector
			// and 0 ignores moves; a first finger always starts a pan.
			moving = 2;
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger more than 10 px from the first switches from panning to zooming for
			// the rest of the gesture.
			float dist = spacing(event);
			// a second finger far enough away starts zooming
			if (dist > 10)
				moving = 3;
			break;

		case MotionEvent.ACTION_UP:
			moving = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			switch (moving) {
			case 1:
				x = (int) event.getX();
				y = (int) event.getY();
				moveProbe(x, y);
				invalidate();
				break;

			case 2:
				x = (int) event.getX();
				y = (int) event.getY();
				// The stage shifts by the movement since the last event; with lastX 100 and a new
				// x of 112, stageX grows by 12 and lastX becomes 112.
				stageX += x - lastX;
				stageY += y - lastY;
				lastX = x;
				lastY = y;
				invalidate();
				break;

			case 3:
				detector.onTouchEvent(event);
			}
		}

		return true;
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The zoom compounds and is then clamped: 4.5 times a step of 1.2 gives 5.4, which is
			// cut to 5.
			scaleFactor *= detector.getScaleFactor();
			scaleFactor = Math.max(MIN_ZOOM,
					Math.min(scaleFactor, MAX_ZOOM));
			invalidate();
			return true;
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap and probe are drawn in zoomed coordinates; restore() below undoes the scale,
		// so the readout text stays at normal size.
		canvas.save();
		canvas.scale(scaleFactor, scaleFactor);

		if (paint == null) {
			paint = new Paint();
			autoPaint = new Paint();
			manualPaint = new Paint();
			bitmapPaint = new Paint();
		}

		float aspectRatio = bitmap.getHeight() * 1.f / bitmap.getWidth();
		dest.set(stageX, stageY, stageX + mWidthMeasureSpec, stageY
				+ (int) (aspectRatio * mWidthMeasureSpec));
		dest.set(stageX, stageY, stageX + bitmap.getWidth(), stageY + bitmap.getHeight());
		canvas.drawBitmap(bitmap, null, dest, bitmapPaint);
		paint.setColor(0xFF74AC23);
		paint.setStyle(Paint.Style.STROKE);

		// Reads the bitmap pixel under the probe centre; off the bitmap getPixel throws, the last
		// colour is kept, and so no edge is seen.
		int colorUnderProbe = lastColorUnderProbe;
		try
		{
			colorUnderProbe = bitmap.getPixel(centerX-stageX, centerY-stageY);
		}
		catch (Exception ex) {}
		// The first draw only records a colour; later draws treat any colour change as an edge.
		if (haveReadAtLeastOneColorUnderProbe) {
			if (lastColorUnderProbe != colorUnderProbe) {
				switch(GlobalProbe.getCurrentProbe()) {
				case ManualOpticalEdge:
				case AutoOpticalEdge:
					GlobalSounds.makeNormalClick();
					// Edge position is stored in thousandths, and its direction as the per-frame
					// probe movement times 10.
					GlobalReferenceFrame.setEdgeLatchedInfo((int)(xProbePos*1000), (int)(yProbePos*1000), (int)(zProbePos*1000),
							0, (int)((xProbePos-xProbePosLast)*10), (int)((yProbePos-yProbePosLast)*10), 0, 0, 0, 0);
					break;
				}
				// In Measuring mode both edge probes take points (manual holds, auto queues); in
				// other modes only the auto probe queues one.
				if (GlobalManager.getMajorMode() == GlobalManager.MajorMode.Measuring) {
					if (readyToTakePt) {
						switch(GlobalProbe.getCurrentProbe()) {
						case ManualOpticalEdge:
							readyToTakePt = false;
							GlobalSounds.makeNormalClick();
							GlobalManager.holdPoint();
							countDownTimer.start();
							break;
						case AutoOpticalEdge:
							readyToTakePt = false;
							GlobalManager.queuePoint();
							countDownTimer.start();
							break;
						}
					}
				}
				else {
					if (readyToTakePt) {
						switch(GlobalProbe.getCurrentProbe()) {
						case AutoOpticalEdge:
							readyToTakePt = false;
							GlobalManager.queuePoint();
							countDownTimer.start();
							break;
						}
					}
				}
			}
		}
		else
			haveReadAtLeastOneColorUnderProbe = true;
		lastColorUnderProbe = colorUnderProbe;

		switch(GlobalProbe.getCurrentProbe()) {
		case Crosshair:
			canvas.drawLine(centerX - size, centerY, centerX + size, centerY,
					paint);
			canvas.drawLine(centerX, centerY - size, centerX, centerY + size,
					paint);
			break;
		case ManualOpticalEdge:
			canvas.drawCircle(centerX, centerY, size, paint);
			manualPaint.setColor(0xFF74AC23);
			manualPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX, centerY, autoSize, manualPaint);
			break;
		case AutoOpticalEdge:
			canvas.drawCircle(centerX, centerY, size, paint);
			autoPaint.setColor(0xFF74AC23);
			autoPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(centerX, centerY, autoSize, autoPaint);
			break;
		}

		xProbePosLast = xProbePos;
		yProbePosLast = yProbePos;

		// One stage pixel is 0.1 units, with X inverted: a stageX of -50 gives x = 5.0, sent as
		// 5000 raw counts; z rises by 1 on every draw.
		xProbePos = -(stageX) * .1f;
		yProbePos = (stageY) * .1f;
		zProbePos += 1.f;

		switch(GlobalProbe.getCurrentProbe()) {
		case Crosshair:
			// Only the crosshair probe feeds live counts here; the edge probes report only through
			// the edge latch above.
			GlobalAxes.setRawCounts((int)(xProbePos*1000), (int)(yProbePos*1000), (int)(zProbePos*1000), 0);
			GlobalReferenceFrame.setLiveLatchedInfo((int)(xProbePos*1000), (int)(yProbePos*1000), (int)(zProbePos*1000),
					0, 0, 0, 0, 0, 0, 0);
			break;
		}

		String d0s = GlobalAxes.formatForAxis(0, GlobalReferenceFrame.getX_pc());
		String d1s = GlobalAxes.formatForAxis(1, GlobalReferenceFrame.getY_pc());
		String pointsStr = Integer.toString(GlobalManager.getNumPoints()) + (GlobalManager.getNumPoints() == 1 ? " pt" : " pts");
		float textSize = 32;

		paint.setTextSize(textSize);
		float xTextWidth = paint.measureText(d0s);
		float yTextWidth = paint.measureText(d1s);
		float maxTextWidth = (yTextWidth > xTextWidth) ? yTextWidth
				: xTextWidth;
		canvas.restore();

		// The values share a right edge 20 px from the view edge: with widths of 80 and 100, the X
		// value starts at width - 100 and ends at width - 20.
		canvas.drawText(d0s, mWidthMeasureSpec - maxTextWidth - 20
				+ (maxTextWidth - xTextWidth), mHeightMeasureSpec - 50, paint);
		canvas.drawText(d1s, mWidthMeasureSpec - maxTextWidth - 20
				+ (maxTextWidth - yTextWidth), mHeightMeasureSpec - 20, paint);
		canvas.drawText(GlobalAxes.getLabel(0), mWidthMeasureSpec
				- maxTextWidth - 20 - 30, mHeightMeasureSpec - 50, paint);
		canvas.drawText(GlobalAxes.getLabel(1), mWidthMeasureSpec
				- maxTextWidth - 20 - 30, mHeightMeasureSpec - 20, paint);
		// A rounded frame around the axis labels and values, 10 px in from the right and 5 px up
		// from the bottom.
		droRect.set(mWidthMeasureSpec - maxTextWidth - 20 - 30 - 10,
				mHeightMeasureSpec - 50 - 40, mWidthMeasureSpec - 10,
				mHeightMeasureSpec - 5);
		canvas.drawRoundRect(droRect, 10, 10, paint);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Sizes come from the measure specs and feed the readout layout and the first probe
		// centring.
		mWidthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		mHeightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
		if (firstTime) {
			centerX = mWidthMeasureSpec / 2;
			centerY = mHeightMeasureSpec / 2;
		}
		firstTime = false;
	}
}
