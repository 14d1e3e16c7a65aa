/*
 * Handles an incoming deep link. In onResume it reads the intent's data URI. If the URI starts
 * with the app's scheme string, the rest is parsed as an OuterPushBean in JSON and stored as the
 * pending push. If the bean's own URI has a numeric "to" value from 0 to 3, it opens the home
 * screen (flagged "fromOuterPush") for a logged-in user or the login screen otherwise. The
 * activity finishes right after handling, so it shows nothing of its own.
 */
package com.renvozo.cloudphotos.push;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.OuterPushBean;
import com.renvozo.cloudphotos.home.HomeActivity;

import unnamed.GsonHolder;
import unnamed.PushHandler;
import unnamed.EventReporter;
import unnamed.OauthStore;

public class PushSchemeActivity extends CpBaseActivity {

    private void openHomeOrLogin() {
        if (OauthStore.isLoggedIn(hostContext)) {
            Intent intent = new Intent(hostContext, HomeActivity.class);
            intent.putExtra("fromOuterPush", true);
            startActivity(intent);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    private void handleSchemeUri(Uri uri) {
        if (uri != null) {
            String uriStr = uri.toString();
            String schemeUriPrefix = getString(R.string.cloudphotos_scheme);
            if (uriStr.startsWith(schemeUriPrefix)) {
                OuterPushBean outerPush;
                try {
                    // If parsing throws, the method returns without recording or opening anything.
                    outerPush = GsonHolder.getGson().fromJson(uriStr.replaceFirst(schemeUriPrefix, ""), OuterPushBean.class);
                } catch (Exception e) {
                    return;
                }
                handleOuterPush(outerPush);
            }
        }
    }

    private void handleOuterPush(OuterPushBean outerPush) {
        if (outerPush != null) {
            EventReporter.reportOutPush(outerPush.getId());
            // Stored before routing, so the pending push stays set even when "to" is missing,
            // unknown or not a number.
            PushHandler.setPendingPush(outerPush);
            try {
                Uri uri = Uri.parse(outerPush.getUri());
                if (uri != null) {
                    String category = uri.getQueryParameter("to");

                    if (!TextUtils.isEmpty(category)) {
                        // A "to" that is not a number throws inside the try and is dropped
                        // silently. Numbers other than 0 to 3 open nothing.
                        switch (Integer.valueOf(category).intValue()) {
                            case 0:
                                openHomeOrLogin();
                                return;
                            case 1:
                                openHomeOrLogin();
                                return;
                            case 2:
                                openHomeOrLogin();
                                return;
                            case 3:
                                openHomeOrLogin();
                                return;
                            default:
                                return;
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // A null bean, which Gson can return for empty input, clears any earlier pending push.
            PushHandler.setPendingPush((OuterPushBean) null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleSchemeUri(getIntent().getData());
        // Finishes on every resume, whether or not the URI matched.
        finish();
    }
}
