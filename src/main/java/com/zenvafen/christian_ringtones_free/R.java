package com.zenvafen.christian_ringtones_free;

public final class R
{
  public static final class id
  {
    public static final int action_container = 2131230734;
    public static final int action_divider = 2131230736;
    public static final int action_image = 2131230737;
    public static final int action_text = 2131230743;
    public static final int actions = 2131230744;
    public static final int async = 2131230752;
    public static final int blocking = 2131230756;
    public static final int chronometer = 2131230772;
    public static final int forever = 2131230805;
    public static final int ghost_view = 2131230806;
    public static final int icon = 2131230810;
    public static final int icon_group = 2131230811;
    public static final int info = 2131230816;
    public static final int italic = 2131230817;
    public static final int line1 = 2131230827;
    public static final int line3 = 2131230828;
    public static final int normal = 2131230846;
    public static final int notification_background = 2131230847;
    public static final int notification_main_column = 2131230848;
    public static final int notification_main_column_container = 2131230849;
    public static final int parent_matrix = 2131230855;
    public static final int right_icon = 2131230862;
    public static final int right_side = 2131230863;
    public static final int save_image_matrix = 2131230865;
    public static final int save_non_transition_alpha = 2131230866;
    public static final int save_scale_type = 2131230867;
    public static final int tag_transition_group = 2131230909;
    public static final int tag_unhandled_key_event_manager = 2131230910;
    public static final int tag_unhandled_key_listeners = 2131230911;
    public static final int text = 2131230912;
    public static final int text2 = 2131230913;
    public static final int time = 2131230921;
    public static final int title = 2131230922;
    public static final int transition_current_scene = 2131230929;
    public static final int transition_layout_save = 2131230930;
    public static final int transition_position = 2131230931;
    public static final int transition_scene_layoutid_cache = 2131230932;
    public static final int transition_transform = 2131230933;
  }
}
