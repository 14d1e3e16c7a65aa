/*
 * Checks that recommending the app credits storage only when the share's success comes back, not
 * when a share target is chosen. The test opens the task list from the Me tab, taps the first
 * task's Go button and picks WeChat from the share popup. It then hands WeChat's response to
 * WXEntryActivity itself. After that the row, the capacity label and the server's record, read
 * through recommendTask, must all change. The helpers come from ShareDialog3Test, Screens and
 * Accounts, not from Steps.
 */
package com.renvozo.cloudphotos.setting.capacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ShareDialog3Test;

/**
 * Recommending the app from the capacity tasks (ShareDialog2): the task is marked done on the
 * server when the share reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void aSuccessfulRecommendationMarksTheTaskDone() throws Exception {
        HomeActivity home = Accounts.signedIn();
        ShareDialog3Test.tap(home.findViewById(R.id.tvMyself));
        ShareDialog3Test.tap(home.findViewById(R.id.tvCapacity));
        Activity tasks = Screens.next(home);
        assertEquals(CapacityTaskActivity.class, tasks.getClass());
        ListView list = (ListView) tasks.findViewById(R.id.capacity_task_lv);
        // Waits only for a first row, since this test uses row 0 alone.
        assertTrue("no tasks", ShareDialog3Test.within(5000, () -> list.getChildCount() > 0));
        View recommend = list.getChildAt(0);
        assertEquals("Recommend to friends", text(recommend, R.id.capacity_task_title_tv));
        assertEquals("Go", text(recommend, R.id.capacity_task_state_btn));
        assertEquals("0 MB of 2.00 GB used", text(tasks, R.id.capacity_task_capacity_tv));

        ShareDialog3Test.tap(recommend.findViewById(R.id.capacity_task_state_btn));
        // The share sheet is a PopupWindow, not a Dialog, so it is read from the application's
        // shadow.
        PopupWindow dialog = shadowOf(tasks.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        assertEquals("[Moments, WeChat, QQ, Qzone, Weibo, Facebook]", ShareDialog3Test.titles(dialog).toString());
        ShareDialog3Test.choose(dialog, "WeChat");
        // Choosing WeChat while it is not installed only shows a toast; the server count must
        // still be 0 because nothing was sent.
        assertTrue(ShareDialog3Test.within(5000, () -> "WeChat is not installed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, recommendTask().getInt("executed_count"));

        // WeChat isn't installed here, so the test gives WeChat's answer to the share as its SDK
        // hands it to the app's entry activity: sent (errCode 0)
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        BaseResp sent = new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        };
        // errCode 0 is the success code, so onResp must lead to the task being marked done.
        sent.errCode = 0;
        entry.onResp(sent);
        assertTrue(ShareDialog3Test.within(5000, () -> "Done".equals(text(list.getChildAt(0), R.id.capacity_task_state_btn))));
        // The 100 MB credit lifts 2048 MB to 2148 MB, which shows as 2.10 GB.
        assertEquals("0 MB of 2.10 GB used", text(tasks, R.id.capacity_task_capacity_tv));
        assertEquals(1, recommendTask().getInt("executed_count"));
    }

    /** Task 1 as the album server has it for the signed-in user. */
    private static JSONObject recommendTask() throws Exception {
        JSONObject answer = Library.get("capacity/tasks.json");
        JSONArray tasks = answer.getJSONObject("response").getJSONArray("data");
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).getInt("id") == 1) {
                return tasks.getJSONObject(i);
            }
        }
        throw new AssertionError("no task 1: " + answer);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
