/*
 * Password row that switches the app out of supervisor mode or hands over to the base class's
 * popup. A plain click in supervisor mode returns to user mode. Outside supervisor mode, both a
 * click and a long click call the base class's onClickPopup, and mainPrompt supplies the password
 * text for it.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableSettingItemPassword extends DisplayableSetting
{
    public DisplayableSettingItemPassword(Activity activity)
    {
        // The value view id is 0. The init call empties subSettings, so this row carries no child
        // settings.
        super(activity, 10012052, 0, GlobalText.get(R.string.password));
        init();
    }

    public void init()
    {
        subSettings.clear();
    }

    @Override public boolean onClickPopup(View item)
    {
        if(GlobalSetup.isSupervisorMode())
        {
            // Leaving supervisor mode runs these steps in order: clear the undo history, drop the
            // mode, re-init the current setup page, and re-run main activity setup. Together they
            // refresh the screen for user mode before the toast appears.
            GlobalUndo.clear();
            GlobalSetup.setSupervisorMode(false);
            GlobalSetup.getCurrentSetupPage(activity).init();
            GlobalManager.setupMainActivity(activity);
            GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_user_mode));
        }
        else
        {
            super.onClickPopup(item);
        }

        return true;
    }

    @Override public void onLongClickPopup(View item)
    {
        // A long click in supervisor mode does nothing, so leaving that mode takes a plain click.
        if(!GlobalSetup.isSupervisorMode())
        {
            super.onClickPopup(item);
        }
    }

    @Override public String mainPrompt()
    {
        return GlobalText.get(R.string.password);
    }

    @Override public boolean isPasswordProtected()
    {
        return true;
    }
}
