/*
 * Builds the delta-entry screen for the first selected feature: a RelativeLayout of up to three
 * roundable axis rows, with a keypad to its right, inside a container the size of the area between
 * the toolbars. The second row is added only when the feature's coefficient label at index 1 is
 * non-empty, and the third only if index 2 is also non-empty. Each later row receives the id pair
 * of the row before it.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanbetor.m1.displayable.GlobalKeypad;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentDeltaEntry extends FragmentWithRoundables
{

        /**
         * Three quarters of the height between toolbars, computed once when the fragment object is
         * constructed, so GlobalWindows must already be sized by then; e.g. 600 px gives 450.
         */
        int keypadWidth = GlobalWindows.getHeightBetweenToolbars() * 3/4;

        public View createRoundableFields(){

            // The fields take whatever width the keypad leaves, e.g. 1280 - 450 = 830 px.
            int fieldWidth = GlobalWindows.getScreenWidth()-keypadWidth;
            int rowHeight = GlobalWindows.getHeightBetweenToolbars()/3;
            RelativeLayout rrLayout = new RelativeLayout(getActivity());

            // The first row passes 0,0 in the place where later rows pass the previous row's id
            // pair.
            AddRoundableAxis(GlobalFeatureList.getFirstSelected(),0,
                    10012092, 10012093,
                    0,0, fieldWidth,rowHeight,rowHeight,
                    rrLayout);

            if(GlobalFeatureList.getFirstSelected().getCoefficientLabel(1).length()>0){

                AddRoundableAxis(GlobalFeatureList.getFirstSelected(),1,
                        10012094, 10012095,
                        10012092, 10012093
                        ,fieldWidth,rowHeight,rowHeight,rrLayout);

                if(GlobalFeatureList.getFirstSelected().getCoefficientLabel(2).length()>0){
                    AddRoundableAxis(GlobalFeatureList.getFirstSelected(),2,
                            10012096, 10012097,
                            10012094, 10012095,
                            fieldWidth,rowHeight,rowHeight,rrLayout);
                }
            }

            return rrLayout;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            LinearLayout fs = new LinearLayout(getActivity());
            ActionBar.LayoutParams fillScreen = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
            fillScreen.height = GlobalWindows.getHeightBetweenToolbars();
            fillScreen.width = GlobalWindows.getScreenWidth();
            fs.setLayoutParams(fillScreen);

            // The keypad source is set before createKeypad builds the keypad below.
            GlobalKeypad.setSource(getActivity(), 0);

            // LinearLayout defaults to horizontal, so adding the fields first puts them to the
            // left of the keypad.
            fs.addView(createRoundableFields());
            fs.addView(createKeypad());

            return fs;
        }


}
