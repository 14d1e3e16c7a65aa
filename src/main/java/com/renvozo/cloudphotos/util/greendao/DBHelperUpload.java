/*
 * Static helpers over one greenDAO session for the UploadItem, DownloadItem, ReadyUploadItem,
 * ReadyDownloadItem, UploadFailureItem and DownloadFailureItem tables. init must run once before
 * any other call, because every DAO getter reads the static dbInstance and would throw
 * NullPointerException while it is null. Age-based reads and purges share a cutoff of now minus
 * SEVEN_DAYS, while the two ready queues are selected, counted and bulk-updated by their numeric
 * Status and ascending Id. stopAllTransmitTasks ties both queues to EventBus, posting events
 * around its bulk status rewrites.
 */
package com.renvozo.cloudphotos.util.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import org.greenrobot.eventbus.EventBus;
import unnamed.TransmitStopEvent;
import unnamed.SelectionFlag;

public class DBHelperUpload {
	/**
	 * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000; the long literal makes the
	 * last multiplication a long one.
	 */
	private static final long SEVEN_DAYS = 7 * 24 * 3600 * 1000l;
	/**
	 * The one session every static helper goes through; it is built by DaoMaster.newSession(), so
	 * loaded entities are cached per key in its identity scope.
	 */
	private DaoSession daoSession;
	private final static String DB_NAME = "uploadDB";
	/**
	 * Null until init runs, then never replaced.
	 */
	private static DBHelperUpload dbInstance;

	/**
	 * Empties the upload, download, ready-upload, ready-download and upload-failure tables;
	 * download failures are cleared only by deleteAllDownloadFailerItems.
	 */
	public static void clearAllData() {
		getUploadDao().deleteAll();
		getDownloadDao().deleteAll();
		getReadyUploadDao().deleteAll();
		getReadyDownloadDao().deleteAll();
		deleteAllFailureItems();
	}

	public static void deleteAllDownloadFailerItems() {
		getDownloadFailureItemDao().deleteAll();
	}

	public static void deleteAllDownloadItems() {
		getDownloadDao().deleteAll();
	}

	/**
	 * Clears only the UploadFailureItem table.
	 */
	public static void deleteAllFailureItems() {
		getUploadFailureItemDao().deleteAll();
	}
	
	public static void deleteAllReadyDownloadItems() {
		getReadyDownloadDao().deleteAll();
	}

	public static void deleteAllReadyUploadItems() {
		getReadyUploadDao().deleteAll();
	}

	public static void deleteAllUploadItems() {
		getUploadDao().deleteAll();
	}

	/**
	 * Removes rows strictly older than the cutoff in one SQL DELETE. Entities already cached in
	 * the session are not detached, so objects loaded earlier can outlive their rows until
	 * DaoSession.clear runs.
	 */
	public static void deleteOldDownloadCompleteItems() {

		QueryBuilder<DownloadItem> qb = getDownloadDao().queryBuilder();
		// Boundary example: with now = 1,000,000,000 the cutoff is 395,200,000; a row stamped
		// exactly 395,200,000 is not deleted here (lt), is not listed by getAllDownloadItem (gt),
		// but is listed by getAllItem (ge).
		qb.where(
				DownloadItemDao.Properties.Time.lt(System.currentTimeMillis()
						- SEVEN_DAYS)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Same strict cutoff and non-detaching delete, applied to download failures.
	 */
	public static void deleteOldFailureDownloadItems() {
		QueryBuilder<DownloadFailureItem> qb = getDownloadFailureItemDao()
				.queryBuilder();
		qb.where(
				DownloadFailureItemDao.Properties.Time
						.lt(System.currentTimeMillis() - SEVEN_DAYS))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Same rule for upload failures.
	 */
	public static void deleteOldFailureUploadItems() {
		QueryBuilder<UploadFailureItem> qb = getUploadFailureItemDao()
				.queryBuilder();
		qb.where(
				UploadFailureItemDao.Properties.Time.lt(System
						.currentTimeMillis() - SEVEN_DAYS)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Same rule for finished upload rows.
	 */
	public static void deleteOldUploadItems() {
		QueryBuilder<UploadItem> qb = getUploadDao().queryBuilder();
		qb.where(
				UploadItemDao.Properties.Time.lt(System.currentTimeMillis()
						- SEVEN_DAYS)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public static void deleteReadyDownloadItemById(long itemId) {
		getReadyDownloadDao().deleteByKey(itemId);
	}

	/**
	 * items must not be null, since isEmpty is called on it; an empty list skips the transaction,
	 * and rows are matched by each entity's key.
	 */
	public static void deleteReadyDownloadItems(List<ReadyDownloadItem> items) {
		if (!items.isEmpty()) {
			getReadyDownloadDao().deleteInTx(items);
		}
	}

	/**
	 * A null item is ignored; otherwise the row is removed by its Id.
	 */
	public static void deleteReadyUploadItem(ReadyUploadItem item) {
		if (item != null) {
			getReadyUploadDao().deleteByKey(item.getId());
		}
	}

	public static void deleteReadyUploadItems(List<ReadyUploadItem> items) {
		if (!items.isEmpty()) {
			getReadyUploadDao().deleteInTx(items);
		}
	}

	/**
	 * Only failures with Time strictly after the cutoff, highest Id first, with no row limit; the
	 * result is copied into a new ArrayList.
	 */
	public static List<DownloadFailureItem> getAllDownloadFailureItems() {
		QueryBuilder<DownloadFailureItem> qb = getDownloadFailureItemDao()
				.queryBuilder();
		qb.where(
				DownloadFailureItemDao.Properties.Time.gt(System
						.currentTimeMillis() - SEVEN_DAYS));
		qb.orderDesc(DownloadFailureItemDao.Properties.Id);
		return new ArrayList<DownloadFailureItem>(qb.list());
	}

	/**
	 * Same strict age window, but only the 500 highest Ids are kept.
	 */
	public static List<DownloadItem> getAllDownloadItem() {
		QueryBuilder<DownloadItem> qb = getDownloadDao().queryBuilder();
		qb.where(
				DownloadItemDao.Properties.Time.gt(System
						.currentTimeMillis() - SEVEN_DAYS));
		qb.orderDesc(DownloadItemDao.Properties.Id);
		qb.limit(500);
		return new ArrayList<DownloadItem>(qb.list());
	}

	/**
	 * Every ready-download row with Status below 1, in no specified order.
	 */
	public static List<ReadyDownloadItem> getAllDownloadingItems() {
		return getReadyDownloadDao()
				.queryBuilder()
				.where(ReadyDownloadItemDao.Properties.Status.lt(1)).list();
	}

	/**
	 * Uses an inclusive cutoff (Time ≥ now − SEVEN_DAYS), unlike the strict gt filters elsewhere,
	 * and sorts by Time rather than Id before keeping at most 500 rows.
	 */
	public static List<UploadItem> getAllItem() {
		QueryBuilder<UploadItem> qb = getUploadDao().queryBuilder();
		long time = System.currentTimeMillis() - SEVEN_DAYS;
		qb.where(UploadItemDao.Properties.Time.ge(time));
		qb.orderDesc(UploadItemDao.Properties.Time);
		qb.limit(500);
		return new ArrayList<UploadItem>(qb.list());
	}

	/**
	 * Whole queue in ascending Id order with no filter; stopAllTransmitTasks uses this to reach
	 * every row.
	 */
	public static List<ReadyDownloadItem> getAllReadyDownloadItem() {
		QueryBuilder<ReadyDownloadItem> qb = getReadyDownloadDao()
				.queryBuilder();
		qb.orderAsc(ReadyDownloadItemDao.Properties.Id);
		return qb.list();
	}
	

	public static List<ReadyUploadItem> getAllReadyUploadItem() {
		QueryBuilder<ReadyUploadItem> qb = getReadyUploadDao().queryBuilder();
		qb.orderAsc(ReadyUploadItemDao.Properties.Id);
		return qb.list();
	}
	
	/**
	 * Pages forward: only rows with Id strictly above lastId, ascending. With lastId 42 the first
	 * row has Id 43 or more; passing getUploadTopItemId() skips every row present when that Id was
	 * read.
	 */
	public static List<ReadyUploadItem> getAllReadyUploadItem(long lastId) {
		QueryBuilder<ReadyUploadItem> qb = getReadyUploadDao().queryBuilder();
		qb.where(ReadyUploadItemDao.Properties.Id.gt(lastId));
		qb.orderAsc(ReadyUploadItemDao.Properties.Id);
		return qb.list();
	}
	
	/**
	 * Results come back in ascending Id order whatever the order of ids; Ids with no row are
	 * simply absent, and a repeated Id still yields one row.
	 */
	public static List<ReadyUploadItem> getAllReadyUploadItem(long[] ids) {
		QueryBuilder<ReadyUploadItem> qb = getReadyUploadDao().queryBuilder();
		qb.where(ReadyUploadItemDao.Properties.Id.in(ids));
		qb.orderAsc(ReadyUploadItemDao.Properties.Id);
		return qb.list();
	}

	public static List<UploadFailureItem> getAllUploadFailureItems() {
		QueryBuilder<UploadFailureItem> qb = getUploadFailureItemDao()
				.queryBuilder();
		qb.where(
				UploadFailureItemDao.Properties.Time.gt(System
						.currentTimeMillis() - SEVEN_DAYS));
		qb.orderDesc(UploadFailureItemDao.Properties.Id);
		return new ArrayList<UploadFailureItem>(qb.list());
	}

	/**
	 * Status below 2 here, while the download query uses below 1.
	 */
	public static List<ReadyUploadItem> getAllUploadingItems() {
		return getReadyUploadDao().queryBuilder()
				.where(ReadyUploadItemDao.Properties.Status.lt(2)).list();
	}

	
	/**
	 * Only rows whose Status is exactly 3.
	 */
	public static List<ReadyDownloadItem> getAllWaitWifiDownloadItems() {
		return getReadyDownloadDao()
				.queryBuilder()
				.where(ReadyDownloadItemDao.Properties.Status
						.eq(3)).list();
	}

	/**
	 * The upload queue tests Status 6 here, not the 3 used for downloads.
	 */
	public static List<ReadyUploadItem> getAllWaitWifiUploadItems() {
		return getReadyUploadDao()
				.queryBuilder()
				.where(ReadyUploadItemDao.Properties.Status
						.eq(6)).list();
	}

	private static DownloadItemDao getDownloadDao() {
		return dbInstance.daoSession.getDownloadItemDao();
	}

	public static DownloadFailureItemDao getDownloadFailureItemDao() {
		return dbInstance.daoSession.getDownloadFailureItemDao();
	}
	
	/**
	 * Returns the num highest-Id queued downloads in ascending order: sort Id descending, limit to
	 * num, then reverse in place. Example: Ids 1–10 with num 3 give 10, 9, 8, returned as 8, 9,
	 * 10. Zero throws IllegalArgumentException; any other value goes straight to limit.
	 */
	public static List<ReadyDownloadItem> getMostRecentDownloadItems(int num) {
		if (num == 0) {
			throw new IllegalArgumentException("Items count should not be zero");
		}
		QueryBuilder<ReadyDownloadItem> qb = getReadyDownloadDao().queryBuilder();
		qb.orderDesc(ReadyDownloadItemDao.Properties.Id);
		qb.limit(num);
		List<ReadyDownloadItem> items = qb.list();
		Collections.reverse(items);
		return items;
	}

	/**
	 * Same descending-limit-then-reverse scheme for the upload queue.
	 */
	public static List<ReadyUploadItem> getMostRecentUploadItems(int num) {
		if (num == 0) {
			throw new IllegalArgumentException("Items count should not be zero");
		}
		QueryBuilder<ReadyUploadItem> qb = getReadyUploadDao().queryBuilder();
		qb.orderDesc(ReadyUploadItemDao.Properties.Id);
		qb.limit(num);
		List<ReadyUploadItem> items = qb.list();
		Collections.reverse(items);
		return items;
	}

	/**
	 * Upload rows with Id above startId, newest Time first, with no age window or limit.
	 */
	public static List<UploadItem> getNewAddedUploadCompleteItems(long startId) {
		QueryBuilder<UploadItem> qb = getUploadDao().queryBuilder();
		qb.where(UploadItemDao.Properties.Id.gt(startId));
		qb.orderDesc(UploadItemDao.Properties.Time);
		return qb.list();
	}
	
	public static ReadyDownloadItemDao getReadyDownloadDao() {
		return dbInstance.daoSession.getReadyDownloadItemDao();
	}
	
	/**
	 * Primary-key lookup via a query; at most one row can match, and null is returned when none
	 * does.
	 */
	public static ReadyDownloadItem getReadyDownloadItem(long itemId) {
		QueryBuilder<ReadyDownloadItem> qb = getReadyDownloadDao().queryBuilder();
		List<ReadyDownloadItem> items = qb.where(ReadyDownloadItemDao.Properties.Id.eq(itemId)).list();
		if (items != null && items.size() > 0) {
			return items.get(0);
		}
		return null;
	}

	public static ReadyUploadItemDao getReadyUploadDao() {
		return dbInstance.daoSession.getReadyUploadItemDao();
	}
	
	public static ReadyUploadItem getReadyUploadItem(long itemId) {
		QueryBuilder<ReadyUploadItem> qb = getReadyUploadDao().queryBuilder();
		List<ReadyUploadItem> items = qb.where(ReadyUploadItemDao.Properties.Id.eq(itemId)).list();
		if (items != null && items.size() > 0) {
			return items.get(0);
		}
		return null;
	}

	/**
	 * Lowest-Id download row matching the File filter, or null when no row matches.
	 */
	public static DownloadItem getRecentDownloadItem() {
		QueryBuilder<DownloadItem> qb = getDownloadDao().queryBuilder();
		qb.where(DownloadItemDao.Properties.File.eq(""));
		qb.orderAsc(DownloadItemDao.Properties.Id);
		List<DownloadItem> items= qb.list();
		if (items != null && items.size() > 0) {
			return items.get(0);
		}
		return null;
	}



	public static int getTotalReadyDownloadItemCount() {
		// count() yields a long, narrowed to int here.
		return (int) getReadyDownloadDao().queryBuilder().count();
	}

	public static int getTotalReadyUploadItemCount() {
		return (int) getReadyUploadDao().queryBuilder().count();
	}


	public static int getTotalUploadCompleteItemCount() {
		return (int) getUploadDao().queryBuilder().count();
	}

	private static UploadItemDao getUploadDao() {
		return dbInstance.daoSession.getUploadItemDao();
	}

	public static UploadFailureItemDao getUploadFailureItemDao() {
		return dbInstance.daoSession.getUploadFailureItemDao();
	}

	/**
	 * Highest queued upload Id, or 0 when the ready-upload table is empty.
	 */
	public static long getUploadTopItemId() {
		QueryBuilder<ReadyUploadItem> qb = getReadyUploadDao().queryBuilder();
		qb.orderDesc(ReadyUploadItemDao.Properties.Id).limit(1);
		return qb.list().isEmpty() ? 0 : qb.list().get(0).getId();
	}

	/**
	 * limit(1) stops at the first Status 3 row instead of loading them all.
	 */
	public static boolean hasWaitWifiReadyDownloadItem() {
		return !getReadyDownloadDao()
				.queryBuilder()
				.where(ReadyDownloadItemDao.Properties.Status
						.eq(3)).limit(1).list()
				.isEmpty();
	}

	public static boolean hasWaitWifiReadyUploadItem() {
		return !getReadyUploadDao()
				.queryBuilder()
				.where(ReadyUploadItemDao.Properties.Status
						.eq(6)).limit(1).list()
				.isEmpty();
	}

	/**
	 * Existence check for the Status < 1 condition of getAllDownloadingItems, reading at most one
	 * row.
	 */
	public static boolean ifThresIsWaitDownloadItem() {
		return !getReadyDownloadDao().queryBuilder()
				.where(ReadyDownloadItemDao.Properties.Status.lt(1))
				.limit(1).list().isEmpty();
	}

	/**
	 * Existence check for the Status < 2 condition of getAllUploadingItems.
	 */
	public static boolean ifThresIsWaitUploadItem() {
		return !getReadyUploadDao().queryBuilder()
				.where(ReadyUploadItemDao.Properties.Status.lt(2))
				.limit(1).list().isEmpty();
	}


	/**
	 * Only the first call builds the instance; later calls keep the open database and ignore their
	 * context.
	 */
	public static void init(Context context) {
		if (dbInstance == null) {
			dbInstance = new DBHelperUpload(context);
		}
	}

	/**
	 * items must not be null; an empty list is skipped, otherwise all rows go in one transaction.
	 */
	public static void insertDownloadFailureItems(
			List<DownloadFailureItem> items) {
		if (!items.isEmpty()) {
			getDownloadFailureItemDao().insertInTx(items);
		}
	}

	public static void insertDownloadItem(DownloadItem item) {
		if (item != null) {
			getDownloadDao().insert(item);
		}
	}

	public static void insertDownloadItem(List<DownloadItem> item) {
		if (item == null || item.size() == 0) {
			return;
		}
		getDownloadDao().insertInTx(item);

	}

	/**
	 * Returns the row id produced by the insert.
	 */
	public static long insertReadyDownloadItem(ReadyDownloadItem item) {
		return getReadyDownloadDao().insert(item);
	}

	/**
	 * Null and empty lists are both no-ops; otherwise one transaction inserts them all.
	 */
	public static void insertReadyDownloadItmes(List<ReadyDownloadItem> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		getReadyDownloadDao().insertInTx(items);
	}

	public static void insertReadyUploadItem(ReadyUploadItem item) {
		if (item != null) {
			getReadyUploadDao().insert(item);
		}
	}

	public static void insertReadyUploadItems(List<ReadyUploadItem> item) {
		if (item == null || item.size() == 0) {
			return;
		}
		getReadyUploadDao().insertInTx(item);

	}
	
	public static void insertReadyUploadItems(ReadyUploadItem[] item) {
		if (item == null || item.length == 0) {
			return;
		}
		getReadyUploadDao().insertInTx(item);
	}

	public static void insertUploadFailureItems(List<UploadFailureItem> items) {
		if (!items.isEmpty()) {
			getUploadFailureItemDao().insertInTx(items);
		}
	}

	public static void insertUploadItem(UploadItem item) {
		if (item != null) {
			getUploadDao().insert(item);
		}
	}

	public static void insertUploadItem(UploadItem[] uploadItem) {
		if (uploadItem == null || uploadItem.length == 0) {
			return;
		}
		getUploadDao().insertInTx(uploadItem);

	}
	
	/**
	 * Rewrites queued transfer statuses and posts two EventBus events. Order: SelectionFlag(true)
	 * first; then each ready-upload row with Status neither 4 nor 5 becomes 4 (e.g. 0, 4, 5, 6
	 * become 4, 4, 5, 4) and the full list is written in one transaction; then TransmitStopEvent;
	 * only then do download rows with Status 0 or 1 become 2. Subscribers run on the posting
	 * thread see the upload changes but not yet the download ones.
	 */
	public static void stopAllTransmitTasks() {
		EventBus.getDefault().post(new SelectionFlag(true));
		List<ReadyUploadItem> uploadings = DBHelperUpload.getAllReadyUploadItem();
		if (!uploadings.isEmpty()) {
			for (ReadyUploadItem u : uploadings) {
				if (u.getStatus() != 5 && u.getStatus() != 4)
					u.setStatus(4);
			}
			// Writes back the whole list, unchanged rows included.
			DBHelperUpload.updateReadyUploadItems(uploadings);
		}
		EventBus.getDefault().post(new TransmitStopEvent());
		
		List<ReadyDownloadItem> downloadings = DBHelperUpload.getAllReadyDownloadItem();
		if (!downloadings.isEmpty()) {
			for (ReadyDownloadItem d : downloadings) {
				if (d.getStatus() == 0 || d.getStatus() == 1) 
					d.setStatus(2);
			}
			DBHelperUpload.updateReadyDownloadItems(downloadings);
		}
	}
	
	public static void updateReadyDownloadItem(ReadyDownloadItem item) {
		if (item != null) {
			getReadyDownloadDao().update(item);
		}
	}
	
	/**
	 * items must not be null; an empty list is skipped.
	 */
	public static void updateReadyDownloadItems(List<ReadyDownloadItem> items) {
		if (!items.isEmpty()) {
			getReadyDownloadDao().updateInTx(items);
		}
	}

	public static void updateReadyUploadItem(ReadyUploadItem item) {
		if (item != null) {
			getReadyUploadDao().update(item);
		}
	}

	/**
	 * Only null is skipped; an empty list still goes to updateInTx.
	 */
	public static void updateReadyUploadItems(List<ReadyUploadItem> items) {
		if (items != null) {
			getReadyUploadDao().updateInTx(items);
		}
	}

	/**
	 * getWritableDatabase opens or creates uploadDB, running DevOpenHelper.onCreate or onUpgrade
	 * as the stored version requires, before the session is built on it.
	 */
	private DBHelperUpload(Context context) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
				DB_NAME, null);
		SQLiteDatabase db = helper.getWritableDatabase();
		daoSession = new DaoMaster(db).newSession();
	}
}
