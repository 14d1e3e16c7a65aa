/*
 * Copies the app's R.string ids for webview texts into static constants; FileChooserChromeClient
 * uses the choose-file one as its chooser title.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

public final class WebViewStringIds {
	public final static int meitu_webview_choose_file = R.string.meitu_webview_choose_file;
	public final static int meitu_webview_download_failed = R.string.meitu_webview_download_failed;
	public final static int meitu_webview_pic_save_at = R.string.meitu_webview_pic_save_at;
	public final static int meitu_webview_pic_save_pop = R.string.meitu_webview_pic_save_pop;
	public final static int meitu_webview_saving = R.string.meitu_webview_saving;
	public final static int meitu_webview_start_download = R.string.meitu_webview_start_download;
}
