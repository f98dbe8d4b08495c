/*
 * Base button for the app's displays: it sets a fixed width and height, keeps an icon resource id,
 * and plays the normal click sound when tapped. Subclasses that declare their own clickHandler
 * field and call setOnClickListener again replace this listener, so any sound they play comes from
 * their own handler.
 */
package com.lanbetor.m1.displayable;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lanbetor.m1.globals.GlobalSounds;

//============================ class DisplayableButton
public class DisplayableButton extends Button {

    /**
     * Icon resource id; the base class only stores it, and subclasses decide whether to draw it.
     */
    private int normalIconId = 0;
    
    //=================================================================================================== constructor
    public DisplayableButton(Context context, int normalIconId, int width, int height) {
        super(context);

        this.normalIconId = normalIconId;
        
        setWidth( width );
        setHeight( height );

        // Field initializers run after super(context) and before this line, so clickHandler is
        // already set when it is registered.
        setOnClickListener( clickHandler );
    }

    //========================= getNormalIconId
    public int getNormalIconId() {
        return normalIconId;
    }

    //========================= setNormalIconId
    public void setNormalIconId(int iconId) {
        normalIconId = iconId;
    }

    //=================================================================================================== members
    //========================= clickHandler
    View.OnClickListener clickHandler = new View.OnClickListener() {
        public void onClick(View v) {
            // Plays only the sound; no other action is taken by the base button.
            GlobalSounds.makeNormalClick();
        }
    };
    
}
//============================ class DisplayableButton
