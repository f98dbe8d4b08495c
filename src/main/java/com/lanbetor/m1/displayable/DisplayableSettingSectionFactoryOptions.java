/*
 * Factory-options section. init lists one item per factory option in a fixed order: Y, Z and Q
 * axes, connection, optical edge, RS-232 and demo stage. addBottomToolbarButtons adds read-license
 * and write-license buttons to the toolbar, and only in supervisor mode.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionFactoryOptions extends DisplayableSetting {

    public DisplayableSettingSectionFactoryOptions(Activity activity) {
        super(activity, 10012053, 0, GlobalText.get(R.string.options));
        init();
    }

    public void init() {

        subSettings.clear();

        subSettings.add(new DisplayableSettingItemYAxis(activity));

        subSettings.add(new DisplayableSettingItemZAxis(activity));
        subSettings.add(new DisplayableSettingItemQAxis(activity));

        subSettings.add(new DisplayableSettingItemConnection(activity));

        subSettings.add(new DisplayableSettingItemOpticalEdge(activity));

        subSettings.add(new DisplayableSettingItemRs232(activity));

        subSettings.add(new DisplayableSettingItemDemoStage(activity));
    }

    public String mainPrompt() {
        return GlobalText.get(R.string.options);
    }

    /**
     * This override does not call the superclass version. Only the license buttons can appear, and
     * outside supervisor mode the toolbar gets nothing from this section.
     */
    public void addBottomToolbarButtons(RelativeLayout toolbarLayoutRel, int idBase) {

        if (GlobalSetup.isSupervisorMode()) {
            // Both license buttons receive idBase*2 and idBase as their id arguments. Read-license
            // is aligned to the parent's left edge.
            DisplayableButton button = new DisplayableButtonReadLicense(activity, idBase * 2, idBase);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            button.setLayoutParams(lp);
            toolbarLayoutRel.addView(button);

            // The variables are reused for the second button; it gets fresh layout params and is
            // centred horizontally.
            button = new DisplayableButtonWriteLicense(activity, idBase * 2, idBase);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            button.setLayoutParams(lp);
            toolbarLayoutRel.addView(button);
        }
    }

}
