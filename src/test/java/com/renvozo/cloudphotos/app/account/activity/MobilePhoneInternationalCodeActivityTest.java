/*
 * Tests the country-code picker reached from the login form. The list is loaded from the assets,
 * filtered by name, by code substring, or by pinyin under a Chinese locale, and shows an
 * empty-result view when nothing matches. A chosen row finishes the picker with a result that the
 * login form shows as its country code. The intent login started is captured so the result can be
 * handed back to login by hand.
 */
package com.renvozo.cloudphotos.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.Accounts;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.Screens;
import com.renvozo.cloudphotos.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Choosing the phone country code: the list from the assets, search by name, code or pinyin, and
 * the choice back on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilePhoneInternationalCodeActivityTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void searchByNameOrCodeAndTheChoiceComesBackToTheLoginForm() throws Exception {
        StandIn.start();
        LoginActivity login = (LoginActivity) Accounts.openLogin();
        // The login form starts with +86 before any choice is made.
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_country)).getText().toString());
        Steps.tap(login, R.id.tv_country);
        // Robolectric records the started intent without launching it, so the test starts the
        // picker itself and keeps the intent for receiveResult later.
        Intent toCodes = shadowOf(login).getNextStartedActivity();
        MobilePhoneInternationalCodeActivity codes = (MobilePhoneInternationalCodeActivity) Screens.start(toCodes);
        // the whole list, from the assets
        String all = Screens.texts(codes);
        assertTrue(all, all.contains("Australia") && all.contains("China") && all.contains("+86"));

        // by name
        search(codes, "Jap");
        String found = Screens.texts(codes);
        assertTrue(found, found.contains("Japan") && found.contains("81"));
        assertFalse(found, found.contains("China"));
        // by code: 86 finds China and Taiwan (886), not Hong Kong (852)
        search(codes, "86");
        found = Screens.texts(codes);
        assertTrue(found, found.contains("China") && found.contains("Taiwan"));
        assertFalse(found, found.contains("Hong Kong"));
        // nothing
        search(codes, "Atlantis");
        assertTrue(codes.findViewById(R.id.rl_empty_search_result_view).isShown());

        // Japan chosen from the results goes back to the form
        search(codes, "Japan");
        ExpandableListView results = (ExpandableListView) codes.findViewById(R.id.search_mobile_code_expandlistview);
        // The idle before the click lets the filtered list lay out its rows; the click then goes
        // to the list child at position 1.
        Screens.idle(600);
        results.performItemClick(results.getChildAt(1), 1, 0);
        Screens.idle(200);
        assertTrue(codes.isFinishing());
        // Robolectric does not deliver the result to login by itself; receiveResult passes the
        // picker's code and intent so the form can show +81.
        shadowOf(login).receiveResult(toCodes, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(codes).getResultCode());
        assertEquals("+81", ((TextView) login.findViewById(R.id.tv_country)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void searchByPinyinInChinese() throws Exception {
        // The zh-rCN qualifier shows names in Chinese, so the Latin search text can only match
        // through pinyin.
        StandIn.start();
        MobilePhoneInternationalCodeActivity codes = (MobilePhoneInternationalCodeActivity) Screens.start(
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MobilePhoneInternationalCodeActivity.class));
        search(codes, "riben");
        String found = Screens.texts(codes);
        assertTrue(found, found.contains("日本") && found.contains("81"));
        assertFalse(found, found.contains("中国"));
    }

    /**
     * Sets the search text, then idles with a 0 argument so work posted by the text change runs
     * before the caller reads the views.
     */
    private static void search(Activity codes, String text) throws Exception {
        ((EditText) codes.findViewById(R.id.edt_search_mobile_code)).setText(text);
        Screens.idle(0);
    }
}
