/*
 * Turns paged JSON responses of day sections into a flat list of PhotoItem rows for a photo
 * timeline, tracking id cursors and an end-of-data flag. parseResponse deserializes the sections
 * with Gson, widens the min/max cursors, and sets reachedEnd when a page holds fewer than 40 feeds
 * or none. appendSection then adds a day header, separator rows and one row per feed for each
 * section, carrying currentDate, currentItem and feedCount across calls. Before appending to an
 * existing list, restoreCurrentSection rebuilds that state from photos; reset clears it for a
 * fresh load.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.DaySection;
import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoTimelineFragment extends BaseFragment {
    protected boolean loading = false;
    /**
     * Resolved once per fragment from the TypeToken subclass; Gson uses it to build an ArrayList
     * of DaySection.
     */
    private Type listType = new DaySectionListType(this).getType();
    protected String maxId;
    /**
     * The string "0" means no cursor is known yet, so updateCursors takes the response bounds as
     * they are.
     */
    protected String minId = "0";
    public List<PhotoItem> photos;
    protected boolean reachedEnd;
    /**
     * State of the day being appended: its header row, its date string and its count of feed rows,
     * which places a separator row after every three feeds.
     */
    private PhotoItem currentItem;
    private String currentDate;
    private int feedCount = 0;


    /**
     * Static entry points that let other classes in the package drive the private section-building
     * methods.
     */
    static void resetSections(PhotoTimelineFragment fragment) { fragment.restoreCurrentSection(); }

    static void appendSection(PhotoTimelineFragment fragment, DaySection section, List<PhotoItem> data) { fragment.appendSection(section, data); }

    /**
     * A section whose day differs from currentDate starts a new group: a date separator first,
     * unless this is the first group, then a header row holding the day and its cities. feedCount
     * keeps counting across consecutive sections of the same day, so the rows stay grouped in
     * threes across section boundaries.
     */
    private void appendSection(DaySection section, List<PhotoItem> data) {
        if (!this.isSameDay(section)) {
            if (!TextUtils.isEmpty(this.currentDate)) {
                // No separator before the very first header, since currentDate is still empty
                // then.
                this.addDateHeader(section, data);
            }

            this.currentDate = section.getDate_day();
            // Restarts the per-day count so the grouping in threes begins again after the new
            // header.
            this.feedCount = 0;
            PhotoItem item = new PhotoItem(section.getDate_day(), section.getCities());
            data.add(item);

            // Kept so that cities from later sections of the same day can be merged into this
            // header.
            this.currentItem = item;
        }

        if (section.getFeedsList() != null) {
            Iterator feedIterator = section.getFeedsList().iterator();

            while (feedIterator.hasNext()) {
                Feed feed = (Feed) feedIterator.next();
                ++this.feedCount;
                // With seven feeds in one day, counts 4 and 7 satisfy count % 3 == 1, so a type-3
                // row goes before the 4th and 7th feeds.
                if (this.feedCount > 1 && this.feedCount % 3 == 1) {
                    PhotoItem photoItemx = new PhotoItem(3);
                    data.add(photoItemx);
                }

                // currentDate equals this section's day here, because either the day matched or
                // the branch above just set it.
                PhotoItem photoItem3 = new PhotoItem(feed, this.currentDate);
                data.add(photoItem3);
            }

            // Cities are merged into the day's header without duplicates, so a day split over
            // several sections lists each city once.
            List<String> cites = section.getCities();
            if (!cites.isEmpty()) {
                List<String> citys = this.currentItem.getCitys();
                //add city to node
                if (citys != null && !citys.isEmpty()) {
                    Iterator cityIterator = cites.iterator();

                    while (cityIterator.hasNext()) {
                        String city = (String) cityIterator.next();
                        if (!citys.contains(city)) {
                            citys.add(city);
                        }
                    }
                } else {
                    // When the header has no cities yet, it is given this section's list.
                    this.currentItem.setCitys(cites);
                }
            }
        }

    }

    /**
     * Once both cursors are known, min_id only ever moves lower and max_id only higher. They are
     * compared as BigInteger, so ids longer than a long still order correctly, and a non-numeric
     * id throws NumberFormatException. For example, minId "120" and maxId "200" with a page of
     * "80" and "150" give "80" and "200". optString yields "" for a missing key; that value is
     * skipped here but assigned as is in the else branch.
     */
    private void updateCursors(JSONObject responseData) {
        String minIdString = responseData.optString("min_id");
        String maxIdString = responseData.optString("max_id");

        if (this.maxId != null && !this.minId.equals("0")) {
            // widen the known id range with the bounds of this page
            if (!TextUtils.isEmpty(minIdString) && (new BigInteger(this.minId)).compareTo(new BigInteger(minIdString)) > 0) {
                this.minId = minIdString;
            }

            if (!TextUtils.isEmpty(maxIdString) && (new BigInteger(this.maxId)).compareTo(new BigInteger(maxIdString)) < 0) {
                this.maxId = maxIdString;
            }
        } else {
            // update cursor
            this.minId = minIdString;
            this.maxId = maxIdString;
        }

    }

    // check if the passed section date is the same as currentDate
    private boolean isSameDay(DaySection section) {
        // a new date header is only created when the day changes
        return !TextUtils.isEmpty(this.currentDate) && this.currentDate.equals(section.getDate_day());
    }

    // same year insert 2, different year insert 4
    private void addDateHeader(DaySection section, List<PhotoItem> photoList) {
        // The first four characters of each date are compared as the year, so both strings must be
        // at least four characters long or substring throws.
        String yearContain = this.currentDate.substring(0, 4);
        String subString = section.getDate_day().substring(0, 4);
        if (yearContain.equals(subString)) {
            PhotoItem photoItem = new PhotoItem(2);
            photoList.add(photoItem);
        } else {
            PhotoItem photoItem2 = new PhotoItem(4, subString);
            photoList.add(photoItem2);
        }

    }

    // picks up the last date header and the number of photos after it from the loaded list
    private void restoreCurrentSection() {
        this.currentItem = null;
        this.currentDate = null;
        this.feedCount = 0;
        // In timeline mode, or when photos is null or empty, the state stays cleared and the next
        // section starts a fresh header.
        if (this.photos != null && !this.photos.isEmpty() && !this.isTimelineMode()) {
            // Scans backwards so that only the type-1 rows after the last type-0 header are
            // counted. Types [0,1,1,3,1,1] give feedCount 4 and make the type-0 row currentItem.
            // With no header, currentItem and currentDate stay null while the count remains.
            for (int i = this.photos.size() - 1; i >= 0; i--) {
                PhotoItem item = this.photos.get(i);
                if (item.getType() == 0) {
                    this.currentItem = item;
                    this.currentDate = item.getMessage();
                    return;
                }
                if (item.getType() == 1) {
                    this.feedCount++;
                }
            }
        }
    }

    /**
     * Returns the sections of one page, or null. A missing response object or a Gson failure
     * returns null without touching the cursors or reachedEnd. A JSONException is logged and also
     * yields null.
     */
    protected List<DaySection> parseResponse(String json) {
        try {
            JSONObject response = (new JSONObject(json)).optJSONObject("response");
            if (response == null) {
                return null;
            }

            String data = response.optString("data");
            if (data != null) {
                List<DaySection> sections = null;
                try {
                    sections = GsonHolder.getGson().fromJson(data, this.listType);
                } catch (Exception parseError) {
                    return sections;
                }

                if (sections != null && !sections.isEmpty()) {
                    // Cursors move only for non-empty pages.
                    this.updateCursors(response);
                    int feedTotal = 0;

                    DaySection section;
                    // Sums the feed counts over all sections, skipping sections whose feed list is
                    // null.
                    for (Iterator sectionIterator = sections.iterator(); sectionIterator.hasNext(); feedTotal = section.getFeedsList() != null ? feedTotal + section.getFeedsList().size() : feedTotal) {
                        section = (DaySection) sectionIterator.next();
                    }

                    // A page with fewer than 40 feeds in total is treated as the last one:
                    // reachedEnd is set but its sections are still returned. For example, 15, 10
                    // and 12 feeds total 37.
                    if (feedTotal < (Integer.valueOf("40")).intValue()) {
                        this.reachedEnd = true;
                    }

                    return sections;
                } else {
                    this.reachedEnd = true;
                    return null;
                }
            } else {
                this.reachedEnd = true;
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Wraps the query and listener in a PhotoLoadTask bound to this fragment and runs it through
     * executeTask.
     */
    protected void loadPage(String query, OnPhotosLoadedListener listener) {
        PhotoLoadTask task = new PhotoLoadTask(this, query, listener);
        this.executeTask(task, true);
    }

    /**
     * Sets both cursors to "0", so the next updateCursors takes the response bounds directly, and
     * clears the end flag and the per-day state.
     */
    protected void reset() {
        this.reachedEnd = false;
        this.minId = "0";
        this.maxId = "0";
        this.currentItem = null;
        this.currentDate = null;
        this.feedCount = 0;
    }

    /**
     * Opens the photo picker only when a network is available; otherwise nothing happens.
     */
    protected void openPhotoSelector() {
        if (NetworkUtils.isNetworkAvailable(this.getContext())) {
            this.openActivity(PhotoSelectActivity.class);
            this.getActivity().overridePendingTransition(R.anim.cloudphotos_slide_in_from_bottom, R.anim.mtdiary_slide_stand_still);
        }
    }

    /**
     * Returning true makes restoreCurrentSection leave the per-day state cleared.
     */
    protected boolean isTimelineMode() {
        return false;
    }

}
