package com.evmelin.dreye.el.makesentence;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int shake=0x7f040001;
    }
    public static final class array {
        public static final int scores=0x7f050000;
    }
    public static final class attr {
        public static final int focused_icon=0x7f010002;
        public static final int icon=0x7f010001;
        public static final int text=0x7f010000;
        public static final int bottomBright=0x7f01000a;
        public static final int bottomDark=0x7f010006;
        public static final int bottomMedium=0x7f01000b;
        public static final int centerBright=0x7f010009;
        public static final int centerDark=0x7f010005;
        public static final int centerMedium=0x7f01000c;
        public static final int fullBright=0x7f010007;
        public static final int fullDark=0x7f010003;
        public static final int topBright=0x7f010008;
        public static final int topDark=0x7f010004;
    }
    public static final class color {
        public static final int chart_bar=0x7f060000;
        public static final int chart_line=0x7f060008;
        public static final int chart_userdata_text=0x7f060007;
        public static final int cell_text=0x7f060005;
        public static final int default_text=0x7f060006;
        public static final int exer_tip_text=0x7f060002;
        public static final int iconbutton_text=0x7f060001;
        public static final int list_text=0x7f060004;
        public static final int title_text=0x7f060009;
        public static final int white=0x7f060003;
    }
    public static final class dimen {
        public static final int app_height=0x7f070001;
        public static final int app_width=0x7f070000;
        public static final int bottom_height=0x7f070002;
        public static final int big_padding=0x7f070003;
        public static final int small_fontsize=0x7f070004;
        public static final int big_fontsize=0x7f070005;
        public static final int top_height=0x7f070006;
        public static final int exer_tip_height=0x7f070007;
        public static final int exer_trans_height=0x7f070008;
        public static final int exer_desc_height=0x7f070009;
        public static final int exer_x_offset=0x7f07000a;
        public static final int listitem_leftpadding=0x7f07000b;
        public static final int gram_name_minwidth=0x7f07000c;
        public static final int button_height=0x7f07000d;
        public static final int normal_padding=0x7f07000e;
        public static final int normal_font=0x7f07000f;
    }
    public static final class drawable {
        public static final int an_3=0x7f020000;
        public static final int an_3_f2=0x7f020001;
        public static final int an_3_f3=0x7f020002;
        public static final int an_3_f4=0x7f020003;
        public static final int ba=0x7f020004;
        public static final int ba_f2=0x7f020005;
        public static final int ba_f3=0x7f020006;
        public static final int ba_f4=0x7f020007;
        public static final int back=0x7f020008;
        public static final int back_focused_static=0x7f020009;
        public static final int back_pressed_static=0x7f02000a;
        public static final int backgo=0x7f02000b;
        public static final int bt=0x7f02000c;
        public static final int bt_f2=0x7f02000d;
        public static final int bt_f3=0x7f02000e;
        public static final int bt_f4=0x7f02000f;
        public static final int button_back=0x7f020010;
        public static final int check_ng=0x7f020011;
        public static final int check_ok=0x7f020012;
        public static final int checkbox_back=0x7f020013;
        public static final int checkbox_disable_background=0x7f020014;
        public static final int checkbox_off_background=0x7f020015;
        public static final int checkbox_off_background_focus_yellow=0x7f020016;
        public static final int checkbox_on_background=0x7f020017;
        public static final int checkbox_on_background_focus_yellow=0x7f020018;
        public static final int dialog_divider_horizontal_light=0x7f020019;
        public static final int dropdown=0x7f02001a;
        public static final int goback=0x7f02001b;
        public static final int icon=0x7f02001c;
        public static final int icon_f2=0x7f02001d;
        public static final int icon_f3=0x7f02001e;
        public static final int icon_f4=0x7f02001f;
        public static final int makesentence=0x7f020020;
        public static final int makesentence_48=0x7f020021;
        public static final int panel_background=0x7f020022;
        public static final int right=0x7f020023;
        public static final int tab1=0x7f020024;
        public static final int tab2=0x7f020025;
        public static final int tab3=0x7f020026;
        public static final int tab4=0x7f020027;
        public static final int w_button_first=0x7f020028;
        public static final int wf_line=0x7f020029;
        public static final int ycz01=0x7f02002a;
        public static final int ycz01_f2=0x7f02002b;
        public static final int ycz02=0x7f02002c;
        public static final int ycz02_f2=0x7f02002d;
        public static final int ycz03=0x7f02002e;
        public static final int ycz03_f2=0x7f02002f;
        public static final int ycz04=0x7f020030;
        public static final int ycz04_f2=0x7f020031;
        public static final int ycz05=0x7f020032;
        public static final int ycz_di=0x7f020033;
        public static final int yjb01=0x7f020034;
        public static final int yjb01_f2=0x7f020035;
        public static final int yjb01_f3=0x7f020036;
        public static final int yjb01_f4=0x7f020037;
        public static final int yjb01_selector=0x7f020038;
        public static final int yjb02=0x7f020039;
        public static final int yjb02_f2=0x7f02003a;
        public static final int yjb02_f3=0x7f02003b;
        public static final int yjb02_f4=0x7f02003c;
        public static final int yjb02_selector=0x7f02003d;
        public static final int yjb03=0x7f02003e;
        public static final int yjb03_f2=0x7f02003f;
        public static final int yjb03_f3=0x7f020040;
        public static final int yjb03_f4=0x7f020041;
        public static final int yjb03_selector=0x7f020042;
        public static final int yjb04=0x7f020043;
        public static final int yjb04_f2=0x7f020044;
        public static final int yjb04_f3=0x7f020045;
        public static final int yjb04_f4=0x7f020046;
        public static final int yjb04_selector=0x7f020047;
        public static final int yjb05=0x7f020048;
        public static final int yjb05_f2=0x7f020049;
        public static final int yjb05_f3=0x7f02004a;
        public static final int yjb05_f4=0x7f02004b;
        public static final int yjb05_selector=0x7f02004c;
        public static final int yjb06=0x7f02004d;
        public static final int yjb06_f2=0x7f02004e;
        public static final int yjb06_f3=0x7f02004f;
        public static final int yjb06_f4=0x7f020050;
        public static final int yjb06_selector=0x7f020051;
        public static final int yjb_di=0x7f020052;
        public static final int yms_01=0x7f020053;
        public static final int yms_01_f2=0x7f020054;
        public static final int yms_01_f3=0x7f020055;
        public static final int yms_01_f4=0x7f020056;
        public static final int yms_02=0x7f020057;
        public static final int yms_02_f2=0x7f020058;
        public static final int yms_02_f3=0x7f020059;
        public static final int yms_02_f4=0x7f02005a;
        public static final int yms_03=0x7f02005b;
        public static final int yms_03_f2=0x7f02005c;
        public static final int yms_03_f3=0x7f02005d;
        public static final int yms_03_f4=0x7f02005e;
        public static final int yms_di=0x7f02005f;
        public static final int ysy_di=0x7f020060;
        public static final int ytb_jg=0x7f020061;
        public static final int ytb_sq=0x7f020062;
        public static final int ytb_zt=0x7f020063;
        public static final int ytz01=0x7f020064;
        public static final int ytz01_f2=0x7f020065;
        public static final int ytz01_f3=0x7f020066;
        public static final int ytz01_f4=0x7f020067;
        public static final int ytz02=0x7f020068;
        public static final int ytz02_f2=0x7f020069;
        public static final int ytz02_f3=0x7f02006a;
        public static final int ytz02_f4=0x7f02006b;
        public static final int ytz03=0x7f02006c;
        public static final int ytz03_f2=0x7f02006d;
        public static final int ytz03_f3=0x7f02006e;
        public static final int ytz03_f4=0x7f02006f;
        public static final int ytz_di=0x7f020070;
        public static final int yw01=0x7f020071;
        public static final int yw01_f2=0x7f020072;
        public static final int yw01_f3=0x7f020073;
        public static final int yw01_f4=0x7f020074;
        public static final int yw02=0x7f020075;
        public static final int yw02_f2=0x7f020076;
        public static final int yw02_f3=0x7f020077;
        public static final int yw02_f4=0x7f020078;
        public static final int yw03=0x7f020079;
        public static final int yw03_f2=0x7f02007a;
        public static final int yw03_f3=0x7f02007b;
        public static final int yw03_f4=0x7f02007c;
        public static final int yw_background=0x7f02007d;
        public static final int yw_time=0x7f02007e;
        public static final int yzt_di=0x7f02007f;
        public static final int yzt_t=0x7f020080;
        public static final int zj_48=0x7f020081;
        public static final int zj_64=0x7f020082;
    }
    public static final class id {
        public static final int Button01=0x7f0a002f;
        public static final int Button02=0x7f0a0030;
        public static final int Button03=0x7f0a0031;
        public static final int Button_Level_1=0x7f0a0028;
        public static final int Button_Level_2=0x7f0a0029;
        public static final int Button_Level_3=0x7f0a002a;
        public static final int Button_Level_4=0x7f0a002b;
        public static final int Button_Level_5=0x7f0a002c;
        public static final int Button_Level_6=0x7f0a002d;
        public static final int alertTitle=0x7f0a0011;
        public static final int alert_title=0x7f0a0004;
        public static final int app_title_view=0x7f0a0021;
        public static final int button1=0x7f0a000b;
        public static final int button2=0x7f0a000d;
        public static final int button3=0x7f0a000c;
        public static final int buttonPanel=0x7f0a0015;
        public static final int button_panel=0x7f0a0009;
        public static final int chartview_1=0x7f0a0047;
        public static final int chartview_left_button=0x7f0a0046;
        public static final int chartview_right_button=0x7f0a0048;
        public static final int content1=0x7f0a003b;
        public static final int content2=0x7f0a0045;
        public static final int content3=0x7f0a0049;
        public static final int contentPanel=0x7f0a0013;
        public static final int content_panel=0x7f0a0006;
        public static final int counter_image_view=0x7f0a0018;
        public static final int desc_view=0x7f0a001f;
        public static final int exer_add_button=0x7f0a0025;
        public static final int exer_check_view=0x7f0a001d;
        public static final int exer_counter_view=0x7f0a0019;
        public static final int exer_next_button=0x7f0a0022;
        public static final int exer_pause_button=0x7f0a0024;
        public static final int exer_sentence_view=0x7f0a001e;
        public static final int exer_sound_button=0x7f0a0023;
        public static final int exit_button=0x7f0a0020;
        public static final int icon=0x7f0a0003;
        public static final int image=0x7f0a0026;
        public static final int leftSpacer=0x7f0a0016;
        public static final int left_spacer=0x7f0a000a;
        public static final int level_restart_button=0x7f0a002e;
        public static final int mark_delall_button=0x7f0a0037;
        public static final int mark_edit_checkbox=0x7f0a0036;
        public static final int message=0x7f0a0008;
        public static final int parentPanel=0x7f0a000f;
        public static final int parent_panel=0x7f0a0000;
        public static final int practice_grammar=0x7f0a0033;
        public static final int practice_list_item=0x7f0a0038;
        public static final int practice_list_row_button=0x7f0a0039;
        public static final int practice_list_row_textview=0x7f0a003a;
        public static final int practice_listview=0x7f0a0035;
        public static final int practice_mark=0x7f0a0034;
        public static final int practice_pattern=0x7f0a0032;
        public static final int result_view=0x7f0a001a;
        public static final int rightSpacer=0x7f0a0017;
        public static final int right_spacer=0x7f0a000e;
        public static final int scrollView=0x7f0a0014;
        public static final int scrollview=0x7f0a0007;
        public static final int statistics_1=0x7f0a003c;
        public static final int statistics_2=0x7f0a004a;
        public static final int statistics_curr_count_view=0x7f0a0042;
        public static final int statistics_curr_rightrate_view=0x7f0a0043;
        public static final int statistics_curr_score_view=0x7f0a0044;
        public static final int statistics_curr_time_view=0x7f0a0041;
        public static final int statistics_grammar_none_view=0x7f0a004c;
        public static final int statistics_grammar_notskilled_view=0x7f0a004d;
        public static final int statistics_grammar_skilled_view=0x7f0a004b;
        public static final int statistics_pattern_none_view=0x7f0a004f;
        public static final int statistics_pattern_notskilled_view=0x7f0a0050;
        public static final int statistics_pattern_skilled_view=0x7f0a004e;
        public static final int statistics_total_count_view=0x7f0a003e;
        public static final int statistics_total_rightrate_view=0x7f0a003f;
        public static final int statistics_total_score_view=0x7f0a0040;
        public static final int statistics_total_time_view=0x7f0a003d;
        public static final int text=0x7f0a0027;
        public static final int tip_view=0x7f0a001b;
        public static final int titleDivider=0x7f0a0012;
        public static final int title_divider=0x7f0a0005;
        public static final int title_template=0x7f0a0002;
        public static final int topPanel=0x7f0a0010;
        public static final int top_panel=0x7f0a0001;
        public static final int trans_view=0x7f0a001c;
    }
    public static final class layout {
        public static final int about_dialog=0x7f030000;
        public static final int alert_dialog=0x7f030001;
        public static final int exercise=0x7f030002;
        public static final int icon_image=0x7f030003;
        public static final int icon_text=0x7f030004;
        public static final int level=0x7f030005;
        public static final int main=0x7f030006;
        public static final int practice=0x7f030007;
        public static final int practice_list=0x7f030008;
        public static final int practice_list_row=0x7f030009;
        public static final int practice_list_row_button=0x7f03000a;
        public static final int practice_list_row_textview=0x7f03000b;
        public static final int simple_list_item_single_choice=0x7f03000c;
        public static final int statistics_tabs=0x7f03000d;
    }
    public static final class string {
        public static final int FN_F1=0x7f080005;
        public static final int IDS_TIMESPAN1=0x7f080047;
        public static final int IDS_TIMESPAN2=0x7f080048;
        public static final int about_info=0x7f08004e;
        public static final int alertdialog_cancel=0x7f080016;
        public static final int alertdialog_ok=0x7f080015;
        public static final int app_name=0x7f080000;
        public static final int exer_add_button=0x7f080010;
        public static final int exer_alertdialog_add_tip=0x7f080012;
        public static final int exer_alertdialog_breakoff_tip=0x7f080014;
        public static final int exer_alertdialog_pause_tip=0x7f080013;
        public static final int exer_alertdialog_return=0x7f080017;
        public static final int exer_answer_format=0x7f08000d;
        public static final int exer_answer_right=0x7f08001c;
        public static final int exer_answer_title=0x7f08001b;
        public static final int exer_answer_wrong=0x7f08001d;
        public static final int exer_next_button=0x7f08000e;
        public static final int exer_pause_button=0x7f080011;
        public static final int exer_sound_button=0x7f08000f;
        public static final int exer_tip1=0x7f08000b;
        public static final int exer_tip2=0x7f08000c;
        public static final int exer_upgrade_next=0x7f080019;
        public static final int exer_upgrade_over=0x7f08001a;
        public static final int exer_upgrade_title=0x7f080018;
        public static final int exer_useranswer=0x7f08001e;
        public static final int exercise_title=0x7f080008;
        public static final int exit_return=0x7f080007;
        public static final int level_restart_button=0x7f080021;
        public static final int level_restart_tip=0x7f080022;
        public static final int level_tip=0x7f080020;
        public static final int level_title=0x7f08001f;
        public static final int mark_action_title=0x7f080028;
        public static final int mark_alertdialog_del_tip=0x7f08002b;
        public static final int mark_delall_button=0x7f080027;
        public static final int mark_edit_checkbox=0x7f080026;
        public static final int mark_help_tip=0x7f080029;
        public static final int mark_help_tip2=0x7f08002a;
        public static final int num_1=0x7f080001;
        public static final int num_2=0x7f080002;
        public static final int num_3=0x7f080003;
        public static final int num_4=0x7f080004;
        public static final int one_shot_received=0x7f080049;
        public static final int practice_grammar_title=0x7f080024;
        public static final int practice_mark_title=0x7f080025;
        public static final int practice_pattern_title=0x7f080023;
        public static final int practice_title=0x7f080009;
        public static final int statistics_2_table_col_1=0x7f080037;
        public static final int statistics_2_table_col_2=0x7f080038;
        public static final int statistics_2_table_col_3=0x7f080039;
        public static final int statistics_2_table_col_4=0x7f08003a;
        public static final int statistics_2_table_flag_1=0x7f08003b;
        public static final int statistics_2_table_flag_2=0x7f08003c;
        public static final int statistics_2_table_flag_3=0x7f08003d;
        public static final int statistics_2_table_flag_4=0x7f08003e;
        public static final int statistics_button_0=0x7f08002c;
        public static final int statistics_button_1=0x7f08002d;
        public static final int statistics_button_2=0x7f08002e;
        public static final int statistics_button_3=0x7f08002f;
        public static final int statistics_chart_count_tilte=0x7f080041;
        public static final int statistics_chart_left=0x7f080042;
        public static final int statistics_chart_right=0x7f080043;
        public static final int statistics_chart_right_tilte=0x7f08003f;
        public static final int statistics_chart_score_tilte=0x7f080040;
        public static final int statistics_table_col_1=0x7f080030;
        public static final int statistics_table_col_2=0x7f080031;
        public static final int statistics_table_col_3=0x7f080032;
        public static final int statistics_table_col_4=0x7f080033;
        public static final int statistics_table_col_5=0x7f080034;
        public static final int statistics_table_flag_1=0x7f080035;
        public static final int statistics_table_flag_2=0x7f080036;
        public static final int statistics_title=0x7f08000a;
        public static final int status_practice_format=0x7f080045;
        public static final int status_practicelist_format=0x7f080046;
        public static final int status_result_format=0x7f080044;
        public static final int versionName=0x7f08004c;
        public static final int version_SC=0x7f08004a;
        public static final int version_TC=0x7f08004b;
        public static final int w_bT_About=0x7f08004d;
        public static final int warning=0x7f080006;
    }
    public static final class style {
        public static final int Theme_ButtonStyle=0x7f090017;
        public static final int alert_dialog=0x7f090018;
        public static final int listView_TextAppearance=0x7f090016;
        public static final int CustomTheme=0x7f090019;
        public static final int app_layout=0x7f090009;
        public static final int statistics_table_title_row=0x7f090012;
        public static final int bottom_layout=0x7f09000b;
        public static final int statistics_table_cell=0x7f090015;
        public static final int statistics_table_title=0x7f090014;
        public static final int big_view=0x7f090001;
        public static final int counter_image_view=0x7f090007;
        public static final int normal_button=0x7f09000f;
        public static final int ninepatch_button=0x7f09000e;
        public static final int statistics_table_layout=0x7f090011;
        public static final int icon_button=0x7f09000c;
        public static final int statistics_table_data_row=0x7f090013;
        public static final int top_layout=0x7f09000a;
        public static final int icon_line=0x7f09000d;
        public static final int mark_edit_checkbox=0x7f090010;
        public static final int app_title_view=0x7f090006;
        public static final int result_view=0x7f090005;
        public static final int status_view=0x7f090004;
        public static final int thin_view=0x7f090000;
        public static final int wide_view=0x7f090002;
        public static final int small_view=0x7f090003;
        public static final int counter_view=0x7f090008;
    }
    public static final class styleable {
        /** Attributes that can be used with a AlertDialog.
           @see #AlertDialog_bottomBright
           @see #AlertDialog_bottomDark
           @see #AlertDialog_bottomMedium
           @see #AlertDialog_centerBright
           @see #AlertDialog_centerDark
           @see #AlertDialog_centerMedium
           @see #AlertDialog_fullBright
           @see #AlertDialog_fullDark
           @see #AlertDialog_topBright
           @see #AlertDialog_topDark
         */
        public static final int[] AlertDialog = {
            0x7f010003,     0x7f010004,     0x7f010005,     0x7f010006,
            0x7f010007,     0x7f010008,     0x7f010009,     0x7f01000a,
            0x7f01000b,     0x7f01000c
        };
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#bottomBright}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:bottomBright
        */
        public static final int AlertDialog_bottomBright = 7;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#bottomDark}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:bottomDark
        */
        public static final int AlertDialog_bottomDark = 3;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#bottomMedium}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:bottomMedium
        */
        public static final int AlertDialog_bottomMedium = 8;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#centerBright}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:centerBright
        */
        public static final int AlertDialog_centerBright = 6;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#centerDark}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:centerDark
        */
        public static final int AlertDialog_centerDark = 2;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#centerMedium}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:centerMedium
        */
        public static final int AlertDialog_centerMedium = 9;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#fullBright}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:fullBright
        */
        public static final int AlertDialog_fullBright = 4;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#fullDark}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:fullDark
        */
        public static final int AlertDialog_fullDark = 0;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#topBright}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:topBright
        */
        public static final int AlertDialog_topBright = 5;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#topDark}
          attribute's value can be found in the {@link #AlertDialog} array.
          @attr name com.evmelin.dreye.el.makesentence:topDark
        */
        public static final int AlertDialog_topDark = 1;
        /** Attributes that can be used with a IconButton.
           @see #IconButton_focused_icon
           @see #IconButton_icon
           @see #IconButton_text
         */
        public static final int[] IconButton = {
            0x7f010000,     0x7f010001,     0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#focused_icon}
          attribute's value can be found in the {@link #IconButton} array.
          @attr name com.evmelin.dreye.el.makesentence:focused_icon
        */
        public static final int IconButton_focused_icon = 2;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#icon}
          attribute's value can be found in the {@link #IconButton} array.
          @attr name com.evmelin.dreye.el.makesentence:icon
        */
        public static final int IconButton_icon = 1;
        /**
          <p>This symbol is the offset where the {@link com.evmelin.dreye.el.makesentence.R.attr#text}
          attribute's value can be found in the {@link #IconButton} array.
          @attr name com.evmelin.dreye.el.makesentence:text
        */
        public static final int IconButton_text = 0;
    };
}
