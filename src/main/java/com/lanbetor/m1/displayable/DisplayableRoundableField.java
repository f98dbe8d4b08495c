/*
 * A custom view that shows a numeric string digit by digit for one coefficient of an
 * IRoundableSource and lets the user step single digits by pressing and dragging. Touch drives a
 * state machine: the first tap selects the field and makes it the keypad source, a second tap on a
 * digit enters PressingOnChar, and from there horizontal drag calls adjustNominal, which steps the
 * value by the drag distance. A drag past the last threshold switches to run-away mode, where a
 * 100 ms timer calls doPeriodic to keep stepping until the finger lifts. setValue is the keypad
 * path into ManuallyEditing, and lifting the finger or calling deselect reformats the value
 * through the source. Every change to value_du after construction goes through justSetValue, so
 * the source is always given the displayed string.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.lanbetor.m1.IRoundableSource;
import com.lanbetor.m1.globals.GlobalFormats;

@SuppressLint("ViewConstructor")
public class DisplayableRoundableField extends View {

	private Activity activity;
	/**
	 * Every read, parse, format and validity check goes through this source for index coefNo.
	 */
	private IRoundableSource roundableSource;
	private int coefNo;
	private String value_du;
	private int digitHeight = 0;
	private Paint fill, outline, textPaint, digitBreakPaint;
	private RectF bounds, oneField;
	private RectF digitRect;
	private Path clipPath = new Path();

	/**
	 * WholeFieldUnselected is idle, WholeFieldSelected follows the first tap, PressingOnChar is a
	 * finger down on one digit, and ManuallyEditing is entered only through setValue.
	 */
	private enum State {
		WholeFieldUnselected,
		WholeFieldSelected,
		PressingOnChar,
		ManuallyEditing
	}
	
	private State state = State.WholeFieldUnselected;

	//=============================================================
	// index of the digit currently being pressed, -1 if none
	//=============================================================
	private int charPressed_i = -1;
	private boolean firstTime = true;
	
	//=============================================================
	private boolean runAwayFlag;
	/**
	 * +1 when the finger is right of downX and -1 when it is left; steps subtract increment times
	 * this value, so dragging right lowers the number and dragging left raises it.
	 */
	private int runAwayDirection;
	//=============================================================
	private CountDownTimer countDownTimer;
	//=============================================================
	private int numDigitsBeforeDecimal_ = -1;
	//=============================================================
	private double origEditingValueInCurUnits_ = 0.0;
	
	//-----------------------------------------------------------------------------
	// x location where the press started; the drag offset is measured from it.
	//-----------------------------------------------------------------------------
	private float downX = 0.0f;
	
	/**
	 * Corner radius shared by the filled and outlined field and by the clip path.
	 */
	private float cornerSize = 30.0f;
	
	//-----------------------------------------------------------------------------
	public DisplayableRoundableField(Activity activity, IRoundableSource roundableSource, int coefNo, int w, int h) {
		super(activity);
		
	    this.activity = activity;
	    this.roundableSource = roundableSource;
	    this.coefNo = coefNo;
	    // Starts from the source's current string, so the view shows what the source holds.
	    this.value_du = roundableSource.getRoundableValue(coefNo);
	    
	    // Used as the text size, so glyphs are 60% of the view height.
	    digitHeight = (int)(0.6*h);
	    
	    fill = new Paint();
	    outline = new Paint();
	    textPaint = new Paint();
	    digitBreakPaint = new Paint();
	    // Inset field area, e.g. w = 300 and h = 150 give (10,20)-(280,90).
	    bounds = new RectF(10, 20, w-20, h-60);
	    oneField = new RectF();
	    digitRect = new RectF();
		origEditingValueInCurUnits_ = roundableSource.valueOfRoundable(coefNo, this.value_du);

	    // The clip is built once from the initial bounds; onDraw clips the digits to this rounded
	    // shape.
	    clipPath.addRoundRect(bounds, cornerSize, cornerSize, Path.Direction.CW);

	    // numDigitsBeforeDecimal_ must be set before the first incrementCalc, which runs on the
	    // first digit press.
	    updateInternalValues();
	}

	//-----------------------------------------------------------------------------------------------
	public String getValue() { return this.value_du;
	}
	
	/**
	 * True in all three states other than idle.
	 */
	public boolean isEditingOfSomeKind() {
		return (state!=State.WholeFieldUnselected);
	}
	
	public boolean isManuallyEditing() {
		return (state==State.ManuallyEditing);
	}
	
	//-----------------------------------------------------------------------------
	// Stores the value and pushes it to the source without changing the editing state.
	//-----------------------------------------------------------------------------
	public void justSetValue(String newValue) {
		this.value_du = newValue;
		roundableSource.setRoundableValue(coefNo, value_du);
	}
	
	public void setValue(String newValue) {
		
		// Any keypad value switches to manual editing, even from PressingOnChar.
		if(state!=State.ManuallyEditing)
			state = State.ManuallyEditing;
		
		try {			
			justSetValue(newValue);
			// An unparseable entry keeps a placeholder baseline of 1.0 until a valid string
			// arrives; exceptions from the source skip the remaining steps, but the view still
			// redraws.
			if(roundableSource.isValidFormat(coefNo, value_du))
				origEditingValueInCurUnits_ = roundableSource.valueOfRoundable(coefNo, value_du);
			else
				origEditingValueInCurUnits_ = 1.0;
			updateInternalValues();
		} catch(Exception e) {
		}
		
		invalidate();
	}

	//-----------------------------------------------------------------------------
	private void updateInternalValues() {
		this.numDigitsBeforeDecimal_ = GlobalFormats.calcNumDigitsBeforeDecimalPoint(this.value_du);
		GlobalFormats.calcNumDigitsAfterDecimalPoint(this.value_du);
	}
	
	//-----------------------------------------------------------------------------
	private void calcCharIRect(int i, RectF digitRect_) {
		// Digits are right-aligned: starting 5 px inside the right edge, the loop subtracts each
		// character's width from the last character down to i. For "12.5" with 20 px glyphs and
		// right edge 285, char 3 spans 260..280 and char 2 spans 240..260.
		int ll=(int)(bounds.right - 5);
		int mm=(int)(bounds.right - 5);

		for(int j=value_du.length()-1; j>=i; j--) {
			String s = value_du.substring(j, j+1);
			ll = mm;
			mm = mm - (int)textPaint.measureText(s);
		}
		// The rect runs from y = 0 to the field bottom, so a hit test covers the whole height
		// above the field too.
		digitRect_.set(mm, 0, ll, bounds.bottom);
	}
	
	//-----------------------------------------------------------------------------
	// Must return a magnitude ...we'll use negative, etc if necessary..
	//-----------------------------------------------------------------------------
	private double incrementCalc(int i) {
		// Step size for digit i, relative to the number of digits before the point. With
		// numDigitsBeforeDecimal_ = 3 on "123.45": i = 0 gives 100, i = 2 gives 1, the point at i
		// = 3 also gives 1, i = 4 gives 0.1, and i = 5 gives 0.01.
		double increment_r_du = 1.0;
		int diff = i - numDigitsBeforeDecimal_;
		for(; diff>0; diff--) {
			increment_r_du /= 10.0;
		}
		for(; diff<-1; diff++) {
			increment_r_du *= 10.0;
		}
		return increment_r_du;
	}
	
    int numPeriodsAllowed() {
    	return this.roundableSource.numPeriodsAllowed(this.coefNo);
    }
    
    boolean canGoNegative() {
    	return this.roundableSource.canGoNegative(this.coefNo);
    }
    
    double unitsFactor() {
    	return this.roundableSource.unitsFactor(this.coefNo);
    }
    
	//-----------------------------------------------------------------------------
	private double maxValue() {
		// Fixed clamp applied to every stepped value in adjustNominal and doPeriodic; minValue
		// mirrors it at -9999.
		return 9999.0;
	}
	
	//-----------------------------------------------------------------------------
	private double minValue() {
		return -9999.0;
	}
	
	//-----------------------------------------------------------------------------
	void adjustNominal(int charPressed_i_, float dx_) {
		
		// With an invalid string the value, flags and timer state stay untouched.
		if(!this.roundableSource.isValidFormat(coefNo, value_du))
			return;
		
		double increment_coefUnits_du = incrementCalc(charPressed_i_);
		// Converts the coefficient-unit step into the value's units, e.g. a step of 0.1 with
		// unitsFactor 10 becomes 0.01.
		double increment_du = increment_coefUnits_du/this.unitsFactor();
		double value_coefUnits_du = Math.abs(this.origEditingValueInCurUnits_);
		if(firstTime) {
			firstTime=false;
		}
        // Rounds the starting magnitude to the nearest multiple of the step, e.g. 12.37 with step
        // 0.1 gives floor(0.5 + 123.7) * 0.1 = 12.4.
        double value_coefUnits_du_rnd = Math.floor(0.5 + value_coefUnits_du/increment_du)*increment_du;
        // put back the sign
        origEditingValueInCurUnits_ = (origEditingValueInCurUnits_)<0.0 ? -value_coefUnits_du_rnd : value_coefUnits_du_rnd;
        
        // drag distance thresholds; the index of the first one reached is the number of steps
        double [] xthold = {50., 70, 90, 110, 130, 150, 170, 190, 210, 230};
        boolean found = false;
        int i = 0;
        // Drags of 5 px or less change nothing here, though internals are refreshed and doPeriodic
        // still runs below.
        if(Math.abs(dx_)>5) {
        	// Because of the break, i ends as the index of the first threshold reached: dx = 10
        	// gives i = 0 (the value is only rounded), dx = 75 gives i = 2, and beyond 230 nothing
        	// matches and run-away starts.
        	for(i=0; i<10 && !found; i++) {
        		if(Math.abs(dx_)<=xthold[i]) {
        			found = true;
        			break;
        		}
        	}
        	if(found) {
                int sign = (this.origEditingValueInCurUnits_)<0.0 ? -1 : 1;
            	// The new value is always computed from the rounded starting value plus the
            	// current drag distance, so moving back toward downX undoes steps instead of
            	// adding to them.
            	double newVal = sign*value_coefUnits_du_rnd - increment_du*i*(dx_>=0 ? 1 : -1);
            	
        		if(newVal < 0.0 && !this.canGoNegative()) {
        			newVal = 0.0;
        		}
        		if(newVal > this.maxValue()) {
        			newVal = this.maxValue();
        		}
        		if(newVal < this.minValue())
        			newVal = this.minValue();
        		
        		String newValue = this.roundableSource.formatRoundable(this.coefNo, newVal);
        		this.justSetValue(newValue);
        		this.runAwayFlag = false;
        		this.runAwayDirection = dx_>=0.0f ? 1 : -1;
        		// Keeps the baseline at the rounded start so the next move is measured from it
        		// again.
        		origEditingValueInCurUnits_ = value_coefUnits_du_rnd * ((origEditingValueInCurUnits_)<0.0 ? -1 : 1);
        	}
        	else {
        		// From here, moves only update direction at the ACTION_MOVE case and timer ticks
        		// do the stepping.
        		this.runAwayFlag = true;
        	}
        }
        updateInternalValues();		
        // In run-away mode this takes one step immediately instead of waiting for the first tick.
        doPeriodic();
	}

	//-----------------------------------------------------------------------------
	// The adjustNominal performs shifts based on the finger movement. The periodic
	// updates if the finger isn't moving on a periodic timer events keeping track
	// of the original finger location...
	//-----------------------------------------------------------------------------
	private void doPeriodic() {

		if(!this.roundableSource.isValidFormat(coefNo, value_du)) {
			return;
		}
		else {
			// Unlike adjustNominal, this steps from the current value_du, so each 100 ms tick adds
			// one step: 10 steps a second in the chosen direction.
			if(this.runAwayFlag) {
				double increment_coefUnits_du = incrementCalc(charPressed_i);
				double magnitude = Math.abs(roundableSource.valueOfRoundable(coefNo, value_du));
                int sign = roundableSource.valueOfRoundable(coefNo, value_du)<0.0 ? -1 : 1;
				double value_coefUnits_du = sign*magnitude;

				double newVal = value_coefUnits_du - increment_coefUnits_du/this.unitsFactor()*this.runAwayDirection;
				
        		if(newVal < 0.0 && !this.canGoNegative()) {
        			newVal = 0.0;
        		}
        		if(newVal > this.maxValue()) {
        			newVal = this.maxValue();
        		}
        		if(newVal < this.minValue())
        			newVal = this.minValue();

        		String newValue = this.roundableSource.formatRoundable(coefNo, newVal);
				this.justSetValue(newValue);
				invalidate();
			}
		}
	}
	
	//-----------------------------------------------------------------------------
	public void deselect() {
		// Ends any editing and reformats the value; if parsing or formatting throws, the source's
		// own stored string is reparsed and used instead.
		state = State.WholeFieldUnselected;
		charPressed_i = -1;
		
		try {
			origEditingValueInCurUnits_ = roundableSource.valueOfRoundable(coefNo, value_du);
			justSetValue(this.roundableSource.formatRoundable(coefNo, origEditingValueInCurUnits_));
		} catch(Exception e) {
			origEditingValueInCurUnits_ = roundableSource.valueOfRoundable(coefNo, this.roundableSource.getRoundableValue(coefNo));
			justSetValue(this.roundableSource.formatRoundable(coefNo, origEditingValueInCurUnits_));
		}
		updateInternalValues();
		invalidate();
	}
	
	//-----------------------------------------------------------------------------
	public class MyCountDownTimer extends CountDownTimer {
		/**
		 * Created with a 600000 ms span and 100 ms ticks, so run-away stepping stops after ten
		 * minutes even if the finger stays down.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks only step while a digit is held, so a timer that outlives the press does
			// nothing.
			if(state==State.PressingOnChar) {
				doPeriodic();
			}
		}
	}	
	
	//-----------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// A field holding an invalid string consumes every touch and never changes state.
		if (!this.roundableSource.isValidFormat(coefNo, value_du)) {
		    return true;
		}

	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
			this.downX = event.getX();
			
			// The first tap selects the field and makes this view's id the keypad source.
			if(state==State.WholeFieldUnselected) {
				state = State.WholeFieldSelected;
			    charPressed_i = -1;
			    GlobalKeypad.setSource(activity, getId());
			}
			else if(state == State.WholeFieldSelected) {
				state = State.WholeFieldUnselected;
			    charPressed_i = -1;
			    for(int i=value_du.length()-1; i>=0; i--) {
			    	calcCharIRect(i, digitRect);
			    	if(digitRect.contains(event.getX(), event.getY())) {
			    		charPressed_i = i;
			    		state = State.PressingOnChar;
			    		
			    		// A 10 px drag maps to zero steps, so pressing a digit first snaps the
			    		// value to that digit's step.
			    		adjustNominal(charPressed_i, 10.0f);

			    		countDownTimer = new MyCountDownTimer(600000, 100);
			    		countDownTimer.start();
						// Leaves only the digit loop; invalidate below still runs.
						break;
			    	}
			    }
			}
			invalidate();
	      break;
	    case MotionEvent.ACTION_MOVE:
	    	if(state==State.PressingOnChar) {
	    		float dx = event.getX() - downX;
	    		// During run-away, moves only pick the direction and the timer changes the value.
	    		if(this.runAwayFlag) {
	    			this.runAwayDirection = dx>=0.0f ? 1 : -1;
	    			break;
	    		}
	    		adjustNominal(charPressed_i, dx);
	    		invalidate();
	    	}
	      break;
	    case MotionEvent.ACTION_CANCEL:
	    	// A press that a parent takes over ends as a lifted finger does; nothing else changes.
	    	if(state!=State.PressingOnChar)
	    		break;
	    case MotionEvent.ACTION_UP:
	      // touch up, user no longer interacting
	    	if(state==State.ManuallyEditing) {
	    		state = State.WholeFieldUnselected;
			    charPressed_i = -1;
			    GlobalKeypad.setSource(activity, 0);

			    origEditingValueInCurUnits_ = roundableSource.valueOfRoundable(coefNo, value_du);

			    justSetValue(this.roundableSource.formatRoundable(coefNo, origEditingValueInCurUnits_));
				updateInternalValues();
	    	}
	    	else if(state!=State.WholeFieldUnselected) {
		    	state = State.WholeFieldSelected;
			    charPressed_i = -1;
				this.runAwayFlag = false;
				if(countDownTimer != null)
					countDownTimer.cancel();
				countDownTimer = null;
	    	}
			invalidate();
	      break;
	    }
	    return true;
	  }	
	
	//-----------------------------------------------------------------------------
	@Override
	protected void onDraw(Canvas canvas) {
		
		// fill keeps the colour set here, and the pressed-digit highlight below reuses it.
		if(state==State.WholeFieldSelected) {
			fill.setColor(0xFF4682B4);
			fill.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(bounds, cornerSize, cornerSize, fill);
		}

		if(state==State.ManuallyEditing) {
			outline.setColor(0xFF4682B4);
			outline.setStyle(Paint.Style.STROKE);
			outline.setStrokeWidth(2);
			canvas.drawRoundRect(bounds, cornerSize, cornerSize, outline);
		}
		else {
			outline.setColor(0xFF404040);
			outline.setStyle(Paint.Style.STROKE);
			outline.setStrokeWidth(2);
			canvas.drawRoundRect(bounds, cornerSize, cornerSize, outline);
		}
		
		// ------------------------
		// draw the text
		// ------------------------
		textPaint.setTextAlign(Paint.Align.LEFT);
	    textPaint.setColor(0xFF000000);
	    textPaint.setStyle(Paint.Style.STROKE);
	    textPaint.setTextSize(digitHeight);

	    digitBreakPaint.setTextAlign(Paint.Align.LEFT);
	    digitBreakPaint.setColor(0xFFFFFFFF);
	    digitBreakPaint.setStyle(Paint.Style.STROKE);
	    digitBreakPaint.setStrokeWidth(2);

		canvas.save();
		canvas.clipPath(clipPath);
		
		// Characters are drawn right to left, each at the position calcCharIRect computes, inside
		// the rounded clip.
		int j = value_du.length()-1;
	    for(int i=j; i>=0; i--) {
	    	String s = value_du.substring(i, i+1);
			    calcCharIRect(i, digitRect);
			    
			    if(i==charPressed_i) {
			    	// The highlight extends 4 px past the last character and 2 px past the others.
			    	int extra = i==j ? 4 : 2;
			    	oneField.set(digitRect.left-2, bounds.top, digitRect.right + extra, bounds.bottom);
			    	canvas.drawRect(oneField, fill);
			    }
			    
			    // While a digit is held, a short white tick under each character's left edge marks
			    // the boundaries between digits.
			    if(state==State.PressingOnChar) {
			    	// Paint line for distinctness
			    	canvas.drawLine(digitRect.left - 2, bounds.bottom, digitRect.left + 2, bounds.bottom, digitBreakPaint);
			    }
	
		        // Centres glyphs vertically: e.g. bounds 20..90 with ascent -30 and descent 8 give
		        // a baseline of 55 + 11 + 4 = 70.
		        int yAlign = (int) (bounds.top + (bounds.bottom - bounds.top)/2.0f - (textPaint.descent() + textPaint.ascent())/2.0f + 4);
			    canvas.drawText(s, digitRect.left, yAlign, textPaint);
			}
			canvas.restore();
	}
}
