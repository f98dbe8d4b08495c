/*
 * Locks section. init lists the Android navigation lock and the full setup lock. In supervisor
 * mode, the toolbar additionally gets export, mail, import and reset-settings buttons. Each of
 * these buttons receives this section. The inherited toolbar buttons are added afterwards in every
 * mode.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionLocks extends DisplayableSetting {

    public DisplayableSettingSectionLocks(Activity activity) {
        super(activity, 10012205, 0, GlobalText.get(R.string.locks_section));
        init();
    }

    public void init() {
        subSettings.clear();

        subSettings.add(new DisplayableSettingItemAndroidNavigation(activity));
        subSettings.add(new DisplayableSettingItemFullSetupLock(activity));
    }

    /**
     * The supervisor buttons are laid out as a row. Only the first is pinned to the left edge.
     */
    public void addBottomToolbarButtons(RelativeLayout toolbarLayoutRel, int idBase) {

        if (GlobalSetup.isSupervisorMode()) {
            // All four buttons receive idBase*2 and idBase as id arguments, plus this section.
            DisplayableButton button = new DisplayableButtonExportSettings(activity, idBase * 2, idBase, this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            button.setLayoutParams(lp);
            toolbarLayoutRel.addView(button);

            button = new DisplayableButtonMailSettings(activity, idBase * 2, idBase, this);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each later button is placed right of the view with the given fixed id. The row lines
            // up only if those ids match views already present in this toolbar layout.
            lp.addRule(RelativeLayout.RIGHT_OF, 10012315);
            button.setLayoutParams(lp);
            toolbarLayoutRel.addView(button);

            button = new DisplayableButtonImportSettings(activity, idBase * 2, idBase, this);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, 10012316);
            button.setLayoutParams(lp);
            toolbarLayoutRel.addView(button);

            button = new DisplayableButtonResetSettings(activity, idBase * 2, idBase, this);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, 10012342);
            button.setLayoutParams(lp);
            toolbarLayoutRel.addView(button);
        }

        // Runs in every mode and after the supervisor buttons, so the inherited buttons are added
        // after them.
        super.addBottomToolbarButtons(toolbarLayoutRel, idBase);
    }

    public String mainPrompt() {
        return GlobalText.get(R.string.locks_section);
    }
}
