/*
 * Holds compile-time integer identifiers for string resources, one public static final int per
 * resource name, so code can refer to a string by field rather than by raw number; the class has
 * no state or behavior beyond these constants.
 */
package com.bumptech.glide.integration.okhttp;

public final class R$string {

    /**
     * The first 27 constants run consecutively from 0x7f0e0000 to 0x7f0e001a, each one greater
     * than the one before it.
     */
    public final static int abc_action_bar_home_description    = 0x7f0e0000;
    public final static int abc_action_bar_up_description      = 0x7f0e0001;
    public final static int abc_action_menu_overflow_description = 0x7f0e0002;
    public final static int abc_action_mode_done               = 0x7f0e0003;
    public final static int abc_activity_chooser_view_see_all  = 0x7f0e0004;
    public final static int abc_activitychooserview_choose_application = 0x7f0e0005;
    public final static int abc_capital_off                    = 0x7f0e0006;
    public final static int abc_capital_on                     = 0x7f0e0007;
    public final static int abc_menu_alt_shortcut_label        = 0x7f0e0008;
    public final static int abc_menu_ctrl_shortcut_label       = 0x7f0e0009;
    public final static int abc_menu_delete_shortcut_label     = 0x7f0e000a;
    public final static int abc_menu_enter_shortcut_label      = 0x7f0e000b;
    public final static int abc_menu_function_shortcut_label   = 0x7f0e000c;
    public final static int abc_menu_meta_shortcut_label       = 0x7f0e000d;
    public final static int abc_menu_shift_shortcut_label      = 0x7f0e000e;
    public final static int abc_menu_space_shortcut_label      = 0x7f0e000f;
    public final static int abc_menu_sym_shortcut_label        = 0x7f0e0010;
    public final static int abc_prepend_shortcut_label         = 0x7f0e0011;
    public final static int abc_search_hint                    = 0x7f0e0012;
    public final static int abc_searchview_description_clear   = 0x7f0e0013;
    public final static int abc_searchview_description_query   = 0x7f0e0014;
    public final static int abc_searchview_description_search  = 0x7f0e0015;
    public final static int abc_searchview_description_submit  = 0x7f0e0016;
    public final static int abc_searchview_description_voice   = 0x7f0e0017;
    public final static int abc_shareactionprovider_share_with = 0x7f0e0018;
    public final static int abc_shareactionprovider_share_with_application = 0x7f0e0019;
    public final static int abc_toolbar_collapse_description   = 0x7f0e001a;
    /**
     * These last two values jump ahead of the block above and are not adjacent to each other, so
     * callers should use the field names rather than compute an identifier from a neighbouring
     * one.
     */
    public final static int search_menu_title                  = 0x7f0e00a1;
    public final static int status_bar_notification_info_overflow = 0x7f0e00a5;

    /**
     * The private constructor blocks instantiation. Because each field is a static final primitive
     * set to a constant, Java inlines its value into referencing code, so changing a value
     * requires recompiling every caller.
     */
    private R$string() {}
}
