/*
 * Holds one int constant per drawable name, each a distinct number in one ascending run, so other
 * code can name a drawable by field instead of by raw number. The class has no state beyond these
 * constants and cannot be instantiated, so every use is a static read such as R$drawable.main_bg.
 * Each field is a compile-time constant, so javac copies its value into every class that reads it.
 * A changed value therefore reaches those callers only after they are recompiled too.
 */
package com.zalvetor;

/**
 * Names are listed in character order, and the values climb by exactly one in that same order. For
 * example, abc_vector_test is followed by bg_dec_dialog_btn_focus. Because the run has no gaps,
 * slotting a new name into the middle while keeping it gap-free would shift the value of every
 * later field by one.
 */
public final class R$drawable {

  /**
   * This is the only constructor and it is private, so no instance can be made from outside the
   * class. Nothing here is per-instance anyway.
   */
  private R$drawable() {
  }

  /**
   * The first value is 2131230721, which is 0x7F080001 in hex. In Android's resource ID layout,
   * the high 16 bits (0x7F08) are shared by every field below and the low 16 bits count up from 1.
   * This field is entry 1, and each later field is the previous value plus one. So a field's entry
   * is its value minus 2131230720.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230721;

  public static final int abc_action_bar_item_background_material = 2131230722;

  public static final int abc_btn_borderless_material = 2131230723;

  public static final int abc_btn_check_material = 2131230724;

  public static final int abc_btn_check_material_anim = 2131230725;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230726;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230727;

  public static final int abc_btn_colored_material = 2131230728;

  public static final int abc_btn_default_mtrl_shape = 2131230729;

  public static final int abc_btn_radio_material = 2131230730;

  public static final int abc_btn_radio_material_anim = 2131230731;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230733;

  /**
   * Numeric suffixes such as _00001 and _00012 are plain parts of two distinct names. Ordering is
   * by character, so _00001 comes before _00012, and the values follow: entry 14 (0x0E), then
   * entry 15 (0x0F).
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230734;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230735;

  public static final int abc_cab_background_internal_bg = 2131230736;

  public static final int abc_cab_background_top_material = 2131230737;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230738;

  public static final int abc_control_background_material = 2131230739;

  public static final int abc_dialog_material_background = 2131230740;

  public static final int abc_edit_text_material = 2131230741;

  public static final int abc_ic_ab_back_material = 2131230742;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230743;

  public static final int abc_ic_clear_material = 2131230744;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230745;

  public static final int abc_ic_go_search_api_material = 2131230746;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230747;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230748;

  public static final int abc_ic_menu_overflow_material = 2131230749;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230750;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230751;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230752;

  public static final int abc_ic_search_api_material = 2131230753;

  public static final int abc_ic_voice_search_api_material = 2131230754;

  public static final int abc_item_background_holo_dark = 2131230755;

  public static final int abc_item_background_holo_light = 2131230756;

  public static final int abc_list_divider_material = 2131230757;

  public static final int abc_list_divider_mtrl_alpha = 2131230758;

  public static final int abc_list_focused_holo = 2131230759;

  public static final int abc_list_longpressed_holo = 2131230760;

  public static final int abc_list_pressed_holo_dark = 2131230761;

  public static final int abc_list_pressed_holo_light = 2131230762;

  /**
   * These two names differ only in the trailing dark or light, and they sort in that order. The
   * resulting values, 2131230763 and 2131230764, are entries 43 and 44.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 2131230763;

  public static final int abc_list_selector_background_transition_holo_light = 2131230764;

  public static final int abc_list_selector_disabled_holo_dark = 2131230765;

  public static final int abc_list_selector_disabled_holo_light = 2131230766;

  public static final int abc_list_selector_holo_dark = 2131230767;

  public static final int abc_list_selector_holo_light = 2131230768;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230769;

  public static final int abc_popup_background_mtrl_mult = 2131230770;

  public static final int abc_ratingbar_indicator_material = 2131230771;

  public static final int abc_ratingbar_material = 2131230772;

  public static final int abc_ratingbar_small_material = 2131230773;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230774;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230775;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230776;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230777;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230778;

  public static final int abc_seekbar_thumb_material = 2131230779;

  public static final int abc_seekbar_tick_mark_material = 2131230780;

  public static final int abc_seekbar_track_material = 2131230781;

  public static final int abc_spinner_mtrl_am_alpha = 2131230782;

  public static final int abc_spinner_textfield_background_material = 2131230783;

  public static final int abc_star_black_48dp = 2131230784;

  public static final int abc_star_half_black_48dp = 2131230785;

  public static final int abc_switch_thumb_material = 2131230786;

  public static final int abc_switch_track_mtrl_alpha = 2131230787;

  public static final int abc_tab_indicator_material = 2131230788;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230789;

  public static final int abc_text_cursor_material = 2131230790;

  public static final int abc_text_select_handle_left_mtrl = 2131230791;

  public static final int abc_text_select_handle_middle_mtrl = 2131230792;

  public static final int abc_text_select_handle_right_mtrl = 2131230793;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230794;

  public static final int abc_textfield_default_mtrl_alpha = 2131230795;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230796;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230797;

  public static final int abc_textfield_search_material = 2131230798;

  /**
   * This is the last abc_ name, at 2131230799, which is entry 79 (0x4F). Since the run began at
   * entry 1, the abc_ prefix covers exactly 79 constants.
   */
  public static final int abc_vector_test = 2131230799;

  /**
   * The bg_ names start right after, at 2131230800, which is entry 80 (0x50). No value is skipped
   * where the prefix changes, so the numbering does not group by prefix. It depends only on
   * position in the sorted list.
   */
  public static final int bg_dec_dialog_btn_focus = 2131230800;

  public static final int bg_dec_dialog_btn_sel = 2131230801;

  public static final int bg_dec_dialog_btn_unfocus = 2131230802;

  public static final int bg_edittext = 2131230803;

  public static final int bg_edittext_focused = 2131230804;

  public static final int bg_edittext_normal = 2131230805;

  public static final int bg_mask = 2131230806;

  public static final int bg_seek_controller = 2131230807;

  public static final int bg_seek_time = 2131230808;

  public static final int bg_t9_default = 2131230809;

  public static final int bg_t9_down = 2131230810;

  public static final int bg_t9_left = 2131230811;

  public static final int bg_t9_middle = 2131230812;

  public static final int bg_t9_right = 2131230813;

  public static final int bg_t9_up = 2131230814;

  /**
   * The btn_checkbox_ and btn_radio_ pairs mix still states with names ending in _animation. Each
   * is its own entry with its own value, for example 2131230815 (entry 95) for the checked state
   * and 2131230816 (entry 96) for the checked-to-unchecked animation.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230815;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230816;

  public static final int btn_checkbox_unchecked_mtrl = 2131230817;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230818;

  public static final int btn_radio_off_mtrl = 2131230819;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230820;

  public static final int btn_radio_on_mtrl = 2131230821;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230822;

  /**
   * button_ names sort after btn_ names because 'u' comes after 't' in the second letter. That is
   * why button_focused takes entry 103 (2131230823) rather than sitting next to the btn_ group by
   * meaning.
   */
  public static final int button_focused = 2131230823;

  public static final int button_normal = 2131230824;

  public static final int button_press = 2131230825;

  public static final int button_state = 2131230826;

  public static final int c_col = 2131230827;

  public static final int card_bg = 2131230828;

  public static final int detail_play_tips_bg = 2131230829;

  public static final int details_btn_bg = 2131230830;

  public static final int focus_2 = 2131230831;

  public static final int ic_launcher_foreground = 2131230832;

  public static final int ic_liv_left = 2131230833;

  public static final int ic_liv_right = 2131230834;

  public static final int ic_liv_stop = 2131230835;

  public static final int ic_sm_right = 2131230836;

  public static final int ic_stat_pause = 2131230837;

  public static final int ic_stat_stop = 2131230838;

  public static final int juji_focus = 2131230839;

  public static final int juji_nofocus = 2131230840;

  public static final int kttv_vipcharge_bg_video_progress_bar_comm = 2131230841;

  public static final int linkvod = 2131230842;

  public static final int login_msg_bg = 2131230843;

  public static final int login_msg_root_bg = 2131230844;

  public static final int main_bg = 2131230845;

  public static final int main_bg_img4 = 2131230846;

  public static final int main_kind_bg = 2131230847;

  public static final int main_list_bg = 2131230848;

  public static final int main_menu_bg = 2131230849;

  public static final int main_menu_btn_bg = 2131230850;

  public static final int main_movie_item_bg = 2131230851;

  public static final int new_password_edit_v_bg = 2131230852;

  /**
   * The notification_ names plus notify_panel_notification_icon_bg make up 12 consecutive fields.
   * They run from 2131230853 to 2131230864, which are entries 133 through 144.
   */
  public static final int notification_action_background = 2131230853;

  public static final int notification_bg = 2131230854;

  public static final int notification_bg_low = 2131230855;

  public static final int notification_bg_low_normal = 2131230856;

  public static final int notification_bg_low_pressed = 2131230857;

  public static final int notification_bg_normal = 2131230858;

  public static final int notification_bg_normal_pressed = 2131230859;

  public static final int notification_icon_background = 2131230860;

  public static final int notification_template_icon_bg = 2131230861;

  public static final int notification_template_icon_low_bg = 2131230862;

  public static final int notification_tile_bg = 2131230863;

  public static final int notify_panel_notification_icon_bg = 2131230864;

  public static final int play_logo = 2131230865;

  public static final int properties_bg = 2131230866;

  public static final int quit_but_focus_botton = 2131230867;

  public static final int quit_but_normal_botton = 2131230868;

  public static final int quit_window_but_bg = 2131230869;

  public static final int relief_main_bg = 2131230870;

  public static final int relief_text_border = 2131230871;

  /**
   * The search_ names run from entry 152 (2131230872) to entry 158 (2131230878), which is seven
   * constants. search_backspace and search_clear come first because 'b' and 'c' sort before 'i',
   * 'k', 'p', 't' and 'z'.
   */
  public static final int search_backspace = 2131230872;

  public static final int search_clear = 2131230873;

  public static final int search_input_v_bg = 2131230874;

  public static final int search_key_item_bg = 2131230875;

  public static final int search_pinyin_bg = 2131230876;

  public static final int search_text_bg = 2131230877;

  public static final int search_zhuyin_bg = 2131230878;

  /**
   * seek sorts before seek_thumb and seek_time_bottom because a name that is a prefix of a longer
   * name comes first. This gives entries 159, 160 and 161 (2131230879 to 2131230881).
   */
  public static final int seek = 2131230879;

  public static final int seek_thumb = 2131230880;

  public static final int seek_time_bottom = 2131230881;

  public static final int test_bg_stroke = 2131230882;

  public static final int tips_bg = 2131230883;

  public static final int toast_bg = 2131230884;

  public static final int toast_text_bg = 2131230885;

  /**
   * tooltip_frame_dark and tooltip_frame_light are adjacent entries 166 and 167. As with the holo
   * pairs above, dark sorts before light and takes the lower value.
   */
  public static final int tooltip_frame_dark = 2131230886;

  public static final int tooltip_frame_light = 2131230887;

  public static final int utils_toast_bg = 2131230888;

  public static final int video_progress_anim = 2131230889;

  /**
   * This is the last field, at 2131230890, which is 0x7F0800AA or entry 170. The class therefore
   * holds 170 constants covering entries 1 through 170 with no repeats or gaps. A name that sorts
   * after this one and is appended at the end would take 2131230891 without disturbing any
   * existing value.
   */
  public static final int vod_filter_category_item_bg = 2131230890;
}
