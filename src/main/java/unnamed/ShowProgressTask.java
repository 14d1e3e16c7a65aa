/*
 * Shows the helper's progress dialog if it is hidden; ShareHelper2.showProgress builds the dialog
 * before posting this.
 */
package unnamed;

class ShowProgressTask implements Runnable
{
	final ShareHelper2 helper;

	ShowProgressTask(ShareHelper2 shareHelper2)
	{
		this.helper = shareHelper2;
	}

	@Override
	public void run()
	{
		if (!helper.progressDialog.isShowing())
		{
			helper.progressDialog.show();
		}
	}
}
