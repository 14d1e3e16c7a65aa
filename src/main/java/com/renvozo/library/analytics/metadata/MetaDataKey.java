/*
 * Each constant names a manifest meta-data entry under its own name and caches the value it reads.
 * A lookup therefore reaches the package manager at most once per constant per process.
 */
package com.renvozo.library.analytics.metadata;

import android.content.Context;

import unnamed.LogUtil;

public enum MetaDataKey
{
    ANA_PASSWORD("ANA_PASSWORD"),  ANA_CHANNEL("ANA_CHANNEL"),  ANA_APP_KEY("ANA_APP_KEY"),  ANA_RSA_KEY("ANA_RSA_KEY"),  ANA_VERSION("ANA_VERSION");
    
    private static final String TAG;
    /**
     * Per-constant cache state, shared by every caller because enum constants are singletons.
     */
    private boolean loaded = false;
    private String key;
    private String value;
    
    static
    {
        TAG = MetaDataKey.class.getSimpleName();
    }
    
    private MetaDataKey(String key)
    {
        this.key = key;
    }
    
    /**
     * 从manifest的meta-data中读取对应的值，只读取一次。
     */
    public final String loadValue(Context context)
    {
        String result;
        if (context == null) {
            result = null;
        } else {
            if (!this.loaded) {
                try
                {
                    // If the meta-data bundle is missing, the null dereference is caught below
                    // like a failed package lookup, and the value stays null.
                    Object metaValue = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get(this.key);
                    if (metaValue != null) {
                        this.value = metaValue.toString();
                    }
                }
                catch (Exception e)
                {
                    LogUtil.log(TAG, "在manifest中找不到" + this.key + "属性。");
                }
                finally
                {
                    // Set even after a failure, so a missing entry is never retried. A null
                    // context returns early without marking the key loaded.
                    this.loaded = true;
                }
            }
            result = this.value;
        }
        return result;
    }
    
    @Override
    public final String toString()
    {
        // Null until loadValue has found a value.
        return this.value;
    }
}
