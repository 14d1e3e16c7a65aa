package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;

/**
 * 第三方客户端回调页面的基类
 */
public class SnsBaseActivity extends Activity {
}
