/*
 * Holds named int constants that the app's code uses to refer to Android view and item
 * identifiers, so a lookup such as findViewById takes one of these fields instead of a literal
 * number. The fields share no state and need no call order. Each is a compile-time constant, so
 * javac copies its value into every class that reads it, and those classes must be recompiled
 * after any change here. Every value lies between 2131361792 and 2131362315 and follows the
 * platform's 0xPPTTEEEE layout of package byte, type byte and entry index. A value must match what
 * the packaged resource tables assign to the same name, or lookups find the wrong view or none.
 */
package com.renvozo.cloudphotos;

/**
 * The class is final and declares only static fields, so it is never subclassed and carries no
 * per-instance data. Callers read the constants directly, for example R$id.about, without creating
 * an object.
 */
public final class R$id {
  /**
   * Worked decoding of the layout: 2131362287 = 2130706432 (0x7F000000) + 655360 (0x000A0000) +
   * 495. That gives 0x7F0A01EF, which is package byte 0x7F, type byte 0x0A and entry 0x01EF.
   */
  public static final int about = 2131362287;
  
  public static final int accountManager = 2131362279;
  
  public static final int account_confirm = 2131362119;
  
  public static final int account_content_view = 2131361829;
  
  public static final int account_iv_qq = 2131361836;
  
  public static final int account_iv_weibo = 2131361831;
  
  public static final int account_iv_weixin = 2131361841;
  
  public static final int account_tv_qq = 2131361837;
  
  public static final int account_tv_weibo = 2131361832;
  
  public static final int account_tv_weixin = 2131361842;
  
  public static final int action_bar_bottom_divider = 2131361859;
  
  public static final int action_bar_left_label = 2131361851;
  
  public static final int action_bar_left_llayout = 2131361850;
  
  public static final int action_bar_right_label = 2131361857;
  
  public static final int action_bar_right_llayout = 2131361853;
  
  public static final int action_bar_right_sub_label = 2131361856;
  
  /**
   * This is the largest value in the class. Subtracting 2131361792 gives 523, so it is 0x7F0A020B,
   * entry 0x020B in the same type as every other field here.
   */
  public static final int action_settings = 2131362315;
  
  public static final int addAlbumText = 2131361871;
  
  public static final int album = 2131362046;
  
  public static final int album_image = 2131362019;
  
  public static final int album_image_three = 2131362017;
  
  public static final int album_image_two = 2131362018;
  
  public static final int album_list = 2131361868;
  
  public static final int album_name = 2131361925;
  
  public static final int album_path_list = 2131361927;
  
  public static final int allPicContainer = 2131361985;
  
  public static final int automatic = 2131361823;
  
  public static final int backHomeIcon = 2131361990;
  
  public static final int background = 2131361928;
  
  public static final int bar = 2131362104;
  
  public static final int bar_background = 2131362105;
  
  public static final int bar_foreground = 2131362107;
  
  public static final int both = 2131361802;
  
  public static final int bottom = 2131361817;
  
  public static final int bottom_bar = 2131361882;
  
  public static final int bottom_layout = 2131361906;
  
  public static final int box_count = 2131361814;
  
  /**
   * This is distinct from btn_upload (2131361919) despite the near-identical name. Passing the
   * wrong one to findViewById returns a different view, or null if that id is absent from the
   * inflated hierarchy.
   */
  public static final int btnUpload = 2131362006;
  
  public static final int btn_arrow = 2131362053;
  
  public static final int btn_cancel = 2131361897;
  
  public static final int btn_delete = 2131361888;
  
  public static final int btn_download = 2131361889;
  
  public static final int btn_edit = 2131362230;
  
  public static final int btn_forget_password = 2131362071;
  
  /**
   * The next field, btn_login_by_mobile, is 2131362070, one entry higher. Code must still name
   * each field rather than add 1 to this one, because adjacency here is not a rule the class
   * keeps.
   */
  public static final int btn_login_by_mail = 2131362069;
  
  public static final int btn_login_by_mobile = 2131362070;
  
  /**
   * Because these fields are constant variables, btn_logout and its neighbours can serve as case
   * labels in a switch over View.getId(). A non-final field could not be used that way.
   */
  public static final int btn_logout = 2131361848;
  
  public static final int btn_multi_choose = 2131362115;
  
  public static final int btn_negative = 2131361969;
  
  public static final int btn_neutral = 2131361971;
  
  public static final int btn_ok = 2131361867;
  
  public static final int btn_positive = 2131361973;
  
  public static final int btn_register = 2131361909;
  
  public static final int btn_rename = 2131362032;
  
  public static final int btn_select = 2131361898;
  
  public static final int btn_select_album = 2131362034;
  
  public static final int btn_source = 2131361921;
  
  public static final int btn_start_upload = 2131362092;
  
  public static final int btn_submit = 2131361872;
  
  public static final int btn_toggle_wifi = 2131362240;
  
  public static final int btn_top = 2131362027;
  
  public static final int btn_up_and_down = 2131362022;
  
  /**
   * See btnUpload (2131362006). The two names differ only in underscore and case, and mixing them
   * up silently targets another view.
   */
  public static final int btn_upload = 2131361919;
  
  public static final int btn_user_protocol = 2131361945;
  
  public static final int button = 2131361815;
  
  public static final int button_divide_1 = 2131361970;
  
  public static final int button_divide_2 = 2131361972;
  
  public static final int cancel = 2131361958;
  
  public static final int cancel_button = 2131362125;
  
  public static final int capacity_task_capacity_ll = 2131361875;
  
  public static final int capacity_task_capacity_tv = 2131361878;
  
  public static final int capacity_task_lv = 2131361880;
  
  public static final int capacity_task_progress = 2131361877;
  
  public static final int capacity_task_progress_tv = 2131362039;
  
  public static final int capacity_task_rl = 2131362035;
  
  public static final int capacity_task_state_btn = 2131362038;
  
  public static final int capacity_task_title_tv = 2131362040;
  
  public static final int capacity_task_value_tv = 2131362041;
  
  public static final int captcha_ll = 2131361947;
  
  public static final int category_list = 2131361887;
  
  public static final int center = 2131361820;
  
  public static final int center_space = 2131362024;
  
  /**
   * The three password fields cet_password, cet_input_password and cet_confirm_password are the
   * consecutive values 2131361890, 2131361891 and 2131361892. Each still has to be looked up by
   * its own name.
   */
  public static final int cet_confirm_password = 2131361892;
  
  public static final int cet_input_password = 2131361891;
  
  public static final int cet_input_phone_number = 2131361940;
  
  public static final int cet_input_sms_code = 2131361942;
  
  public static final int cet_password = 2131361890;
  
  public static final int cet_phone_number = 2131361939;
  
  public static final int cet_sms_code = 2131361941;
  
  public static final int checkUpdate = 2131362283;
  
  public static final int check_btn_layout = 2131361920;
  
  public static final int check_layout = 2131361918;
  
  public static final int cimgview = 2131361895;
  
  public static final int clear = 2131361960;
  
  public static final int clearCache = 2131362280;
  
  public static final int cloudBeautify = 2131361991;
  
  public static final int cloudphotos_capacity_bg = 2131361874;
  
  public static final int cloudphotos_dialog_share_btn_cancel = 2131361982;
  
  public static final int cloudphotos_dialog_share_gv = 2131361981;
  
  /**
   * This is the smallest value in the class: 2131361792 = 0x7F0A0000, entry 0. Every other entry
   * index quoted in these comments is measured from this number.
   */
  public static final int cloudphotos_gridview = 2131361792;
  
  public static final int cloudphotos_scrollview = 2131361793;
  
  public static final int cloudphotos_share_ll = 2131361980;
  
  /**
   * Three webview-named ids exist with unrelated values: cloudphotos_webview (2131361794), webView
   * (2131362288) and sns_webview (2131362314). Choosing the wrong one finds a different view or
   * none.
   */
  public static final int cloudphotos_webview = 2131361794;
  
  public static final int cloud_volume = 2131362233;
  
  /**
   * Names with this prefix sit in the same id space as the app's own fields. 2131362127 minus
   * 2131361792 is 335, so the value is 0x7F0A014F.
   */
  public static final int com_facebook_body_frame = 2131362127;
  
  public static final int com_facebook_button_xout = 2131362129;
  
  public static final int com_facebook_device_auth_instructions = 2131362122;
  
  public static final int com_facebook_fragment_container = 2131362120;
  
  public static final int com_facebook_login_activity_progress_bar = 2131362126;
  
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362131;
  
  public static final int com_facebook_tooltip_bubble_view_text_body = 2131362130;
  
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362128;
  
  public static final int confirmation_code = 2131362123;
  
  public static final int container = 2131361935;
  
  public static final int content = 2131361967;
  
  public static final int content_rl = 2131361899;
  
  public static final int content_view = 2131361963;
  
  public static final int dateScroller = 2131362132;
  
  public static final int delete = 2131361959;
  
  /**
   * Together with both (2131361802) and manualOnly (2131361804), this occupies the low consecutive
   * entries 10 to 12 (0x0A to 0x0C). They are plain ids here like every other field.
   */
  public static final int disabled = 2131361803;
  
  public static final int display_always = 2131361824;
  
  public static final int divide_view = 2131362047;
  
  public static final int download = 2131361934;
  
  public static final int edit_captcha = 2131361948;
  
  public static final int edit_input = 2131361937;
  
  public static final int edit_layout = 2131361870;
  
  public static final int edit_panel = 2131361869;
  
  public static final int edit_user_nickname = 2131362089;
  
  public static final int edt_search_mobile_code = 2131362079;
  
  public static final int email_container = 2131361846;
  
  public static final int email_icon_iv = 2131361953;
  
  public static final int email_number = 2131361847;
  
  /**
   * This is distinct from empty_view (2131361915). The camel-case and underscore forms name
   * different identifiers and cannot be swapped.
   */
  public static final int emptyView = 2131362004;
  
  public static final int empty_image = 2131361916;
  
  public static final int empty_text = 2131361917;
  
  public static final int empty_view = 2131361915;
  
  public static final int feedback = 2131362282;
  
  public static final int feedback_contact = 2131361902;
  
  public static final int feedback_content = 2131361900;
  
  public static final int feedback_text_count = 2131361901;
  
  public static final int file_size = 2131361922;
  
  public static final int first_divider = 2131362029;
  
  public static final int first_photo = 2131362048;
  
  public static final int flContainer = 2131362222;
  
  public static final int flSeekbar = 2131362226;
  
  public static final int flStartGuide = 2131361931;
  
  public static final int fl_inner = 2131362093;
  
  public static final int flip = 2131361809;
  
  public static final int folder_name = 2131362049;
  
  public static final int framelayout = 2131362042;
  
  public static final int framelayout_image = 2131362064;
  
  public static final int grid_recycler = 2131361881;
  
  public static final int home_panel = 2131361903;
  
  public static final int icon_red_point = 2131361858;
  
  public static final int icon_rl = 2131361952;
  
  public static final int icon_rllayout = 2131362016;
  
  public static final int icon_video = 2131361955;
  
  public static final int icon_video_f = 2131362056;
  
  public static final int icon_video_s = 2131362058;
  
  public static final int icon_video_t = 2131362060;
  
  public static final int ic_video = 2131361999;
  
  public static final int image = 2131361954;
  
  public static final int imgBtn_clear_input = 2131361936;
  
  public static final int imgToShow = 2131361983;
  
  public static final int imgView_foreground = 2131361896;
  
  public static final int imgView_photo = 2131362050;
  
  public static final int imgView_photo_f = 2131362055;
  
  /**
   * The photo and video-icon fields with suffixes f, s and t interleave from 2131362055 to
   * 2131362060: imgView_photo_f, icon_video_f, imgView_photo_s, icon_video_s, imgView_photo_t,
   * icon_video_t. Code handling one slot must pair fields with the same suffix.
   */
  public static final int imgView_photo_s = 2131362057;
  
  public static final int imgView_photo_t = 2131362059;
  
  public static final int imgView_share_icon = 2131362062;
  
  public static final int img_btn_search = 2131362112;
  
  public static final int img_head_photo = 2131361876;
  
  public static final int img_logo = 2131361861;
  
  public static final int imgview_head_photo = 2131362085;
  
  public static final int inline = 2131361818;
  
  /**
   * The value 2131361795 decodes to 0x7F0A0003, entry 3. It is an ordinary id constant like its
   * neighbours and is not read by any code in this class.
   */
  public static final int item_touch_helper_previous_elevation = 2131361795;
  
  public static final int iv_captcha = 2131361949;
  
  public static final int iv_no_data = 2131361885;
  
  public static final int iv_siv = 2131361998;
  
  public static final int ivAdd = 2131361997;
  
  public static final int ivCategory = 2131362262;
  
  public static final int ivCorner = 2131362266;
  
  public static final int ivCoverSelect = 2131361988;
  
  public static final int ivFilterImg = 2131362255;
  
  public static final int ivFilterSelected = 2131362224;
  
  public static final int ivFirstPublish = 2131361932;
  
  public static final int ivGuide = 2131362263;
  
  public static final int ivIcon = 2131362036;
  
  public static final int ivImg = 2131362223;
  
  public static final int ivIntroduce = 2131362264;
  
  public static final int ivLocation = 2131362260;
  
  public static final int ivNewVersion = 2131362286;
  
  /**
   * The numeric order does not follow the names: ivTwo is 2131362269, ivThree is 2131362270 and
   * ivOne is 2131362271. Computing ivTwo as ivOne + 1 would land on an id with no field here, so
   * always reference each field by name.
   */
  public static final int ivOne = 2131362271;
  
  public static final int ivOriginalBg = 2131362251;
  
  public static final int ivRedPoint = 2131362238;
  
  public static final int ivSiv = 2131362009;
  
  public static final int ivThree = 2131362270;
  
  public static final int ivTime = 2131362258;
  
  public static final int ivTwo = 2131362269;
  
  public static final int ivVideo = 2131362010;
  
  public static final int label_album_name = 2131362023;
  
  public static final int label_location = 2131362051;
  
  public static final int label_photoCount = 2131362052;
  
  public static final int label_photo_count = 2131362025;
  
  public static final int label_time = 2131362109;
  
  public static final int label_user_id = 2131362231;
  
  public static final int label_username = 2131362229;
  
  public static final int label_wifi_tip = 2131362239;
  
  public static final int large = 2131361826;
  
  public static final int left = 2131361821;
  
  public static final int linearlayout_dot_group = 2131362277;
  
  public static final int linear_recycler = 2131362007;
  
  public static final int listview = 2131361957;
  
  public static final int listview_item = 2131361977;
  
  public static final int llSetting = 2131362241;
  
  public static final int llTaskButton = 2131362037;
  
  public static final int ll_dialog_alert = 2131361961;
  
  public static final int ll_scroll_bar = 2131362106;
  
  public static final int ll_time_label = 2131362108;
  
  public static final int llayout_edit = 2131362228;
  
  public static final int llayout_item = 2131362054;
  
  public static final int llayout_list = 2131361926;
  
  public static final int llayout_login_immediately = 2131362101;
  
  public static final int llayout_login_top = 2131362068;
  
  public static final int llayout_mid = 2131362021;
  
  public static final int llayout_modify_head = 2131362084;
  
  public static final int llayout_no_data = 2131361884;
  
  public static final int llayout_register = 2131361907;
  
  public static final int llayout_spinner = 2131362111;
  
  public static final int loadOriginal = 2131361984;
  
  public static final int locale_gridview = 2131361910;
  
  public static final int login_by_qq = 2131362015;
  
  public static final int login_by_weibo = 2131362013;
  
  public static final int login_by_weixin = 2131362014;
  
  public static final int mainViewPager = 2131362250;
  
  public static final int main_layout = 2131361913;
  
  public static final int main_panel = 2131361883;
  
  public static final int main_title = 2131361854;
  
  /**
   * This is separate from main_title (2131361854). The two ids differ by 135 entries, so neither
   * can be reached from the other by an offset.
   */
  public static final int main_title_long = 2131361989;
  
  public static final int manualOnly = 2131361804;
  
  public static final int message = 2131361966;
  
  public static final int messenger_send_button = 2131362220;
  
  public static final int mid_divider = 2131361968;
  
  public static final int mobile_code_expandlistview = 2131362081;
  
  public static final int mtIcon = 2131361905;
  
  public static final int mtLogo = 2131361929;
  
  public static final int mtText = 2131361930;
  
  public static final int name = 2131362045;
  
  public static final int name_qq = 2131361838;
  
  public static final int name_weibo = 2131361833;
  
  public static final int name_weixin = 2131361843;
  
  public static final int navigationBar = 2131361993;
  
  public static final int netErrorView = 2131362012;
  
  public static final int never_display = 2131361825;
  
  public static final int newAddedItemNum = 2131361796;
  
  public static final int no_meitu_account_tip = 2131362073;
  
  public static final int normal = 2131361827;
  
  /**
   * Like phone (2131361799) and textEmailAddress, this is just an int id in this class. It is not
   * an android.text.InputType flag, and passing it where an input type is expected would set
   * unrelated bits.
   */
  public static final int number = 2131361798;
  
  public static final int open_graph = 2131361811;
  
  public static final int outer_layout = 2131362067;
  
  public static final int page = 2131361812;
  
  public static final int pager = 2131361911;
  
  public static final int parentView = 2131361992;
  
  public static final int pcv_crop_photo = 2131362091;
  
  public static final int phone = 2131361799;
  
  public static final int phone_number = 2131361845;
  
  /**
   * Three progress ids coexist: progeress (2131361978), progressBar (2131361956) and progress_bar
   * (2131362124). The misspelled name is the one code must use to reach 2131361978.
   */
  public static final int progeress = 2131361978;
  
  public static final int progressBar = 2131361956;
  
  public static final int progress_bar = 2131362124;
  
  /**
   * The four pull direction fields pullDownFromTop, pullFromEnd, pullFromStart and
   * pullUpFromBottom take consecutive entries 13 to 16 (0x0D to 0x10), from 2131361805 to
   * 2131361808.
   */
  public static final int pullDownFromTop = 2131361805;
  
  public static final int pullFromEnd = 2131361806;
  
  public static final int pullFromStart = 2131361807;
  
  public static final int pullUpFromBottom = 2131361808;
  
  public static final int pull_to_refresh_bg = 2131362094;
  
  public static final int pull_to_refresh_image = 2131362095;
  
  public static final int pull_to_refresh_progress = 2131362096;
  
  public static final int pull_to_refresh_sub_text = 2131362098;
  
  public static final int pull_to_refresh_text = 2131362097;
  
  public static final int qq = 2131361835;
  
  public static final int qq_bind = 2131361839;
  
  public static final int redIcon = 2131361996;
  
  public static final int refreshLayout = 2131362247;
  
  public static final int refresh_captcha = 2131361951;
  
  public static final int right = 2131361822;
  
  public static final int rlayout_nickname = 2131362087;
  
  public static final int rl_captcha = 2131361946;
  
  public static final int rl_empty_search_result_view = 2131362083;
  
  public static final int rl_layout = 2131361962;
  
  public static final int rl_search = 2131362078;
  
  public static final int rl_user_agreement = 2131361943;
  
  public static final int rootView = 2131361865;
  
  public static final int rotate = 2131361810;
  
  public static final int rvAlbumDetail = 2131362248;
  
  public static final int rvBeautyPic = 2131361987;
  
  public static final int scrollbar = 2131362133;
  
  public static final int search_mobile_code_expandlistview = 2131362082;
  
  public static final int second_divider = 2131362031;
  
  public static final int seekbar = 2131362227;
  
  public static final int selectList = 2131361914;
  
  public static final int selectPanel = 2131362243;
  
  /**
   * The top byte of every value here is 0x7F. That satisfies View.setTag(int, Object), which
   * rejects keys whose top byte is below 2. This field decodes to 0x7F0A0005.
   */
  public static final int selectedImageTagId = 2131361797;
  
  public static final int select_album_rlayout = 2131361923;
  
  public static final int send_verify_code = 2131362117;
  
  public static final int setting_labels = 2131361849;
  
  public static final int size = 2131362044;
  
  public static final int slvImage = 2131362249;
  
  public static final int small = 2131361828;
  
  public static final int sns_webview = 2131362314;
  
  public static final int sort_date_view = 2131361873;
  
  public static final int space = 2131362061;
  
  public static final int spinner_icon = 2131362113;
  
  public static final int square_image_view = 2131362043;
  
  public static final int standard = 2131361816;
  
  public static final int status = 2131362065;
  
  public static final int sub_title = 2131361855;
  
  /**
   * Note subtitle (2131361965) versus sub_title (2131361855), and title (2131361964). They are
   * three distinct ids whose names differ only slightly.
   */
  public static final int subtitle = 2131361965;
  
  public static final int swipeLayout = 2131361879;
  
  /**
   * This is distinct from swipeLayout (2131361879). The two are 13 entries apart and refer to
   * different identifiers.
   */
  public static final int swipe_layout = 2131361866;
  
  public static final int task_tip = 2131361904;
  
  public static final int temp = 2131361852;
  
  public static final int text = 2131361944;
  
  /**
   * This field (2131361800) and textPassword (2131361801) are entries 8 and 9 of the id type. They
   * are identifiers, not text input type constants.
   */
  public static final int textEmailAddress = 2131361800;
  
  public static final int textPassword = 2131361801;
  
  public static final int textView = 2131362121;
  
  public static final int textView2 = 2131361908;
  
  public static final int title = 2131361964;
  
  public static final int toolBar = 2131362110;
  
  public static final int tool_layout = 2131362026;
  
  public static final int top = 2131361819;
  
  public static final int top_bar = 2131361860;
  
  public static final int top_space = 2131361912;
  
  public static final int tvAlbumList = 2131362236;
  
  public static final int tvCacheSize = 2131362281;
  
  public static final int tvCapacity = 2131362232;
  
  public static final int tvContrast = 2131362256;
  
  public static final int tvCopyLink = 2131362254;
  
  public static final int tvCount = 2131362268;
  
  public static final int tvDate = 2131362001;
  
  public static final int tvDelete = 2131362245;
  
  public static final int tvDiary = 2131361994;
  
  public static final int tvDownload = 2131362244;
  
  public static final int tvEmptyMsg = 2131362005;
  
  public static final int tvFilterName = 2131362225;
  
  public static final int tvJumpGuide = 2131362278;
  
  public static final int tvLocation = 2131362002;
  
  public static final int tvMonth = 2131362000;
  
  public static final int tvMonthUnit = 2131362011;
  
  public static final int tvMyself = 2131361995;
  
  public static final int tvName = 2131362267;
  
  public static final int tvNewPhotosNotify = 2131362008;
  
  public static final int tvNewest = 2131362285;
  
  public static final int tvNotify = 2131362235;
  
  public static final int tvOriginal = 2131362252;
  
  public static final int tvSetting = 2131362242;
  
  public static final int tvShare = 2131362246;
  
  public static final int tvShareLink = 2131362253;
  
  public static final int tvShowAllPic = 2131361986;
  
  public static final int tvStartApp = 2131362265;
  
  public static final int tvStorage = 2131362234;
  
  public static final int tvTaskManager = 2131362237;
  
  public static final int tvTaskNumber = 2131362221;
  
  /**
   * This is distinct from tv_version (2131361863). A lookup using the wrong spelling style gets a
   * different view or null.
   */
  public static final int tvVersion = 2131362284;
  
  public static final int tvYear = 2131362003;
  
  public static final int tv_about = 2131361864;
  
  public static final int tv_already_send = 2131362100;
  
  public static final int tv_appname = 2131361862;
  
  public static final int tv_bind_new_phone = 2131362099;
  
  public static final int tv_complete = 2131362090;
  
  public static final int tv_country = 2131361938;
  
  public static final int tv_delete = 2131362030;
  
  public static final int tv_dialog_alert_listview_row = 2131361974;
  
  public static final int tv_dialog_content = 2131361979;
  
  public static final int tv_login = 2131362103;
  
  public static final int tv_login_tip = 2131362102;
  
  public static final int tv_mobile_code = 2131362075;
  
  public static final int tv_mobile_code_group_name = 2131362077;
  
  public static final int tv_mobile_name = 2131362074;
  
  public static final int tv_next_step = 2131362116;
  
  /**
   * tv_no_data, iv_no_data and llayout_no_data are the consecutive values 2131361886, 2131361885
   * and 2131361884. Their numeric order runs opposite to their place in the listing.
   */
  public static final int tv_no_data = 2131361886;
  
  public static final int tv_nickname = 2131362088;
  
  public static final int tv_password_strength = 2131361893;
  
  public static final int tv_phone_login = 2131362072;
  
  public static final int tv_register = 2131361894;
  
  /**
   * The name is spelled tv_renmae, and referencing code must use that exact spelling. Its value
   * 2131362033 sits one above btn_rename (2131362032).
   */
  public static final int tv_renmae = 2131362033;
  
  public static final int tv_search_hint = 2131362080;
  
  public static final int tv_send_tip = 2131362118;
  
  public static final int tv_share_content = 2131362063;
  
  public static final int tv_spinner = 2131362114;
  
  public static final int tv_top = 2131362028;
  
  public static final int tv_user_id = 2131362086;
  
  public static final int tv_version = 2131361863;
  
  public static final int tvw_oneday_date_day = 2131362066;
  
  public static final int txt_progress = 2131362219;
  
  public static final int typeAll = 2131362257;
  
  public static final int typeCategory = 2131362274;
  
  public static final int typeLocation = 2131362273;
  
  public static final int typeMultiple = 2131362261;
  
  public static final int typeSingle = 2131362259;
  
  public static final int typeTime = 2131362272;
  
  public static final int typeVideo = 2131362275;
  
  public static final int unknown = 2131361813;
  
  public static final int upload = 2131361933;
  
  public static final int upload_tip = 2131361924;
  
  public static final int video_icon = 2131362020;
  
  public static final int viewpager_start_guide = 2131362276;
  
  public static final int view_captcha_line = 2131361950;
  
  public static final int view_divide = 2131362076;
  
  public static final int view_line = 2131361975;
  
  public static final int view_line_s = 2131361976;
  
  /**
   * webView (2131362288) decodes to entry 496, or 0x1F0. It differs from both cloudphotos_webview
   * and sns_webview.
   */
  public static final int webView = 2131362288;
  
  public static final int weibo = 2131361830;
  
  public static final int weibo_bind = 2131361834;
  
  public static final int weixin = 2131361840;
  
  /**
   * The last field, 2131361844, is entry 52 (0x34). Fields are not listed in numeric order, so
   * position in this class says nothing about a value.
   */
  public static final int weixin_bind = 2131361844;
}
