/*
 * Builds the delta summary table beside the feature list. It shows a header row, an actuals row, a
 * nominals row, a row whose delta button clears the selection, and a single-cell row with the
 * true-position icon, with divider strips between the rows. Each value cell is a TextView whose id
 * comes from GlobalConstants.tableIds, keyed by row and column. Clicking a nominals cell refreshes
 * the list and buttons, then switches the main activity to DeltaEntry mode.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.m1.HorizontalLineGradientView;
import com.lanbetor.m1.R;
import com.lanbetor.m1.displayable.DisplayableButton;
import com.lanbetor.m1.displayable.DisplayableButtonDeltaActuals;
import com.lanbetor.m1.displayable.DisplayableButtonDeltaNominals;
import com.lanbetor.m1.displayable.DisplayableButtonFlatCustomDraw;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentDeltaSummary extends FragmentWithFeatureList {

    /**
     * Pixels moved between header columns: the first two lose colAdj and the third gains 2*colAdj,
     * so the total stays 3*width (e.g. 271 + 271 + 286 = 828 for width 276).
     */
    int colAdj = 5;

    /**
     * Shared by every value cell of row 1; createResultsRow attaches it only where rowIndex == 1.
     */
    View.OnClickListener clickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GlobalSounds.makeNormalClick();
            GlobalFeatureList.invalidateViews();
            GlobalManager.updateButtonDisplays(getActivity());
            GlobalManager.setupMainActivity(getActivity(), GlobalManager.MajorMode.DeltaEntry);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        LinearLayout fs = new LinearLayout(getActivity());

        ActionBar.LayoutParams fillScreen = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        fillScreen.height = GlobalWindows.getHeightBetweenToolbars()+1;
        fillScreen.width = ViewGroup.LayoutParams.MATCH_PARENT;
        fs.setLayoutParams(fillScreen);


        LinearLayout x1 = new LinearLayout(getActivity());
        x1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams r1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        r1.height = GlobalWindows.getHeightBetweenToolbars()+1;
        // The table gets the screen width minus the feature list, which addFeatureListToPanel adds
        // to the right.
        r1.width = GlobalWindows.getScreenWidth()-GlobalWindows.getFeatureListWidth();
        x1.setLayoutParams(r1);

        // Row height is a fifth of the toolbar gap plus one, and text height is half of that; e.g.
        // 600 gives 121 and 60, and with a 1280 screen and 300 px list totalW = (1280-300-121)/3 -
        // 10 = 276.
        int totalH = (int)(GlobalWindows.getHeightBetweenToolbars()/5.0)+1;
        int textH = (int)(totalH * 0.5);
        int totalW = (GlobalWindows.getScreenWidth()-GlobalWindows.getFeatureListWidth()- totalH)/3 -10 ;

        createHeaderRow(x1, 0,totalH, textH, totalW);
        // Row 0 shows the actuals button and row 1 the nominals button; each is followed by its
        // own divider strip.
        for(int i=0; i<2; i++) {

            if(i==0)
                createResultsRow(x1, i, totalH, textH, new DisplayableButtonDeltaActuals(getActivity(),
                        totalH, totalH, textH), totalW, false);
            else
                createResultsRow(x1, i, totalH, textH, new DisplayableButtonDeltaNominals(getActivity(),
                        totalH, totalH, textH), totalW, false);

            LinearLayout dw = new LinearLayout(getActivity());
            dw.setOrientation(LinearLayout.HORIZONTAL);
            View d5 = new View(getActivity());
            d5.setBackgroundColor(-3355444);
            // The divider's first segment spans the button column (totalH wide) and is 2 dp tall,
            // converted to pixels with the display metrics.
            d5.setLayoutParams(new RelativeLayout.LayoutParams(totalH, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources().getDisplayMetrics())));
            dw.addView(d5);

            // Width left for the gradient line after the button column and a 70 px allowance; with
            // the numbers above, 1280-300-121-70 = 789.
            int min = (GlobalWindows.getScreenWidth()-GlobalWindows.getFeatureListWidth() - totalH-70);
            View d2 = new View(getActivity());
            d2.setBackgroundColor(-1);
            // A 40 px by 1 px segment placed between the grey block and the gradient line.
            d2.setLayoutParams(new RelativeLayout.LayoutParams(40, 1));
            dw.addView(d2);

            HorizontalLineGradientView d3 = new HorizontalLineGradientView(getActivity(), min);
            d3.setLayoutParams(new RelativeLayout.LayoutParams(min, 1));
            dw.addView(d3);

            x1.addView(dw);

        }

        //------------------------- cancel row
        View.OnClickListener handler = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GlobalSounds.makeNormalClick();
                GlobalFeatureList.deselectAll();
                GlobalFeatureList.invalidateViews();
                GlobalManager.updateButtonDisplays(getActivity());

                if(GlobalManager.getMajorMode() != GlobalManager.MajorMode.Normal)
                {
                    GlobalManager.setupMainActivity(getActivity(), GlobalManager.MajorMode.Normal);
                }
            }
        };

        DisplayableButtonFlatCustomDraw btnDelta = new DisplayableButtonFlatCustomDraw(getActivity(),R.drawable.ic_delta_black,
                totalH, totalH,
                12 , 28);
        btnDelta.setOnClickListener(handler);
        // Index 2 is still below 3, so this row gets three value columns, none of them clickable.
        createResultsRow(x1, 2, totalH, textH, btnDelta, totalW, false);

        // Divider of five 2 dp segments whose widths add up to totalH + 3*totalW: button column,
        // 40, 2*totalW-40, 40, totalW-40.
        LinearLayout dxw = new LinearLayout(getActivity());
        dxw.setOrientation(LinearLayout.HORIZONTAL);

        View dd5 = new View(getActivity());
        dd5.setBackgroundColor(-3355444);
        dd5.setLayoutParams(new RelativeLayout.LayoutParams(totalH, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources().getDisplayMetrics())));
        dxw.addView(dd5);

        View dd2 = new View(getActivity());
        dd2.setBackgroundColor(-1);
        dd2.setLayoutParams(new RelativeLayout.LayoutParams(40, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources().getDisplayMetrics())));
        dxw.addView(dd2);

        View dd6 = new View(getActivity());
        dd6.setBackgroundColor(-3355444);
        dd6.setLayoutParams(new RelativeLayout.LayoutParams(totalW*2-40, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources().getDisplayMetrics())));
        dxw.addView(dd6);

        View dd7 = new View(getActivity());
        dd7.setBackgroundColor(-1);
        dd7.setLayoutParams(new RelativeLayout.LayoutParams(40, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources().getDisplayMetrics())));
        dxw.addView(dd7);

        View dd8 = new View(getActivity());
        dd8.setBackgroundColor(-3355444);
        dd8.setLayoutParams(new RelativeLayout.LayoutParams(totalW-40, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getActivity().getResources().getDisplayMetrics())));
        dxw.addView(dd8);

        x1.addView(dxw);

        // Index 3 takes the single-column branch of createResultsRow: one centred cell, 2*totalW
        // wide.
        createResultsRow(x1, 3, totalH, textH, new DisplayableButtonFlatCustomDraw(getActivity(),R.drawable.ic_true_position,totalH,totalH,
                12, 14), totalW, false );

        fs.addView(x1);
        addFeatureListToPanel(fs);

        return fs;
    }

    /**
     * Text size is a quarter of the row height in the TextView's default unit; e.g. 121 gives 30.
     */
    public void addHeaderColumn(LinearLayout panel, int id, String value, int height, int width){
        TextView headerTxt1 = new TextView(getActivity());
        headerTxt1.setId(id);
        headerTxt1.setText(value);
        headerTxt1.setTextSize((int)(height * 0.25));
        headerTxt1.setWidth(width);
        headerTxt1.setHeight(height);
        headerTxt1.setBackgroundColor(-1710619);
        headerTxt1.setTypeface(null, Typeface.BOLD);
        headerTxt1.setGravity(Gravity.CENTER);
        panel.addView(headerTxt1);
    }

    /**
     * A height-by-height blank square leads the row so the header columns line up with the value
     * columns after the button cell in the result rows.
     */
    public void createHeaderRow(LinearLayout panel, int rowIndex, int height, int textH, int width){
        LinearLayout dx = new LinearLayout(getActivity());
        dx.setBackgroundColor(-1710619);


        LinearLayout dc = new LinearLayout(getActivity());

        LinearLayout.LayoutParams gb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gb.height = height;
        gb.width = height;
        dc.setLayoutParams(gb);
        dc.setBackgroundColor(-1710619);
        dx.addView(dc);

        // It is only called with row 0 here, so the three-column branch is taken.
        if(rowIndex < 3) {

            addHeaderColumn(dx, 10012343,  "?", height, width-colAdj);
            addHeaderColumn(dx, 10012344,  "?", height, width-colAdj);
            addHeaderColumn(dx, 10012345,  "?", height, width+(colAdj*2));
        }
        else {
            addHeaderColumn(dx, 10012346,  "", height, width);
        }
        panel.addView(dx);
    }



   /**
    * The cell's id is tableIds[rowIndex][colIndex][1]. Rows 0–2 right-align their text, and row 3
    * centres it.
    */
   public void addColumn(LinearLayout panel, int rowIndex, int colIndex, int height, boolean selectable, int boxWidth){

        TextView editValue = new TextView(getActivity());
       editValue.setId(GlobalConstants.tableIds[rowIndex][colIndex][1]);

       editValue.setTextSize((int)(height * 0.25));
       if(rowIndex<3) {
           editValue.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
       }
       else{
           editValue.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
       }
       if(selectable)
           editValue.setOnClickListener(clickHandler);

       RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(boxWidth, height);

       editValue.setLayoutParams(layout);
       panel.addView(editValue);
   }
    
    /**
     * Each row is a square padded cell holding the button, a 10 px spacer, then the value cells.
     * The selectable flag only changes the column widths; clickability comes from rowIndex == 1.
     */
    public void createResultsRow(LinearLayout panel, int rowIndex, int height, int textH, DisplayableButton button,  int width, boolean selectable ){
        LinearLayout dd = new LinearLayout(getActivity());

        LinearLayout dc = new LinearLayout(getActivity());

        LinearLayout.LayoutParams gb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gb.height = height;
        gb.width = height;
        dc.setLayoutParams(gb);
        dc.setBackgroundColor(-3355444);
        dc.setPadding(5,5,5,5);

        dc.addView(button);

        dd.addView(dc);

        TextView space = new TextView(getActivity());
        space.setWidth(10);


        dd.addView(space);

        // Only the second row's values open delta entry when clicked
        if(rowIndex < 3) {

            // With selectable true the widths become width-5, width-5 and width+30; every caller
            // here passes false, so all three are width.
            addColumn(dd, rowIndex, 0, height, rowIndex == 1, width-(selectable?colAdj:0));

            addColumn(dd, rowIndex, 1, height, rowIndex == 1, width-(selectable?colAdj:0));

            addColumn(dd, rowIndex, 2, height, rowIndex == 1, width+(selectable?colAdj*6:0));

        }
        else
        {
            // The single cell is twice the column width; rowIndex is 3 here, so the click flag is
            // always false.
            addColumn(dd, rowIndex,0,height, rowIndex == 1, width*2);
        }

        panel.addView(dd);

    }
}
