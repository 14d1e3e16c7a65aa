/*
 * Parses a response string off the main thread into day sections, resets the owner's section state
 * and flattens each section into photo items. The items are then handed to the listener on the
 * main thread. A null or empty parse yields null without resetting anything.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.bean.DaySection;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

class PhotoLoadTask extends AsyncTask<Void, Void, List<PhotoItem>>
{
    final PhotoTimelineFragment owner;
    final String dateKey;
    final OnPhotosLoadedListener listener;

    PhotoLoadTask(PhotoTimelineFragment owner, String dateKey, OnPhotosLoadedListener listener)
    {
        this.owner = owner;
        this.dateKey = dateKey;
        this.listener = listener;
    }

    @Override
    protected List<PhotoItem> doInBackground(Void[] unused)
    {
        List<DaySection> sections = owner.parseResponse(dateKey);

        ArrayList<PhotoItem> items = null;
        if (sections != null && !sections.isEmpty())
        {
            items = new ArrayList<>();
            PhotoTimelineFragment.resetSections(owner);

            for (DaySection section : sections)
            {
                PhotoTimelineFragment.appendSection(owner, section, items);
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<PhotoItem> items)
    {
        // With a null listener the result is dropped.
        if (listener != null)
        {
            listener.onPhotosLoaded(items);
        }
    }
}
