/*
 * Runs the Facebook share that ShareHelper2 passes to AsyncExecutors.execute2, reading the share
 * content from that helper's fields.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;

class FacebookShareTask implements Runnable
{
	final ShareHelper2 helper;

	FacebookShareTask(ShareHelper2 shareHelper2)
	{
		this.helper = shareHelper2;
	}

	@Override
	public void run()
	{
		Debug.debug(ShareHelper2.tag, ">>>share to FACEBOOK");
		helper.shareToFacebook();
	}


}
