/*
 * Collects the program's shared identifiers, limits, sizes and file names as public static fields,
 * so other code reads them straight off the class without an instance. The final int identifiers
 * all lie between 10012002 and 10012440, except MAIN_WINDOW_ID. Many come in _1/_2 (sometimes
 * _1/_2/_3) sets with consecutive values, often right after a _SECTION or _ID value. The font and
 * setup-row sizes are not final, so they are shared mutable state. The only method, init, copies
 * 24 DELTA identifiers into the tableIds array; it must run before that array is read, because
 * until then every entry is 0.
 */
package com.lanbetor.m1.globals;

/**
 * Every member is static, so an instance carries no state; the class declares no constructor and
 * therefore has Java's default public one.
 */
public class GlobalConstants {

    // IDs
    public static final int MAIN_WINDOW_ID = 10101010;
    /**
     * From here on, identifier values are not assigned in declaration order. For example, 10012063
     * sits among values in the 10012020s a few lines down. A new identifier must therefore be
     * checked against every value in the class, not only against its neighbours.
     */
    public static final int BASE_BUTTON_ID = 10012002;
    public static final int DELETE_BUTTON_ID = 10012003;
    public static final int MEASURE_POINT_ID = 10012004;
    public static final int MEASURE_LINE_ID = 10012005;
    public static final int MEASURE_CIRCLE_ID = 10012006;
    public static final int MEASURE_DISTANCE_ID = 10012007;
    public static final int MEASURE_ANGLE_ID = 10012008;

    /**
     * Four axis identifiers follow, with four matching label identifiers after them, the same
     * count as MAX_POSSIBLE_AXES.
     */
    public static final int X_AXIS_ID = 10012009;
    public static final int Y_AXIS_ID = 10012010;
    public static final int Z_AXIS_ID = 10012011;
    public static final int Q_AXIS_ID = 10012012;
    public static final int INCH_MM_ID = 10012013;
    public static final int HELP_ID = 10012014;
    public static final int HOME_ID = 10012015;
    public static final int CARTESIAN_POLAR_ID = 10012016;
    public static final int REFERENCE_FRAME_ID = 10012017;
    public static final int X_LABEL_ID = 10012018;
    public static final int Y_LABEL_ID = 10012019;
    public static final int Z_LABEL_ID = 10012020;
    public static final int Q_LABEL_ID = 10012021;
    public static final int SETUP_ID = 10012022;
    /**
     * These two values are consecutive, 10012023 and 10012024. The next free value after them,
     * 10012025, is not used anywhere in the class.
     */
    public static final int MINOR_COEF_1_ID = 10012023;
    public static final int MINOR_COEF_2_ID = 10012024;
    /**
     * Each of these option identifiers is followed numerically by its two flag identifiers further
     * down. OPTICAL_EDGE_OPTION_ID 10012063 has flags 10012064 and 10012065, Z_OPTION_ID 10012057
     * has 10012058 and 10012059, Q_OPTION_ID 10012060 has 10012061 and 10012062, and Y_OPTION_ID
     * 10012202 has 10012203 and 10012204.
     */
    public static final int OPTICAL_EDGE_OPTION_ID = 10012063;
    public static final int Z_OPTION_ID = 10012057;
    public static final int Q_OPTION_ID = 10012060;
    public static final int Y_OPTION_ID = 10012202;
    public static final int BUTTON_PROBE_ID = 10012201;
    /**
     * Four header identifiers in a consecutive run, 10012343 to 10012346, directly after
     * IMPORT_SETTINGS_ID's 10012342.
     */
    public static final int DELTA_MINOR_1_HEADER_ID = 10012343;
    public static final int DELTA_MINOR_2_HEADER_ID = 10012344;
    public static final int DELTA_MINOR_3_HEADER_ID = 10012345;
    public static final int DELTA_MINOR_4_HEADER_ID = 10012346;


    public static final int GAUGE_LENGTH_ID = 10012339;
    /**
     * 10012158 follows NEW_MAGNIFICATION_ID 10012156 and DELETE_MAGNIFICATION_ID 10012157, which
     * are declared much further down.
     */
    public static final int MAGNIFICATION_BUTTON_ID = 10012158;



    /**
     * 10012313 lies between the keypad run ending at 10012312 and UNDO_ID 10012314.
     */
    public static final int EXTRA_ID = 10012313;




    // settings
    public static final String PREFERENCES_NAME = "M1Preferences";

    /**
     * These row sizes are not final, so any code can overwrite them at runtime, and every reader
     * of the class then sees the new value. The numbers written here hold only until such a write.
     */
    public static int SETUP_ROW_SIZE = 64;
    public static int SETUP_ROW_SIZE_56 = 56;
    public static int SETUP_ROW_FIELD_HEIGHT = 32;
    public static int SETUP_ROW_FONT_SIZE = 24;

    /**
     * The only double in the class; the value 16 converts to 16.0.
     */
    public static final double ARROW_LENGTH = 16;
    public static final int CenteredTextOfs = 4;
    public static final int WHISKER_EXAGERATION = 50;

    public static final int MAX_NUM_DIGITS = 8;
    /**
     * These choice values overlap across groups. NO_CHOICE and LANDSCAPE_CHOICE are both 0, and
     * TOP_TOOLBAR_CHOICE, BOTTOM_TOOLBAR_CHOICE and REVERSE_LANDSCAPE_CHOICE are all 1, so a bare
     * int cannot tell which group it came from.
     */
    public static final int EXTRA_MENU_CHOICE = 2;
    public static final int TOP_TOOLBAR_CHOICE = 1;
    public static final int BOTTOM_TOOLBAR_CHOICE = 1;
    public static final int NO_CHOICE = 0;
    public static final int LANDSCAPE_CHOICE = 0;
    public static final int REVERSE_LANDSCAPE_CHOICE = 1;
    public static final int FEATURE_STAMP_BORDER_SIZE = 40;
    /**
     * Ten, matching the ten MAGNIFICATION_k_FLAG pairs, k from 0 to 9, declared further down.
     */
    public static final int MAX_POSSIBLE_MAGNIFICATIONS = 10;
    /**
     * Four sets the first dimension of tableIds, so valid axis indexes there are 0 to 3. It also
     * matches the four AXIS_n_FLAG and AXIS_n_LEC_FLAG pairs.
     */
    public static final int MAX_POSSIBLE_AXES = 4;
    public static final int BIG_POINT_SIZE = 5;
    /**
     * Any unsigned decimal of nine digits is at most 999999999, which stays below Java's int
     * maximum of 2147483647. A tenth digit could overflow an int.
     */
    public static final int MAX_INTEGER_LENGTH = 9;
    public static final int MAX_REAL_NUMBER_LENGTH = 14;
    public static final int MAX_NUM_PROBED_POINTS_PER_MEASUREMENT = 99;
    /**
     * These length limits are compile-time constants, so code that uses them gets the values
     * copied in at compile time.
     */
    public static final int MAX_AXIS_LABEL_LENGTH = 1;
    public static final int MAX_PASSWORD_LENGTH = 12;
    public static final int MAX_MAG_NAME_LENGTH = 5;

    // [axis][row][user = 0, automatic = 1]
    public static int tableIds[][][] = new int[MAX_POSSIBLE_AXES][3][2];
    /**
     * Writes fixed values only, so calling it again leaves the array unchanged. It may name DELTA
     * constants declared later in the class, because static final constants are resolved at
     * compile time. Until it runs, every slot holds Java's default 0, which equals no identifier
     * constant in this class.
     */
    public static void init()
    {
        // In each slot tableIds[a][r][c] the value is 10012213 + 6·a + 2·r + c. For example,
        // tableIds[2][1][0] gets 10012213 + 12 + 2 + 0 = 10012227, which is DELTA_2_1_0_ID.
        tableIds[0][0][0] = DELTA_0_0_0_ID;
        tableIds[0][0][1] = DELTA_0_0_1_ID;

        tableIds[0][1][0] = DELTA_0_1_0_ID;
        tableIds[0][1][1] = DELTA_0_1_1_ID;

        tableIds[0][2][0] = DELTA_0_2_0_ID;
        tableIds[0][2][1] = DELTA_0_2_1_ID;

        // Each axis step adds 6 to the value, since an axis spans three rows of two entries:
        // DELTA_1_0_0_ID is 10012219, six above DELTA_0_0_0_ID.
        tableIds[1][0][0] = DELTA_1_0_0_ID;
        tableIds[1][0][1] = DELTA_1_0_1_ID;

        tableIds[1][1][0] = DELTA_1_1_0_ID;
        tableIds[1][1][1] = DELTA_1_1_1_ID;

        tableIds[1][2][0] = DELTA_1_2_0_ID;
        tableIds[1][2][1] = DELTA_1_2_1_ID;

        tableIds[2][0][0] = DELTA_2_0_0_ID;
        tableIds[2][0][1] = DELTA_2_0_1_ID;

        tableIds[2][1][0] = DELTA_2_1_0_ID;
        tableIds[2][1][1] = DELTA_2_1_1_ID;

        tableIds[2][2][0] = DELTA_2_2_0_ID;
        tableIds[2][2][1] = DELTA_2_2_1_ID;

        // The last axis index is 3, the highest that MAX_POSSIBLE_AXES allows; its final slot gets
        // 10012236.
        tableIds[3][0][0] = DELTA_3_0_0_ID;
        tableIds[3][0][1] = DELTA_3_0_1_ID;

        tableIds[3][1][0] = DELTA_3_1_0_ID;
        tableIds[3][1][1] = DELTA_3_1_1_ID;

        tableIds[3][2][0] = DELTA_3_2_0_ID;
        tableIds[3][2][1] = DELTA_3_2_1_ID;
    }

    /**
     * 10012342 is directly followed by the DELTA_MINOR header run starting at 10012343; 10012341
     * sits just below it.
     */
    public static final int IMPORT_SETTINGS_ID = 10012342;
    public static final int SECOND_PAGE_ID = 10012341;

    /**
     * 10012358 and 10012359 are adjacent to MAIL_PART_ID 10012360 and SOME_TEST_FEATURES_ID
     * 10012361 declared elsewhere.
     */
    public static final int IMPORT_NIST_ID = 10012359;
    public static final int TEST_FUNCTIONS_ID = 10012358;
    public static final int SEND_REPORT_ID = 10012414;
    public static final int REPORT_ID = 10012395;
    public static final int THIRD_LABEL_ID = 10012263;
    public static final int THIRD_AXIS_ID = 10012264;
    public static final int SOME_TEST_FEATURES_ID = 10012361;
    public static final int OE_TARGET_REF_TEXT_ID = 10012256;
    public static final int OE_TARGET_REF_VALUE_ID = 10012257;
    public static final int OE_ACTUAL_REF_TEXT_ID = 10012258;
    public static final int OE_ACTUAL_REF_VALUE_ID = 10012259;
    public static final int OE_INSTALL_UPDATE_ID = 10012260;
    /**
     * 10012047 sits next to TOP_TOOLBAR 10012046 and NORMAL_PANEL 10012048, both declared further
     * down.
     */
    public static final int BOTTOM_TOOLBAR = 10012047;
    public static final int MEASURE_FINISH_ID = 10012265;
    public static final int FIRST_PAGE_ID = 10012090;
    /**
     * The TEM_POPUP values run 10012287, then skip 10012288 (VELOCITY_CORRECTION_1), then 10012289
     * to 10012291.
     */
    public static final int TEM_POPUP_ID = 10012287;
    public static final int TEM_POPUP_ID_2 = 10012289;
    public static final int TEM_POPUP_ID_3 = 10012290;
    public static final int TEM_POPUP_ID_4 = 10012291;
    /**
     * The OE probe identifiers fill 10012266 to 10012269, just after MEASURE_FINISH_ID 10012265.
     */
    public static final int OE_TEACH_PROBE_ID = 10012269;
    public static final int OE_CROSSHAIR_PROBE_ID = 10012266;
    public static final int OE_AUTO_ENTER_PROBE_ID = 10012267;
    public static final int OE_MANUAL_ENTER_PROBE_ID = 10012268;
    /**
     * 10012261 and 10012262 fill the gap between OE_INSTALL_UPDATE_ID 10012260 and THIRD_LABEL_ID
     * 10012263.
     */
    public static final int MEASURE_ENTER_PT_ID = 10012261;
    public static final int MEASURE_REMOVE_PT_ID = 10012262;


    public static final int LAUNCHER_ID = 10012386;
    public static final int EXPORT_SETTINGS_ID = 10012315;
    public static final int UNDO_ID = 10012314;
    /**
     * The keypad identifiers form one contiguous run from 10012299 to 10012312. Each digit key is
     * 10012299 plus its digit, so KEY_7_ID is 10012299 + 7 = 10012306. Period, minus, backspace
     * and done then take 10012309 to 10012312.
     */
    public static final int KEY_DONE_ID = 10012312;
    public static final int KEY_BACKSPACE_ID = 10012311;
    public static final int KEY_MINUS_ID = 10012310;
    public static final int KEY_PERIOD_ID = 10012309;
    public static final int KEY_9_ID = 10012308;
    public static final int KEY_8_ID = 10012307;
    public static final int KEY_7_ID = 10012306;
    public static final int KEY_6_ID = 10012305;
    public static final int KEY_5_ID = 10012304;
    public static final int KEY_4_ID = 10012303;
    public static final int KEY_3_ID = 10012302;
    public static final int KEY_2_ID = 10012301;
    public static final int KEY_1_ID = 10012300;
    public static final int KEY_0_ID = 10012299;
    public static final int SEND_ID = 10012292;
    /**
     * Each _1/_2 pair here takes two consecutive values, and the pairs follow one another:
     * 10012293/4, 10012295/6, 10012297/8.
     */
    public static final int SHOW_SEND_FLAG_1 = 10012293;
    public static final int SHOW_SEND_FLAG_2 = 10012294;
    public static final int SEND_LABELS_ENABLED_1 = 10012295;
    public static final int SEND_LABELS_ENABLED_2 = 10012296;
    public static final int SEND_UNITS_ENABLED_1 = 10012297;
    public static final int SEND_UNITS_ENABLED_2 = 10012298;
    public static final int MAIL_SETTINGS_ID = 10012316;
    public static final int MAIL_PART_ID = 10012360;
    /**
     * 10012317/8 begin a run that continues with the three name flags at 10012319 to 10012321,
     * then the EOL pair at 10012322/3.
     */
    public static final int CONNECTION_FLAG_1 = 10012317;
    public static final int CONNECTION_FLAG_2 = 10012318;
    public static final int SEND_UNITS_EOL_1 = 10012322;
    public static final int SEND_UNITS_EOL_2 = 10012323;
    public static final int SEND_PARITY_ENABLED_1 = 10012324;
    public static final int SEND_PARITY_ENABLED_2 = 10012325;
    public static final int SEND_STOP_BITS_ENABLED_1 = 10012326;
    public static final int SEND_STOP_BITS_ENABLED_2 = 10012327;
    public static final int SEND_BAUD_ENABLED_1 = 10012328;
    public static final int SEND_BAUD_ENABLED_2 = 10012329;
    public static final int RESET_SETTINGS_ID = 10012330;
    /**
     * LINE_1 and LINE_2 are consecutive, but DRO_LINE_3_ID is 10012357, far from them.
     */
    public static final int DRO_LINE_2_ID = 10012332;
    public static final int DRO_LINE_1_ID = 10012331;
    public static final int DRO_LINE_3_ID = 10012357;
    public static final int EXPORT_FEATURES_ID = 10012333;
    public static final int EXPORT_FEATURES_1_ID = 10012334;
    public static final int EXPORT_FEATURES_2_ID = 10012335;
    public static final int CHANGE_ID = 10012336;
    public static final int BLUETOOTH_LIST_1_ID = 10012337;
    public static final int BLUETOOTH_LIST_2_ID = 10012338;
    public static final int DEEP_SETUP_ID = 10012340;
    /**
     * This triple is declared in reverse, 3 then 2 then 1, while its values rise 10012319,
     * 10012320, 10012321.
     */
    public static final int BLUETOOTH_CONNECTION_NAME_FLAG_3 = 10012321;
    public static final int BLUETOOTH_CONNECTION_NAME_FLAG_2 = 10012320;
    public static final int BLUETOOTH_CONNECTION_NAME_FLAG_1 = 10012319;

    public static final int MAIN_PROMPT_ID = 10012078;
    public static final int SETUP_DONE_ID = 10012051;
    public static final int SUPERVISOR_ID = 10012052;
    public static final int OPTIONS_ID = 10012053;
    /**
     * Declared 2 before 1, but SHAPE_CALIBRATION_1 holds the lower value, 10012285.
     */
    public static final int SHAPE_CALIBRATION_2 = 10012286;
    public static final int SHAPE_CALIBRATION_1 = 10012285;
    public static final int VELOCITY_CORRECTION_1 = 10012288;
    public static final int VELOCITY_CORRECTION_2 = 10012289;
    public static final int DIVIDER_1_ID = 10012404;
    public static final int DIVIDER_2_ID = 10012405;
    public static final int CENTER_BUTTONS_ID = 10012406;
    public static final int EMPTY_LEFT_SPACE_ID = 10012412;
    public static final int EMPTY_RIGHT_SPACE_ID = 10012413;
    /**
     * The edge-logic identifiers run unbroken from 10012407 to 10012411: a pair followed by a
     * triple.
     */
    public static final int USE_EDGE_LOGIC_1 = 10012407;
    public static final int USE_EDGE_LOGIC_2 = 10012408;
    public static final int EDGE_LOGIC_THRESHOLD_1 = 10012409;
    public static final int EDGE_LOGIC_THRESHOLD_2 = 10012410;
    public static final int EDGE_LOGIC_THRESHOLD_3 = 10012411;

    /**
     * No initializer, so this starts at Java's default of 0 until some code assigns it.
     */
    public static int APP_SMALL;
    /**
     * The font sizes are not final, so any code can replace them at runtime for every reader. The
     * numbers written here are only starting values.
     */
    public static int FONT_SIZE_NORMAL = 32;
    public static int FONT_SIZE_BIG_DRO_TEXT = 96;
    public static int FONT_SIZE_MESSAGES = 24;
    public static int FONT_SIZE_BIG_DRO_BUTTON = 80;
    public static int FONT_SIZE_BIG_ENTER_PT_BUTTON = 200;
    public static int FONT_SIZE_MEDIUM_DRO_TEXT = 64;
    public static int FONT_SIZE_MEDIUM_DRO_BUTTON = 72;
    public static int FONT_SIZE_MINOR_COEFS = 24;
    public static int FONT_SIZE_SMALL_DRO_TEXT = 48;
    public static int FONT_SIZE_SMALL_DRO_BUTTON = 48;
    public static int FONT_SIZE_SINGLE_AXIS_DRO_TEXT = 144;
    public static int FONT_SIZE_SINGLE_AXIS_DRO_BUTTON = 128;

    /**
     * File names kept as constants so every reader and writer uses the same string.
     */
    public static final String HELP_FILE_NAME = "m1help.pdf";
    public static final String SETTINGS_FILE_NAME = "m1_settings.txt";
    public static final String EXPORT_FILE_NAME = "m1_features.csv";
    public static final String PART_FILE_NAME = "m1_part.m1part";

    /**
     * The panel values 10012048 to 10012050 sit right after the toolbars 10012046 and 10012047,
     * while DISPLAY_FORMATS_SECTION takes 10012045.
     */
    public static final int MEASURING_PANEL = 10012049;
    public static final int NORMAL_PANEL = 10012048;
    public static final int SETTINGS_PANEL = 10012050;
    public static final int TOP_TOOLBAR = 10012046;
    public static final int DISPLAY_FORMATS_SECTION = 10012045;
    public static final int DRO_DIAGNOSTICS_1_ID = 10012389;
    public static final int DRO_DIAGNOSTICS_2_ID = 10012390;
    public static final int DRO_DIAGNOSTICS_3_ID = 10012391;
    /**
     * The display-format flag pairs occupy 10012027 to 10012044. The cart/polar pair at
     * 10012039/40 is placed in value order after the resolution pairs, not beside the other
     * CURRENT_ pairs.
     */
    public static final int CURRENT_INCH_MM_FLAG_1 = 10012027;
    public static final int CURRENT_INCH_MM_FLAG_2 = 10012028;
    public static final int CURRENT_DMS_DD_FLAG_1 = 10012029;
    public static final int CURRENT_DMS_DD_FLAG_2 = 10012030;
    public static final int CURRENT_CART_POLAR_FLAG_1 = 10012039;
    public static final int CURRENT_CART_POLAR_FLAG_2 = 10012040;
    public static final int INCH_DISPLAY_RESOLUTION_1 = 10012031;
    public static final int INCH_DISPLAY_RESOLUTION_2 = 10012032;
    public static final int MM_DISPLAY_RESOLUTION_1 = 10012033;
    public static final int MM_DISPLAY_RESOLUTION_2 = 10012034;
    public static final int DMS_DISPLAY_RESOLUTION_1 = 10012035;
    public static final int DMS_DISPLAY_RESOLUTION_2 = 10012036;
    public static final int DD_DISPLAY_RESOLUTION_1 = 10012037;
    public static final int DD_DISPLAY_RESOLUTION_2 = 10012038;
    public static final int Q_DMS_DISPLAY_RESOLUTION_1 = 10012041;
    public static final int Q_DMS_DISPLAY_RESOLUTION_2 = 10012042;
    public static final int Q_DD_DISPLAY_RESOLUTION_1 = 10012043;
    public static final int Q_DD_DISPLAY_RESOLUTION_2 = 10012044;
    /**
     * 10012156 and 10012157 are followed by MAGNIFICATION_BUTTON_ID 10012158, declared near the
     * top.
     */
    public static final int NEW_MAGNIFICATION_ID = 10012156;
    public static final int DELETE_MAGNIFICATION_ID = 10012157;
    public static final int PASSWORD_ID = 10012159;
    public static final int CORRECTIONS_FLAG_1 = 10012160;
    public static final int CORRECTIONS_FLAG_2 = 10012161;
    public static final int SQUARENESS_FLAG_1 = 10012162;
    public static final int SQUARENESS_FLAG_2 = 10012163;
    public static final int LEC_FLAG_1 = 10012164;
    public static final int LEC_FLAG_2 = 10012165;
    public static final int SLEC_FLAG_1 = 10012166;
    public static final int SLEC_FLAG_2 = 10012167;
    public static final int TANGENT_LENGTH_1 = 10012168;
    public static final int TANGENT_LENGTH_2 = 10012169;
    public static final int RADIAL_LENGTH_1 = 10012170;
    public static final int RADIAL_LENGTH_2 = 10012171;
    public static final int SQUARENESS_ANGLE_1 = 10012172;
    public static final int SQUARENESS_ANGLE_2 = 10012173;
    public static final int SQUARENESS_ENABLED_1 = 10012174;

    /**
     * The pair is split by a blank line, but its two values are still consecutive, 10012174 and
     * 10012175.
     */
    public static final int SQUARENESS_ENABLED_2 = 10012175;
    /**
     * For n from 1 to 4, AXIS_n_LEC_FLAG_1 is 10012174 + 2n and _2 is one more. For n = 3 that
     * gives 10012180 and 10012181.
     */
    public static final int AXIS_1_LEC_FLAG_1 = 10012176;
    public static final int AXIS_1_LEC_FLAG_2 = 10012177;
    public static final int AXIS_2_LEC_FLAG_1 = 10012178;
    public static final int AXIS_2_LEC_FLAG_2 = 10012179;
    public static final int AXIS_3_LEC_FLAG_1 = 10012180;
    public static final int AXIS_3_LEC_FLAG_2 = 10012181;
    public static final int AXIS_4_LEC_FLAG_1 = 10012182;
    public static final int AXIS_4_LEC_FLAG_2 = 10012183;
    public static final int LEC_ENABLED_1 = 10012184;
    public static final int LEC_ENABLED_2 = 10012185;
    public static final int LEC_STANDARD_1 = 10012186;
    public static final int LEC_STANDARD_2 = 10012187;
    public static final int LEC_OBSERVED_1 = 10012188;
    public static final int LEC_OBSERVED_2 = 10012189;

    /**
     * 10012190 to 10012209 form one unbroken run. It is interrupted in declaration order only by
     * the probe and Y option values at 10012201 and 10012202.
     */
    public static final int WIFI_DIRECT_1 = 10012190;
    public static final int WIFI_DIRECT_2 = 10012191;
    public static final int DEMO_ID = 10012192;
    public static final int NEW_SLEC_SEGMENT_ID = 10012193;
    public static final int DELETE_SEGMENT_ID = 10012194;
    public static final int NEW_STANDARD_1 = 10012195;
    public static final int NEW_OBSERVED_1 = 10012196;
    public static final int SLEC_STANDARD_1 = 10012197;
    public static final int SLEC_STANDARD_2 = 10012198;
    public static final int SLEC_OBSERVED_1 = 10012199;
    public static final int SLEC_OBSERVED_2 = 10012200;
    public static final int Y_OPTION_FLAG_1 = 10012203;
    public static final int Y_OPTION_FLAG_2 = 10012204;
    public static final int LOCKS_SECTION = 10012205;
    public static final int ANDROID_NAVIGATION_ENABLED_1 = 10012206;
    public static final int ANDROID_NAVIGATION_ENABLED_2 = 10012207;
    public static final int FULL_SETUP_ENABLED_1 = 10012208;
    public static final int FULL_SETUP_ENABLED_2 = 10012209;
    public static final int DELTA_ID = 10012210;
    public static final int DEVIATIONS_ID = 10012211;
    public static final int TRUE_POSITION_ID = 10012212;
    /**
     * The 24 DELTA identifiers fill 10012213 to 10012236 in the same a, r, c order in which init
     * reads them. Adding or renumbering one changes the layout that init relies on.
     */
    public static final int DELTA_0_0_0_ID = 10012213;
    public static final int DELTA_0_0_1_ID = 10012214;
    public static final int DELTA_0_1_0_ID = 10012215;
    public static final int DELTA_0_1_1_ID = 10012216;
    public static final int DELTA_0_2_0_ID = 10012217;
    public static final int DELTA_0_2_1_ID = 10012218;
    public static final int DELTA_1_0_0_ID = 10012219;
    public static final int DELTA_1_0_1_ID = 10012220;
    public static final int DELTA_1_1_0_ID = 10012221;
    public static final int DELTA_1_1_1_ID = 10012222;
    public static final int DELTA_1_2_0_ID = 10012223;
    public static final int DELTA_1_2_1_ID = 10012224;
    public static final int DELTA_2_0_0_ID = 10012225;
    public static final int DELTA_2_0_1_ID = 10012226;
    public static final int DELTA_2_1_0_ID = 10012227;
    public static final int DELTA_2_1_1_ID = 10012228;
    public static final int DELTA_2_2_0_ID = 10012229;
    public static final int DELTA_2_2_1_ID = 10012230;
    public static final int DELTA_3_0_0_ID = 10012231;
    public static final int DELTA_3_0_1_ID = 10012232;
    public static final int DELTA_3_1_0_ID = 10012233;
    public static final int DELTA_3_1_1_ID = 10012234;
    public static final int DELTA_3_2_0_ID = 10012235;
    public static final int DELTA_3_2_1_ID = 10012236;

    /**
     * 10012237/8 follow the last DELTA value, 10012236.
     */
    public static final int FIRMWARE_FLAG_1 = 10012237;
    public static final int FIRMWARE_FLAG_2 = 10012238;

    /**
     * The section value 10012239 is followed by five consecutive pairs up to 10012249. The RS232
     * option pair, however, is at 10012415/6.
     */
    public static final int RS232_SETUP_SECTION = 10012239;
    public static final int RS232_PORT_NUMBER_1 = 10012240;
    public static final int RS232_PORT_NUMBER_2 = 10012241;
    public static final int RS232_BAUD_RATE_1 = 10012242;
    public static final int RS232_BAUD_RATE_2 = 10012243;
    public static final int RS232_BYTE_SIZE_1 = 10012244;
    public static final int RS232_BYTE_SIZE_2 = 10012245;
    public static final int RS232_PARITY_1 = 10012246;
    public static final int RS232_PARITY_2 = 10012247;
    public static final int RS232_STOP_BITS_1 = 10012248;
    public static final int RS232_STOP_BITS_2 = 10012249;
    public static final int RS232_OPTION_FLAG_1 = 10012415;
    public static final int RS232_OPTION_FLAG_2 = 10012416;
    /**
     * 10012250 to 10012255 continue the run directly after the RS232 pairs.
     */
    public static final int DEMO_STAGE_OPTION_FLAG_1 = 10012250;
    public static final int DEMO_STAGE_OPTION_FLAG_2 = 10012251;
    public static final int DEMO_STAGE_ID = 10012252;
    public static final int OE_INSTALL_ID = 10012253;
    public static final int OE_INSTALL_DONE_ID = 10012254;
    public static final int OE_INSURE_ID = 10012255;
    /**
     * The pairs and single values here fill 10012270 to 10012284 without a gap.
     */
    public static final int SWITCH_TO_HOME_OBSERVED_1 = 10012270;
    public static final int SWITCH_TO_HOME_OBSERVED_2 = 10012271;
    public static final int EDGE_PARAMETERS_FLAG_1 = 10012272;
    public static final int EDGE_PARAMETERS_FLAG_2 = 10012273;
    public static final int OE_TEACH_MESSAGE_ID = 10012274;
    public static final int OE_TEACH_QUIT_ID = 10012275;
    public static final int OE_TEACH_DONE_ID = 10012276;
    public static final int OE_TEACH_NEXT_ID = 10012277;
    public static final int EDGE_KEEP_AT_FULL_BRIGHTNESS_1 = 10012278;
    public static final int EDGE_KEEP_AT_FULL_BRIGHTNESS_2 = 10012279;
    public static final int MISCELLANEOUS_SECTION = 10012280;
    public static final int MODAL_ID_1 = 10012281;
    public static final int MODAL_ID_2 = 10012282;
    public static final int SHOW_HELP_FLAG_1 = 10012283;
    public static final int SHOW_HELP_FLAG_2 = 10012284;

    /**
     * Like the option identifiers near the top, FEATURE_OPTION_ID 10012054 is followed numerically
     * by its two flags, 10012055 and 10012056.
     */
    public static final int FEATURE_OPTION_ID = 10012054;
    public static final int FEATURE_OPTION_FLAG_1 = 10012055;
    public static final int FEATURE_OPTION_FLAG_2 = 10012056;
    public static final int Z_OPTION_FLAG_1 = 10012058;
    public static final int Z_OPTION_FLAG_2 = 10012059;
    public static final int Q_OPTION_FLAG_1 = 10012061;
    public static final int Q_OPTION_FLAG_2 = 10012062;
    public static final int OPTICAL_EDGE_OPTION_FLAG_1 = 10012064;
    public static final int OPTICAL_EDGE_OPTION_FLAG_2 = 10012065;
    /**
     * 10012066 to 10012077 follow the optical-edge flags and end just before MAIN_PROMPT_ID
     * 10012078.
     */
    public static final int DMS_DD_ID = 10012066;
    public static final int CURRENT_REFERENCE_FRAME_FLAG_1 = 10012067;
    public static final int CURRENT_REFERENCE_FRAME_FLAG_2 = 10012068;
    public static final int DESKTOP_SECTION = 10012069;
    public static final int SHOW_INCH_MM_FLAG_1 = 10012070;
    public static final int SHOW_INCH_MM_FLAG_2 = 10012071;
    public static final int SHOW_DMS_DD_FLAG_1 = 10012072;
    public static final int SHOW_DMS_DD_FLAG_2 = 10012073;
    public static final int SHOW_CART_POLAR_FLAG_1 = 10012074;
    public static final int SHOW_CART_POLAR_FLAG_2 = 10012075;
    public static final int SHOW_REFERENCE_FRAME_FLAG_1 = 10012076;
    public static final int SHOW_REFERENCE_FRAME_FLAG_2 = 10012077;
    /**
     * The section value 10012079 is followed by five consecutive pairs ending at 10012089.
     * FIRST_PAGE_ID then takes 10012090.
     */
    public static final int ABOUT_SECTION = 10012079;
    public static final int SOFTWARE_VERSION_FLAG_1 = 10012080;
    public static final int SOFTWARE_VERSION_FLAG_2 = 10012081;
    public static final int RELEASE_DATE_FLAG_1 = 10012082;
    public static final int RELEASE_DATE_FLAG_2 = 10012083;
    public static final int COPYRIGHT_FLAG_1 = 10012084;
    public static final int COPYRIGHT_FLAG_2 = 10012085;
    public static final int ABOUT_OPTIONS_FLAG_1 = 10012086;
    public static final int ABOUT_OPTIONS_FLAG_2 = 10012087;
    public static final int PRODUCT_NAME_FLAG_1 = 10012088;
    public static final int PRODUCT_NAME_FLAG_2 = 10012089;
    /**
     * These run upward from 10012417 to RSF_STAGE_ID at 10012440, the highest identifier value in
     * the class.
     */
    public static final int SEND_2_AXES_ID = 10012417;
    public static final int SEND_3_AXES_ID = 10012418;
    public static final int ESTABLISH_STARTUP_ZERO_ID = 10012419;
    public static final int OLD_PASSWORD_ID = 10012420;
    public static final int NEW_PASSWORD_ID = 10012421;
    public static final int CONFIRM_PASSWORD_ID = 10012422;
    public static final int DELIMITER_1 = 10012423;
    public static final int DELIMITER_2 = 10012424;
    public static final int SEND_REPORT_1_ID = 10012425;
    public static final int SEND_REPORT_2_ID = 10012426;
    public static final int Q_RANGE_FLAG_1 = 10012427;
    public static final int Q_RANGE_FLAG_2 = 10012428;
    public static final int MAPPING_OFFSET_1 = 10012429;
    public static final int MAPPING_OFFSET_2 = 10012430;
    public static final int MAPPING_OFFSET_3 = 10012431;
    /**
     * Here only axes 1 to 3 get a pair, 10012432 to 10012437; the AXIS_n_LEC_FLAG set above has
     * four.
     */
    public static final int AXIS_1_SQUARENESS_FLAG_1 = 10012432;
    public static final int AXIS_1_SQUARENESS_FLAG_2 = 10012433;
    public static final int AXIS_2_SQUARENESS_FLAG_1 = 10012434;
    public static final int AXIS_2_SQUARENESS_FLAG_2 = 10012435;
    public static final int AXIS_3_SQUARENESS_FLAG_1 = 10012436;
    public static final int AXIS_3_SQUARENESS_FLAG_2 = 10012437;
    public static final int INCLUDE_NOMINALS_DEVIATIONS_1 = 10012438;
    public static final int INCLUDE_NOMINALS_DEVIATIONS_2 = 10012439;
    public static final int RSF_STAGE_ID = 10012440;

    /**
     * The section value 10012091 is followed by AXIS_n_FLAG_1 = 10012090 + 2n and _2 one more, for
     * n from 1 to 4. For example, n = 4 gives 10012098 and 10012099.
     */
    public static final int AXES_SECTION = 10012091;
    public static final int AXIS_1_FLAG_1 = 10012092;
    public static final int AXIS_1_FLAG_2 = 10012093;
    public static final int AXIS_2_FLAG_1 = 10012094;
    public static final int AXIS_2_FLAG_2 = 10012095;
    public static final int AXIS_3_FLAG_1 = 10012096;
    public static final int AXIS_3_FLAG_2 = 10012097;
    public static final int AXIS_4_FLAG_1 = 10012098;
    public static final int AXIS_4_FLAG_2 = 10012099;
    public static final int AXIS_DIRECTION_FLAG_1 = 10012100;
    public static final int AXIS_DIRECTION_FLAG_2 = 10012101;
    public static final int AXIS_ENCODER_RESOLUTION_1 = 10012102;
    public static final int AXIS_ENCODER_RESOLUTION_2 = 10012103;
    public static final int AXIS_UNITS_1 = 10012104;
    public static final int AXIS_UNITS_2 = 10012105;
    public static final int AXIS_TYPE_1 = 10012106;
    public static final int AXIS_TYPE_2 = 10012107;
    public static final int AXIS_INTERPOLATION_1 = 10012108;
    public static final int AXIS_INTERPOLATION_2 = 10012109;
    public static final int AXIS_STARTUP_ZERO_1 = 10012110;
    public static final int AXIS_STARTUP_ZERO_2 = 10012111;
    public static final int AXIS_MACHINE_ZERO_OFFSET_1 = 10012112;
    public static final int AXIS_MACHINE_ZERO_OFFSET_2 = 10012113;
    /**
     * Like the other _SECTION values, 10012114 is followed by consecutive pairs, here up to
     * AXIS_LABEL_2 at 10012128.
     */
    public static final int MEASURE_SECTION= 10012114;
    public static final int ANNOTATION_FLAG_1 = 10012115;
    public static final int ANNOTATION_FLAG_2 = 10012116;
    public static final int POINT_FEATURE_1 = 10012117;
    public static final int POINT_FEATURE_2 = 10012118;
    public static final int LINE_FEATURE_1 = 10012119;
    public static final int LINE_FEATURE_2 = 10012120;
    public static final int CIRCLE_FEATURE_1 = 10012121;
    public static final int CIRCLE_FEATURE_2 = 10012122;
    public static final int DISTANCE_FEATURE_1 = 10012123;
    public static final int DISTANCE_FEATURE_2 = 10012124;
    public static final int ANGLE_FEATURE_1 = 10012125;
    public static final int ANGLE_FEATURE_2 = 10012126;
    public static final int AXIS_LABEL_1 = 10012127;
    public static final int AXIS_LABEL_2 = 10012128;
    /**
     * The section value is 10012129. MAGNIFICATION_k_FLAG_1 is 10012130 + 2k and _2 one more, so k
     * = 9 gives 10012148 and 10012149. The name and offset pairs follow up to 10012155.
     */
    public static final int OPTICAL_EDGE_SECTION = 10012129;
    public static final int MAGNIFICATION_0_FLAG_1 = 10012130;
    public static final int MAGNIFICATION_0_FLAG_2 = 10012131;
    public static final int MAGNIFICATION_1_FLAG_1 = 10012132;
    public static final int MAGNIFICATION_1_FLAG_2 = 10012133;
    public static final int MAGNIFICATION_2_FLAG_1 = 10012134;
    public static final int MAGNIFICATION_2_FLAG_2 = 10012135;
    public static final int MAGNIFICATION_3_FLAG_1 = 10012136;
    public static final int MAGNIFICATION_3_FLAG_2 = 10012137;
    public static final int MAGNIFICATION_4_FLAG_1 = 10012138;
    public static final int MAGNIFICATION_4_FLAG_2 = 10012139;
    public static final int MAGNIFICATION_5_FLAG_1 = 10012140;
    public static final int MAGNIFICATION_5_FLAG_2 = 10012141;
    public static final int MAGNIFICATION_6_FLAG_1 = 10012142;
    public static final int MAGNIFICATION_6_FLAG_2 = 10012143;
    public static final int MAGNIFICATION_7_FLAG_1 = 10012144;
    public static final int MAGNIFICATION_7_FLAG_2 = 10012145;
    public static final int MAGNIFICATION_8_FLAG_1 = 10012146;
    public static final int MAGNIFICATION_8_FLAG_2 = 10012147;
    public static final int MAGNIFICATION_9_FLAG_1 = 10012148;
    public static final int MAGNIFICATION_9_FLAG_2 = 10012149;
    public static final int MAGNIFICATION_NAME_1 = 10012150;
    public static final int MAGNIFICATION_NAME_2 = 10012151;
    public static final int MAGNIFICATION_X_OFFSET_1 = 10012152;
    public static final int MAGNIFICATION_X_OFFSET_2 = 10012153;
    public static final int MAGNIFICATION_Y_OFFSET_1 = 10012154;
    public static final int MAGNIFICATION_Y_OFFSET_2 = 10012155;

    /**
     * 10012369/70 leave 10012371 for OUTPUT_FEATURES_ID, declared at the end of the class.
     */
    public static final int ORIENTATION_ENABLED_1 = 10012369;
    public static final int ORIENTATION_ENABLED_2 = 10012370;

    public static final int LANGUAGES_ENABLED_1 = 10012372;
    public static final int LANGUAGES_ENABLED_2 = 10012373;
    /**
     * The reference-mark identifiers run from 10012374 to 10012385: three pairs, then two triples.
     */
    public static final int REFERENCE_MARK_DIRECTION_FLAG_1 = 10012374;
    public static final int REFERENCE_MARK_DIRECTION_FLAG_2 = 10012375;
    public static final int REFERENCE_MARK_SOURCE_FLAG_1 = 10012376;
    public static final int REFERENCE_MARK_SOURCE_FLAG_2 = 10012377;
    public static final int REFERENCE_MARK_IS_ANGULAR_FLAG_1 = 10012378;
    public static final int REFERENCE_MARK_IS_ANGULAR_FLAG_2 = 10012379;
    public static final int REFERENCE_MARK_PITCH_1 = 10012380;
    public static final int REFERENCE_MARK_PITCH_2 = 10012381;
    public static final int REFERENCE_MARK_PITCH_3 = 10012382;
    public static final int REFERENCE_MARK_FIXED_INCREMENT_1 = 10012383;
    public static final int REFERENCE_MARK_FIXED_INCREMENT_2 = 10012384;
    public static final int REFERENCE_MARK_FIXED_INCREMENT_3 = 10012385;
    /**
     * 10012387/8 sit between LAUNCHER_ID 10012386 and the DRO_DIAGNOSTICS triple at 10012389 to
     * 10012391.
     */
    public static final int REPORT_ERRORS_FLAG_1 = 10012387;
    public static final int REPORT_ERRORS_FLAG_2 = 10012388;
    public static final int SN_FLAG_1 = 10012396;
    public static final int SN_FLAG_2 = 10012397;
    /**
     * Declared in falling order, but the values rise: CROSS_CAL 10012392, READ 10012393, WRITE
     * 10012394.
     */
    public static final int WRITE_LICENSE_ID = 10012394;
    public static final int READ_LICENSE_ID = 10012393;
    public static final int CROSS_CAL_ID = 10012392;
    /**
     * The print section and its entries take 10012398 to 10012403, just before DIVIDER_1_ID at
     * 10012404.
     */
    public static final int PRINT_SECTION = 10012398;
    public static final int PRINT_TITLE_1 = 10012399;
    public static final int PRINT_TITLE_2 = 10012400;
    public static final int PRINT_TITLE_3 = 10012401;
    public static final int INCLUDE_DATE_TIME_1 = 10012402;
    public static final int INCLUDE_DATE_TIME_2 = 10012403;

    /**
     * 10012362 to 10012368 run without a gap; STARTUP_NEXT_ID 10012368 is directly followed by
     * ORIENTATION_ENABLED_1 at 10012369.
     */
    public static final int PRINT_FEATURES_1_ID = 10012362;
    public static final int PRINT_FEATURES_2_ID = 10012363;
    public static final int PRINT_FEATURES_ID = 10012364;
    public static final int STARTUP_MESSAGE_ID = 10012365;
    public static final int STARTUP_QUIT_ID = 10012366;
    public static final int STARTUP_DONE_ID = 10012367;
    public static final int STARTUP_NEXT_ID = 10012368;
    public static final int OUTPUT_FEATURES_ID = 10012371;






}
