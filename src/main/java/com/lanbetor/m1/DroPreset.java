/*
 * Adapts the preset values of the three axes to IRoundableSource, so a shared editor can format,
 * parse, check and store them by index 0 to 2. Formatting, parsing, validation and unit factors
 * all come from GlobalAxes for the same index. Storing a value also presets the reference frame at
 * once, and index 2 goes to Z or Q according to the factory options.
 */
package com.lanbetor.m1;

import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalReferenceFrame;

public class DroPreset implements IRoundableSource {
	/**
	 * The last value entered for each index, in axis units; each starts at 0 until set.
	 */
	private double coef0_pc, coef1_pc, coef2_pc;
	
	public int numPeriodsAllowed(int index) {
		return GlobalAxes.numPeriodsAllowed(index);
	}

	public String getRoundableLabel(int index) {
		return GlobalAxes.getLabel(index);
	}
	
	public String getRoundableValue(int index) {
		  switch(index)
		  {
		  case 0: return GlobalAxes.formatForAxis(index, coef0_pc);
		  case 1: return GlobalAxes.formatForAxis(index, coef1_pc);
		  case 2: return GlobalAxes.formatForAxis(index, coef2_pc);
		  // Indices outside 0 to 2 show "0" and are ignored when set.
		  default: return "0";
		  }
	}

	public void setRoundableValue(int index, String str) {
		  switch(index)
		  {
		  case 0: coef0_pc = GlobalAxes.valueForAxis(index, str); GlobalReferenceFrame.presetX(coef0_pc); break;
		  case 1: coef1_pc = GlobalAxes.valueForAxis(index, str); GlobalReferenceFrame.presetY(coef1_pc); break;
		  case 2:
			  coef2_pc = GlobalAxes.valueForAxis(index, str);
			  // The third axis is Z only when the factory options enable a Z axis; otherwise it
			  // presets Q.
			  if (GlobalFactoryOptions.iszAxis())
			  	GlobalReferenceFrame.presetZ(coef2_pc);
			  else
				GlobalReferenceFrame.presetQ(coef2_pc);
			  break;
		  }
	}
	
	public String formatRoundable(int index, double coef) {
		  switch(index)
		  {
		  case 0: return GlobalAxes.formatForAxis(index, coef);
		  case 1: return GlobalAxes.formatForAxis(index, coef);
		  case 2: return GlobalAxes.formatForAxis(index, coef);
		  default: return "0";
		  }
	}

	public double valueOfRoundable(int index, String str) {
		  switch(index)
		  {
		  case 0: return GlobalAxes.valueForAxis(index, str);
		  case 1: return GlobalAxes.valueForAxis(index, str);
		  case 2: return GlobalAxes.valueForAxis(index, str);
		  default: return 0;
		  }
	}

	public double unitsFactor(int index) {
		return GlobalAxes.unitsFactor(index);
	}


	public boolean isValidFormat(int index, String str) {
		return GlobalAxes.isValidFormat(index, str);
	}

	@Override
	public boolean canGoNegative(int index) {
		// Negative presets are allowed on every axis.
		return true;
	}

}
