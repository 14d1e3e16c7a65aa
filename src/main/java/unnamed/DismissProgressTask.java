/*
 * Hides the helper's progress dialog if it is showing; ShareHelper2.dismissProgress posts this
 * only after checking that the dialog exists.
 */
package unnamed;

class DismissProgressTask implements Runnable
{
	final ShareHelper2 helper;

	DismissProgressTask(ShareHelper2 shareHelper2)
	{
		this.helper = shareHelper2;
	}

	@Override
	public void run()
	{
		if (helper.progressDialog.isShowing())
		{
			helper.progressDialog.dismiss();
		}
	}
}
