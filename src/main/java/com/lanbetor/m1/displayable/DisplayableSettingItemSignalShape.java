/*
 * Shows a two-way choice between TTL and Analog for one axis, reading and writing that axis's type
 * through GlobalAxes. The axis is fixed when the object is built. Index 0 means TTL and index 1
 * means Analog, and every write is followed by a call to GlobalRequirements.updateHardware().
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.Axis;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSignalShape extends DisplayableSetting
{
    /**
     * Selects which axis GlobalAxes reads and writes. The initializer of 0 is always replaced by
     * the constructor argument.
     */
    private int axisNo = 0;
    
    public DisplayableSettingItemSignalShape(Activity activity, int axisNo)
    {
        super(activity,
                R.id.setting_zat_text_axis_field_1,
                R.id.setting_zat_text_axis_button_1,
                GlobalText.get(R.string.setting_axis_type));
        this.axisNo = axisNo;
    }
    
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[]{
                GlobalText.get(R.string.setting_ttl),
                GlobalText.get(R.string.setting_analog)
        };
    }
    
    /**
     * Any axis type other than TTL shows the second label, so the result is never empty.
     */
    @Override
    public String currentValue()
    {
        if (GlobalAxes.getAxisType(axisNo) == Axis.AxisType.TTL) {
            return (String) list()[0];
        } else {
            return (String) list()[1];
        }
    }
    
    /**
     * Returns 0 only for TTL. Every other type maps to 1, matching currentValue.
     */
    @Override
    public int currentSelected()
    {
        if (GlobalAxes.getAxisType(axisNo) == Axis.AxisType.TTL) {
            return 0;
        } else {
            return 1;
        }
    }
    
    @Override
    public void setCurrentSelected(int which)
    {
        // Only index 0 selects TTL. Any other value, including out-of-range ones, sets Analog.
        if (which == 0) {
            GlobalAxes.setAxisType(axisNo, Axis.AxisType.TTL);
        } else {
            GlobalAxes.setAxisType(axisNo, Axis.AxisType.Analog);
        }
        // Runs on every selection, and only after the new axis type has been stored.
        GlobalRequirements.updateHardware();
    }
    
    /**
     * Passes the click to the inherited popupSettingField with the title and always returns true.
     */
    @Override
    public boolean onClickPopup(View view)
    {
        popupSettingField(title);
        return true;
    }
    
    /**
     * This axis setting always reports itself as password protected.
     */
    @Override
    public boolean isPasswordProtected()
    {
        return true;
    }
}
