/*
 * Inflates every XML file in src/main/res/layout with the app's theme, and checks each id the
 * EXPECTED table lists for that layout. The id must be in the inflated tree, and its view's class
 * or a superclass must have the listed simple name. The static block fills EXPECTED through expect
 * before the test runs. The test gathers every failure into one list, so one run reports all of
 * them. A second pass checks that every layout named in the table was actually found and inflated.
 */
package com.renvozo.cloudphotos;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Every layout of src/main/res/layout inflates, and holds each id the code looks up as a view of the type the
 * code casts it to (the table: gaps/resources.md, checked against the code: btn_start_upload is only compared
 * in a click handler that no view calls, and PhotoSelectActivity also looks up btn_preview, top_bar, bottom_bar).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutsTest {
    /** layout -> "id:Type" pairs; Type is the simple name of the class (or a superclass) the code casts to. */
    private static final Map<String, String> EXPECTED = new LinkedHashMap<>();

    /**
     * A layout named twice would keep only the later list, since put replaces the earlier value.
     */
    private static void expect(String layout, String ids) {
        EXPECTED.put(layout, ids);
    }

    static {
        // Each value is space-separated id:Type pairs. The test splits on spaces and then on the
        // colon, so neither an id nor a type may contain either character.
        expect("cloudphotos_activity_splash",
                "ivFirstPublish:ImageView flStartGuide:View mtIcon:View mtLogo:View mtText:View"
                + " background:View");
        expect("mtdiay_launcher_guide_fragment",
                "viewpager_start_guide:ViewPager linearlayout_dot_group:ViewGroup tvJumpGuide:TextView");
        expect("cloudphotos_activity_launcher",
                "llayout_register:View top_bar:View action_bar_left_label:TextView button:Button"
                + " btn_register:Button bottom_layout:View");
        expect("cloudphotos_home_activity",
                "tvDiary:TextView redIcon:View ivAdd:ImageView tvMyself:TextView selectPanel:View"
                + " navigationBar:View tvDownload:TextView tvDelete:TextView tvShare:TextView container:View");
        // Types are matched by simple name along the class chain, without the package.
        // ScrollDetectRefreshLayout passes for any class of that simple name.
        expect("mtdiary_home_general_fragment",
                "btnUpload:View action_bar_left_label:TextView action_bar_right_label:TextView"
                + " cloudBeautify:ImageView tvDownload:TextView tvDelete:TextView tvShare:TextView"
                + " main_title:TextView selectPanel:View swipeLayout:ScrollDetectRefreshLayout"
                + " grid_recycler:RecyclerView emptyView:View tvTaskNumber:TextView tvEmptyMsg:TextView");
        expect("cloudphotos_activity_category",
                "main_title:TextView swipeLayout:ScrollDetectRefreshLayout grid_recycler:RecyclerView"
                + " emptyView:View tvEmptyMsg:TextView");
        expect("mtdiary_home_location_list_fragment",
                "linear_recycler:RecyclerView swipeLayout:ScrollDetectRefreshLayout emptyView:View"
                + " main_title:TextView");
        expect("mtdiary_home_myself_fragment",
                "tvTaskManager:View tvAlbumList:View ivRedPoint:ImageView label_username:TextView"
                + " tvNotify:TextView btn_edit:ImageButton label_user_id:TextView"
                + " btn_toggle_wifi:ToggleButton img_head_photo:ImageView cloud_volume:ProgressBar"
                + " llSetting:View tvCapacity:TextView tvStorage:TextView tvSetting:TextView");
        expect("mtdiay_home_select_dialog",
                "typeTime:TextView typeLocation:TextView typeCategory:TextView typeVideo:TextView"
                + " ivTime:View ivLocation:View ivVideo:View ivCategory:View");
        expect("mtdiary_myself_album_detail_activity",
                "action_bar_left_label:TextView action_bar_right_label:TextView main_title_long:TextView"
                + " rvAlbumDetail:RecyclerView dateScroller:DateScroller"
                + " refreshLayout:ScrollDetectRefreshLayout emptyView:View selectPanel:View"
                + " tvDownload:TextView tvDelete:TextView tvShare:TextView cloudBeautify:ImageView"
                + " main_title:TextView btnUpload:View tvEmptyMsg:TextView scrollbar:TextView");
        expect("mtdiary_preview_activity",
                "action_bar_left_label:TextView action_bar_right_label:TextView main_title:TextView"
                + " top_bar:View mainViewPager:ViewPager tvDownload:TextView tvShare:TextView"
                + " tvDelete:TextView selectPanel:View");
        expect("cloudphotos_fragment_picture",
                "icon_video:ImageView progressBar:ProgressBar loadOriginal:TextView imgToShow:PhotoView"
                + " tvShowAllPic:TextView rvBeautyPic:RecyclerView allPicContainer:View"
                + " ivCoverSelect:ImageView");
        expect("mtdiary_preview_beauty_pic_item",
                "ivImg:ImageView ivOriginalBg:ImageView tvOriginal:TextView flContainer:FrameLayout");
        expect("cloudphotos_activity_photo_select",
                "main_title:TextView action_bar_left_label:TextView action_bar_right_label:TextView"
                + " sub_title:TextView temp:View btn_upload:Button album_name:TextView"
                + " select_album_rlayout:View btn_source:CheckBox file_size:TextView check_btn_layout:View"
                + " selectList:RecyclerView album_path_list:ListView empty_view:LinearLayout"
                + " empty_text:TextView llayout_list:LinearLayout btn_preview:View top_bar:View bottom_bar:View");
        expect("cloudphotos_activity_photo_preview",
                "top_space:View action_bar_left_label:TextView action_bar_right_label:TextView"
                + " main_title:TextView top_bar:View pager:ViewPager");
        expect("cloudphotos_fragment_picture_upload", "icon_video:ImageView imgToShow:PhotoView");
        expect("cloudphotos_activity_album_list",
                "action_bar_left_label:TextView action_bar_right_label:TextView main_title:TextView"
                + " top_bar:View btn_submit:Button addAlbumText:EditText edit_layout:LinearLayout"
                + " swipe_layout:ScrollDetectRefreshLayout album_list:ListView edit_panel:View rootView:View"
                + " btn_ok:Button");
        expect("cloudphotos_item_album_list",
                "video_icon:View album_image:ImageView album_image_two:ImageView"
                + " album_image_three:ImageView label_album_name:TextView label_photo_count:TextView"
                + " btn_up_and_down:RadioButton tool_layout:LinearLayout first_divider:View"
                + " second_divider:View btn_top:RelativeLayout btn_delete:RelativeLayout"
                + " btn_rename:RelativeLayout tv_top:TextView tv_delete:TextView tv_renmae:TextView");
        expect("cloudphotos_item_album_up",
                "video_icon:View album_image:ImageView album_image_two:ImageView"
                + " album_image_three:ImageView label_album_name:TextView btn_select_album:ImageView");
        // Here the cell must be a SelectImageView, while the month grid's ivSiv below only needs
        // an ImageView.
        expect("mtdiary_myself_album_list_item", "slvImage:SelectImageView ivVideo:ImageView");
        expect("cloudphotos_item_folder_list", "first_photo:ImageView folder_name:TextView");
        expect("cloudphotos_activity_upload_manager",
                "action_bar_left_label:TextView action_bar_right_label:TextView main_title:TextView"
                + " action_bar_bottom_divider:View upload:TextView download:TextView container:View");
        expect("cloudphotos_cp_fragment_upload_manager",
                "listview:ListView empty_view:LinearLayout empty_image:ImageView");
        expect("cloudphotos_item_upload",
                "square_image_view:SquareImageView name:TextView status:TextView"
                + " progeress:ProgressWheelView icon_video:ImageView swipe_layout:SwipeLayout delete:View"
                + " divide_view:View");
        expect("cloudphotos_item_complete",
                "square_image_view:SquareImageView name:TextView album:TextView size:TextView"
                + " icon_video:ImageView divide_view:View");
        expect("cloudphotos_item_download_complete",
                "square_image_view:SquareImageView name:TextView album:TextView size:TextView"
                + " icon_video:ImageView divide_view:View");
        expect("cloudphotos_item_upload_title", "title:TextView");
        expect("cloudphotos_home_day_item_title", "tvMonth:TextView tvDate:TextView tvLocation:TextView");
        expect("cloudphotos_home_day_item_photo", "iv_siv:SelectImageView ic_video:ImageView");
        // An empty list means no ids are checked. The layout must still exist and inflate.
        expect("cloudphotos_home_day_item_divider", "");
        expect("cloudphotos_home_day_year_divider", "tvYear:TextView");
        expect("cloudphotos_home_day_item_space", "");
        expect("cloudphotos_home_month_item_title", "tvMonth:TextView tvMonthUnit:TextView");
        expect("cloudphotos_home_month_item_photo", "ivSiv:ImageView ivVideo:ImageView");
        expect("cloudphotos_home_month_item_divider", "");
        expect("cloudphotos_home_month_year_divider", "tvYear:TextView");
        expect("cloudphotos_item_location_listview",
                "album_image:ImageView album_image_two:ImageView album_image_three:ImageView"
                + " label_location:TextView label_photoCount:TextView video_icon:ImageView");
        expect("mtdiay_home_search_tag_item",
                "ivOne:ImageView ivTwo:ImageView ivThree:ImageView ivCorner:ImageView tvName:TextView"
                + " tvCount:TextView");
        expect("mtdiay_home_search_tag_item_small",
                "ivOne:ImageView ivTwo:ImageView ivThree:ImageView ivCorner:ImageView tvName:TextView"
                + " tvCount:TextView");
        expect("cloudphotos_login_activity",
                "main_title:TextView action_bar_left_label:TextView tv_phone_login:TextView"
                + " cet_phone_number:ClearEditText cet_password:ClearEditText tv_country:TextView"
                + " email_icon_iv:ImageView btn_login_by_mail:TextView btn_login_by_mobile:TextView"
                + " btn_forget_password:View btn_register:View iv_captcha:ImageView edit_captcha:EditText"
                + " refresh_captcha:Button login_by_weibo:TextView login_by_qq:TextView"
                + " login_by_weixin:TextView rl_captcha:View view_captcha_line:View outer_layout:View");
        expect("cloudphotos_register_activity",
                "tv_register:TextView refresh_captcha:Button btn_user_protocol:Button text:TextView"
                + " tv_login:TextView tv_login_tip:TextView rl_captcha:RelativeLayout"
                + " llayout_login_immediately:LinearLayout cet_phone_number:ClearEditText"
                + " cet_sms_code:ClearEditText tv_country:TextView iv_captcha:ImageView"
                + " edit_captcha:EditText tv_already_send:TextView action_bar_left_llayout:RelativeLayout"
                + " action_bar_right_llayout:RelativeLayout main_title:TextView"
                + " action_bar_left_label:TextView action_bar_right_label:TextView rl_user_agreement:View"
                + " tv_bind_new_phone:View");
        expect("cloudphotos_activity_confirm_passwd",
                "action_bar_left_label:TextView main_title:TextView cet_password:ClearEditText"
                + " cet_confirm_password:ClearEditText tv_register:TextView tv_password_strength:TextView");
        expect("cloudphotos_perfect_infomation_activity",
                "action_bar_left_label:TextView main_title:TextView tv_complete:TextView"
                + " imgview_head_photo:CircleImageView edit_user_nickname:EditText tv_user_id:TextView");
        expect("cloudphotos_activity_transparent", "rootView:View");
        expect("cloudphotos_photo_crop_activity", "pcv_crop_photo:PhotoCropView btn_cancel:Button btn_select:Button");
        expect("cloudphotos_activity_crop_image",
                "cimgview:CropImageView imgView_foreground:View btn_cancel:View btn_select:View");
        expect("cloudphotos_verify_password_activity",
                "edit_captcha:EditText rl_captcha:RelativeLayout iv_captcha:ImageView"
                + " refresh_captcha:View cet_password:ClearEditText main_title:TextView"
                + " action_bar_left_label:TextView tv_next_step:TextView");
        expect("cloudphotos_activity_register_fail", "action_bar_left_label:TextView main_title:TextView");
        expect("cloudphotos_mobile_phone_international_code_activity",
                "rl_empty_search_result_view:RelativeLayout edt_search_mobile_code:EditText"
                + " tv_search_hint:TextView mobile_code_expandlistview:IndexableExpandListView"
                + " search_mobile_code_expandlistview:IndexableExpandListView action_bar_left_label:TextView"
                + " main_title:TextView");
        expect("cloudphotos_mobile_code_group_item", "tv_mobile_code_group_name:TextView");
        expect("cloudphotos_mobile_code_child_item",
                "tv_mobile_name:TextView tv_mobile_code:TextView view_divide:View");
        expect("cloudphotos_account_manager_activity",
                "action_bar_left_label:TextView qq_bind:TextView weibo_bind:TextView weixin_bind:TextView"
                + " weibo:View qq:View weixin:View phone:View btn_logout:TextView main_title:TextView"
                + " name_qq:TextView name_weibo:TextView name_weixin:TextView phone_number:TextView"
                + " email_container:View email_number:TextView account_content_view:View");
        expect("mtdiay_setting_activity",
                "action_bar_left_label:TextView main_title:TextView accountManager:View feedback:View"
                + " checkUpdate:View about:View clearCache:View tvVersion:TextView tvNewest:TextView"
                + " ivNewVersion:ImageView tvCacheSize:TextView");
        expect("cloudphotos_activity_about",
                "action_bar_left_label:TextView main_title:TextView tv_version:TextView tv_about:TextView");
        expect("cloudphotos_activity_feedback",
                "action_bar_left_label:TextView action_bar_right_label:TextView main_title:TextView"
                + " feedback_content:EditText feedback_contact:EditText feedback_text_count:TextView");
        // This layout only needs a SwipeRefreshLayout, so a subclass of it passes as well.
        expect("cloudphotos_activity_capacity_task",
                "action_bar_left_label:TextView main_title_long:TextView"
                + " capacity_task_capacity_tv:TextView capacity_task_progress:ProgressBar"
                + " capacity_task_lv:ListView img_head_photo:ImageView swipeLayout:SwipeRefreshLayout"
                + " cloudphotos_capacity_bg:View");
        expect("cloudphotos_item_capacity_task",
                "capacity_task_title_tv:TextView capacity_task_value_tv:TextView"
                + " capacity_task_progress_tv:TextView capacity_task_state_btn:Button ivIcon:ImageView");
        expect("cloudphotos_cp_activity_upload_image_view",
                "action_bar_left_label:TextView main_title:TextView action_bar_left_llayout:View"
                + " action_bar_right_llayout:View progressBar:ProgressBar image:PhotoView"
                + " icon_video:ImageView");
        expect("mtdiary_cloud_beauty_activity",
                "action_bar_left_label:TextView action_bar_right_label:TextView main_title:TextView"
                + " grid_recycler:RecyclerView linear_recycler:RecyclerView seekbar:SeekBar"
                + " flSeekbar:FrameLayout");
        expect("mtdiary_beauty_item_filter", "ivImg:ImageView ivFilterSelected:ImageView tvFilterName:TextView");
        // container must be a ViewGroup here, not just any View as in the other layouts that list
        // it.
        expect("mtdiay_beauty_preview_activity",
                "action_bar_left_label:TextView top_bar:View mainViewPager:ViewPager container:ViewGroup");
        expect("mtdiay_beauty_preview_fragment", "progressBar:ProgressBar tvContrast:TextView ivFilterImg:PhotoView");
        expect("mtdiary_webview_activity", "action_bar_left_label:TextView main_title:TextView container:View");
        expect("cloudphotos_dialog_show_share",
                "cloudphotos_share_ll:RelativeLayout cloudphotos_dialog_share_gv:GridView"
                + " cloudphotos_dialog_share_btn_cancel:Button");
        expect("cloudphotos_item_share", "imgView_share_icon:ImageView tv_share_content:TextView");
        expect("cloudphotos_dialog_item", "tv_dialog_alert_listview_row:TextView view_line:View");
        expect("cloudphotos_dialog_progress", "title:TextView progeress:ImageView");
        expect("cloudphotos_dialog_progress_view", "progeress:ImageView tv_dialog_content:TextView");
    }

    @Test
    public void everyLayoutInflatesWithTheIdsAndViewTypesTheCodeUses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The wrapper applies the theme from the application info, so layouts that use theme
        // attributes resolve as they would in the app.
        Context context = new ContextThemeWrapper(app, app.getApplicationInfo().theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        File[] files = new File("src/main/res/layout").listFiles();
        assertTrue("no layouts found", files != null && files.length > 0);
        // Sorting by file name keeps the inflating order and the order of reported faults the same
        // from run to run.
        Arrays.sort(files);
        List<String> faults = new ArrayList<>();
        List<String> inflated = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            int layout = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            // A fresh parent for each layout lets the root's layout params be generated without
            // being added to anything.
            FrameLayout parent = new FrameLayout(context);
            View root;
            try {
                // A <merge> root can only be inflated into a parent with attachToRoot true. The
                // returned root is then the parent itself, and findViewById searches the merged
                // children inside it.
                root = inflater.inflate(layout, parent, false);
            } catch (InflateException merge) {
                // a <merge> root goes into its parent
                root = inflater.inflate(layout, parent, true);
            }
            inflated.add(name);
            // Layouts missing from the table still have to inflate; they just have no ids checked.
            String ids = EXPECTED.containsKey(name) ? EXPECTED.get(name) : "";
            for (String pair : ids.split(" ")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String id = pair.split(":")[0];
                String type = pair.split(":")[1];
                // getIdentifier gives 0 for an id that isn't declared. That is reported the same
                // way as an id missing from the tree.
                int viewId = app.getResources().getIdentifier(id, "id", app.getPackageName());
                View view = viewId == 0 ? null : root.findViewById(viewId);
                if (view == null) {
                    faults.add(name + ": no view " + id);
                } else if (!isA(view.getClass(), type)) {
                    faults.add(name + ": " + id + " is a " + view.getClass().getName() + ", not a " + type);
                }
            }
        }
        // All faults go out in one message, one per line, so a single run shows every broken
        // layout.
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // Every layout in the table must have been inflated, so one renamed or deleted from the
        // folder fails here.
        for (String name : EXPECTED.keySet()) {
            assertTrue("no layout " + name, inflated.contains(name));
        }
    }

    /**
     * Walks from the view's class up to Object; interfaces are not looked at. A ToggleButton,
     * whose chain runs through CompoundButton and Button to TextView, passes for "ToggleButton",
     * "Button" or "TextView".
     */
    private static boolean isA(Class<?> cls, String simpleName) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }
}
