/*
 * Sends on-screen keypad input to one selected field, whose view id is kept in the static selId (0
 * means none). setSource picks the field first. backspace and click then look that view up in the
 * given Activity, build a new string from its current value and write it back with setValue. A
 * field that is not being manually edited has its value replaced rather than extended.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

public class GlobalKeypad {
    private static int selId = 0;

    public static int getSelId() { return selId; }

    /**
     * Deselects the previously selected field, if this activity still finds it, before storing the
     * new id; passing 0 leaves nothing selected.
     */
    public static void setSource( Activity activity, int id ) {
        if( selId != 0 ) {
            DisplayableRoundableField thiz = (DisplayableRoundableField)activity.findViewById( selId );
            if( thiz != null ) {
                thiz.deselect();
            }
        }

        selId = id;
    }

    /**
     * Drops the last character while manually editing; otherwise, or on an empty value, the value
     * becomes empty, so backspace on a field not yet edited clears it.
     */
    public static void backspace( Activity activity ) {
        if( selId != 0 ) {
            DisplayableRoundableField thiz = (DisplayableRoundableField)activity.findViewById( selId );
            if( thiz != null ) {
                String amtStr = "";
                String value = thiz.getValue();
                if (value.length() > 0 && thiz.isManuallyEditing()) {
                    amtStr = value.substring(0, value.length() - 1);
                }
                try {
                    thiz.setValue( amtStr );
                } catch( Exception e ) {

                }
            }
        }
    }

    public static void click( Activity activity, String btn ) {
        if( selId != 0 ) {
            DisplayableRoundableField thiz = (DisplayableRoundableField)activity.findViewById( selId );
            if( thiz != null && thiz.isEditingOfSomeKind() ) {
                String amtStr = thiz.getValue();

                // When the value is empty or not manually edited, the key starts a new value, e.g.
                // "5" replaces "12.30"; a "-" becomes empty if the field cannot go negative.
                if( amtStr.length() == 0 || !thiz.isManuallyEditing() ) {
                    if( btn == "-" ) {
                        if( !thiz.canGoNegative() ) {
                            btn = "";
                        }
                    }
                } else {
                    // Minus toggles the sign: "12" becomes "-12" and "-12" becomes "12"; the sign
                    // is taken to be the first character.
                    if( btn == "-" ) {
                        if( thiz.canGoNegative() ) {
                            if( amtStr.contains( "-" ) ) {
                                btn = amtStr.substring( 1, amtStr.length() );
                            } else {
                                btn = "-" + amtStr;
                            }
                        } else {
                            btn = amtStr;
                        }
                    } else if( btn == "." ) {
                        int count_periods = 0;
                        for( int c = 0; c < amtStr.length(); c++ ) {
                            if( amtStr.charAt( c ) == '.' ) {
                                count_periods++;
                            }
                        }
                        // Appends a period only below the field's limit; with one allowed, "3.1"
                        // stays "3.1".
                        if( count_periods < thiz.numPeriodsAllowed() ) {
                            btn = amtStr + ".";
                        } else {
                            btn = amtStr;
                        }
                    } else {
                        int count_digits = 0;
                        for( int c = 0; c < amtStr.length(); c++ ) {
                            count_digits += Character.isDigit( amtStr.charAt( c ) ) ? 1 : 0;
                        }
                        // Caps input at 8 digits and does not count "-" or "."; "-1234.5678" plus
                        // "9" stays unchanged.
                        if( count_digits < 8 )
                        {
                            btn = amtStr + btn;
                        } else {
                            btn = amtStr;
                        }
                    }
                }
                try {
                    thiz.setValue( btn );
                } catch( Exception e1 ) {

                }

            }
        }
    }
}
