/*
 * Exercises the storage-task screen against the local server. openTasks goes from the signed-in
 * home's Me tab to CapacityTaskActivity and waits until its list holds the three tasks. The tests
 * then tap a task's state button and check the started intent, the toasts, the row texts and the
 * server's stored task records read through Library. The rating test needs
 * SettingActivityTest.marketApp for a market handler, and it needs a return to the screen to
 * trigger the server update. The two text overloads read a TextView from an activity or from a
 * list row.
 */
package com.renvozo.cloudphotos.setting.capacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Library;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.app.account.activity.Steps;
import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.setting.SettingActivityTest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * More storage from the Me tab: the tasks the server lists, and rating the app in the market, which
 * the server counts as done on the user's return and pays in storage (recommending the app is
 * RecommendAppTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class CapacityTaskActivityTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void ratingTheAppInTheMarketEarnsStorage() throws Exception {
        HomeActivity home = Steps.signedIn();
        // Gives the rate button's market intent an activity to start; it is registered before the
        // screen opens.
        SettingActivityTest.marketApp();
        CapacityTaskActivity tasks = openTasks(home);
        ListView list = (ListView) tasks.findViewById(R.id.capacity_task_lv);
        // Rows follow the server's order: recommend at 0, Weibo at 1, rating at 2. getChildAt
        // counts visible rows, which match these positions while the list is at its top.
        assertEquals("Recommend to friends", text(list.getChildAt(0), R.id.capacity_task_title_tv));
        assertEquals("Share to Weibo", text(list.getChildAt(1), R.id.capacity_task_title_tv));
        View rate = list.getChildAt(2);
        assertEquals("Rate the app", text(rate, R.id.capacity_task_title_tv));
        assertEquals("Give the app a rating to get 100 MB more space.", text(rate, R.id.capacity_task_value_tv));
        assertEquals("0 MB/100MB", text(rate, R.id.capacity_task_progress_tv));
        assertEquals("0 MB of 2.00 GB used", text(tasks, R.id.capacity_task_capacity_tv));

        Steps.tap(rate.findViewById(R.id.capacity_task_state_btn));
        Intent market = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.renvozo.cloudphotos", market.getDataString());

        // back from the market: the task is done on the server, and the storage grows
        String recommend = text(list.getChildAt(0), R.id.capacity_task_state_btn);
        // The return to this screen completes the task: the server marks it done and the capacity
        // grows.
        Screens.backTo(tasks);
        // 2.00 GB plus 100 MB is 2048 + 100 = 2148 MB, and 2148 / 1024 = 2.098, shown as 2.10 GB.
        assertTrue(Screens.await(() -> "0 MB of 2.10 GB used".equals(text(tasks, R.id.capacity_task_capacity_tv)), 10000));
        // the rated task shows done, and no other
        assertEquals("Done", text(list.getChildAt(2), R.id.capacity_task_state_btn));
        assertEquals(recommend, text(list.getChildAt(0), R.id.capacity_task_state_btn));
        assertEquals("You got 100.00 MB more storage", ShadowToast.getTextOfLatestToast());
        // Reads the server's own copy of the tasks: the third entry must be task 3, run once.
        JSONArray onServer = Library.get("capacity/tasks.json").getJSONObject("response").getJSONArray("data");
        assertEquals(3, onServer.getJSONObject(2).getInt("id"));
        assertEquals(1, onServer.getJSONObject(2).getInt("executed_count"));

        // opened again, the list shows it done
        tasks.onBackPressed();
        CapacityTaskActivity again = openTasks(home);
        ListView list2 = (ListView) again.findViewById(R.id.capacity_task_lv);
        assertTrue(Screens.await(() -> "Done".equals(text(list2.getChildAt(2), R.id.capacity_task_state_btn)), 10000));
        // A done task's button is also disabled, so the task cannot be run twice from the list.
        assertFalse(list2.getChildAt(2).findViewById(R.id.capacity_task_state_btn).isEnabled());
        assertEquals("0 MB of 2.10 GB used", text(again, R.id.capacity_task_capacity_tv));
    }

    @Test
    public void sharingToWeiboWithoutWeiboSaysItIsNotInstalled() throws Exception {
        HomeActivity home = Steps.signedIn();
        CapacityTaskActivity tasks = openTasks(home);
        View weibo = ((ListView) tasks.findViewById(R.id.capacity_task_lv)).getChildAt(1);
        assertEquals("Share the app on Weibo to get 100 MB more space.", text(weibo, R.id.capacity_task_value_tv));

        Steps.tap(weibo.findViewById(R.id.capacity_task_state_btn));
        // Weibo is not installed on the test phone, so the tap ends in this toast.
        assertTrue(Screens.await(() -> "Weibo is not installed".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONArray onServer = Library.get("capacity/tasks.json").getJSONObject("response").getJSONArray("data");
        assertEquals(2, onServer.getJSONObject(1).getInt("id"));
        // Task 2's count stays 0 on the server: a share that never happened is not credited.
        assertEquals(0, onServer.getJSONObject(1).getInt("executed_count"));
    }

    /** The Me tab's "Get more storage", once the task list has come. */
    private static CapacityTaskActivity openTasks(HomeActivity home) throws Exception {
        Steps.tap(home, R.id.tvMyself);
        Steps.tap(home, R.id.tvCapacity);
        Activity next = Steps.next(home);
        assertEquals(CapacityTaskActivity.class, next.getClass());
        final ListView list = (ListView) next.findViewById(R.id.capacity_task_lv);
        // Waits for exactly three rows, the number of tasks the server lists; fails with "no
        // tasks" otherwise.
        assertTrue("no tasks", Screens.await(() -> list.getChildCount() == 3, 10000));
        return (CapacityTaskActivity) next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
