/*
 * Offers twelve fixed serial baud rates as a selectable setting and converts between a position in
 * that list and the numeric rate held by GlobalRS232. list() supplies the labels, currentValue()
 * and currentSelected() read the stored rate and turn it into a label or an index, and
 * setCurrentSelected() turns a chosen index back into a rate and stores it. The label array and
 * the three switch statements encode one shared table, so each index must name the same rate in
 * all four places.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSendBaud extends DisplayableSetting
{
    /**
     * Passes the baud rate field and button view ids and the localized baud rate text up to
     * DisplayableSetting, which keeps the title used by onClickPopup.
     */
    public DisplayableSettingItemSendBaud(Activity activity)
    {
        super(activity,
                R.id.setting_zat_text_baud_rate_field,
                R.id.setting_zat_text_baud_rate_button,
                GlobalText.get(R.string.baud_rate));
    }
    
    /**
     * Labels are fetched from GlobalText again on every call, in ascending rate order. Position i
     * here must match the index that the switches below give to the same rate.
     */
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[]{
                GlobalText.get(R.string.baud_110),
                GlobalText.get(R.string.baud_300),
                GlobalText.get(R.string.baud_600),
                GlobalText.get(R.string.baud_1200),
                GlobalText.get(R.string.baud_2400),
                GlobalText.get(R.string.baud_4800),
                GlobalText.get(R.string.baud_9600),
                GlobalText.get(R.string.baud_14400),
                GlobalText.get(R.string.baud_19200),
                GlobalText.get(R.string.baud_38400),
                GlobalText.get(R.string.baud_57600),
                GlobalText.get(R.string.baud_115200)
        };
    }
    
    @Override
    public String currentValue()
    {
        // Maps the stored rate to its label by position. For example, a stored 9600 hits the case
        // returning list()[6], the seventh label. A rate that is not one of the twelve, such as
        // 4000, falls to default and yields an empty string.
        switch (GlobalRS232.getBaudRate())
        {
            case 110:
                return (String) list()[0];
            case 300:
                return (String) list()[1];
            case 600:
                return (String) list()[2];
            case 1200:
                return (String) list()[3];
            case 2400:
                return (String) list()[4];
            case 4800:
                return (String) list()[5];
            case 9600:
                return (String) list()[6];
            case 14400:
                return (String) list()[7];
            case 19200:
                return (String) list()[8];
            case 38400:
                return (String) list()[9];
            case 57600:
                return (String) list()[10];
            case 115200:
                return (String) list()[11];
            default:
                return "";
        }
    }
    
    @Override
    public int currentSelected()
    {
        // Uses the same rate-to-index table as currentValue. An unlisted rate returns 0, so the
        // chooser starts on the 110 entry even though the field text for that rate is empty.
        switch (GlobalRS232.getBaudRate())
        {
            case 110:
                return 0;
            case 300:
                return 1;
            case 600:
                return 2;
            case 1200:
                return 3;
            case 2400:
                return 4;
            case 4800:
                return 5;
            case 9600:
                return 6;
            case 14400:
                return 7;
            case 19200:
                return 8;
            case 38400:
                return 9;
            case 57600:
                return 10;
            case 115200:
                return 11;
            default:
                return 0;
        }
    }
    
    @Override
    public void setCurrentSelected(int which)
    {
        // Inverse of currentSelected. For example, choosing index 8 stores 19200. An index outside
        // 0 to 11 matches no case, so the stored rate stays as it was.
        switch (which)
        {
            case 0:
                GlobalRS232.setBaudRate(110);
                break;
            case 1:
                GlobalRS232.setBaudRate(300);
                break;
            case 2:
                GlobalRS232.setBaudRate(600);
                break;
            case 3:
                GlobalRS232.setBaudRate(1200);
                break;
            case 4:
                GlobalRS232.setBaudRate(2400);
                break;
            case 5:
                GlobalRS232.setBaudRate(4800);
                break;
            case 6:
                GlobalRS232.setBaudRate(9600);
                break;
            case 7:
                GlobalRS232.setBaudRate(14400);
                break;
            case 8:
                GlobalRS232.setBaudRate(19200);
                break;
            case 9:
                GlobalRS232.setBaudRate(38400);
                break;
            case 10:
                GlobalRS232.setBaudRate(57600);
                break;
            case 11:
                GlobalRS232.setBaudRate(115200);
                break;
        }
    }
    
    /**
     * Every click is handed to the inherited popupSettingField with the inherited title, and true
     * is returned each time.
     */
    @Override
    public boolean onClickPopup(View view)
    {
        popupSettingField(title);
        return true;
    }
    
    /**
     * This setting always reports itself as password protected.
     */
    @Override
    public boolean isPasswordProtected()
    {
        return true;
    }
}
