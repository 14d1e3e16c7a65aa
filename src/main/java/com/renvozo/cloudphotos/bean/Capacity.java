/*
 * Serializable holder of an account's storage limit and used bytes. getCapacityInfo turns them
 * into a three-level status. Static helpers turn byte counts into MB or GB text, either two
 * decimals with a space or a truncated integer without one.
 */
package com.renvozo.cloudphotos.bean;

import android.content.Context;

import java.io.Serializable;

public class Capacity implements Serializable {

	// 剩余容量报警阈值
	public static final long LIMIT_CAPACITY = 500L * 1024 * 1024;

	// 字节单位定义
	private static final String BYTE = "B";
	private static final String KILO_BYTE = "KB";
	private static final String MEGA_BYTE = "MB";
	private static final String GIGA_BYTE = "GB";
	private static final String TERA_BYTE = "TB";

	private long limit_bytes;
	private long used_bytes;
	private boolean show_task_entrance;

	/**
	 * 格式化数据,单位为MB,GB
	 */
	private static String formatFileSize(Context context, long size) {
		String result = "";
		if (context == null) {
			return result;
		} else if (size == 0) {
			return "0 " + MEGA_BYTE;
		}

		// Shows at least 0.01 MB and switches to GB above 1000 MB; e.g. 1,572,864,000 bytes is
		// 1500 MB, shown as 1.46 GB. Formatting follows the default locale.
		String unit = MEGA_BYTE;
		float temp = 0;
		temp = size / 1024f / 1024f;
		if (temp < 0.01) {
			temp = 0.01f;
		}
		if (temp > 1000) {
			unit = GIGA_BYTE;
			temp = (float) temp / 1024;
		}
		result = String.format("%s %s", String.format("%.2f", temp), unit);

		return result;
	}

	public static String getRealSize(long size) {
		String result = "";
		if (size == 0) {
			return "0 " + MEGA_BYTE;
		}
		String unit = MEGA_BYTE;
		long temp = 0;
		// Integer division truncates: 3,145,728,000 bytes is 3000 MB, and 3000 / 1024 gives 2, so
		// the result is "2GB".
		temp = size / 1024 / 1024;
		if (temp > 1024) {
			unit = GIGA_BYTE;
			temp = temp / 1024;
		}
		result = String.format("%s%s", "" + temp, unit);
		return result;
	}

	/**
	 * 获取20.00 MB类似的字符串
	 */
	public static String getRealSzie(Context context, long size) {
		return formatFileSize(context, size);
	}

	// 获取容量状态
	public int getCapacityInfo() {
		// Returns 2 when used reaches the limit, 1 when 500 MB or less remains, else 0; e.g. a
		// limit of 2048 MB with 1600 MB used leaves 448 MB, so 1.
		if (used_bytes >= limit_bytes) {// 用尽
			return 2;
		} else if (limit_bytes - used_bytes <= LIMIT_CAPACITY) { // 不足
																	// 500M
																	// 报警
			return 1;
		} else {
			return 0;
		}
	}

	public long getLimit_bytes() {
		return limit_bytes;
	}

	public long getUsed_bytes() {
		return used_bytes;
	}

	public boolean isShow_task_entrance() {
		return show_task_entrance;
	}

	public void setLimit_bytes(long limit_bytes) {
		this.limit_bytes = limit_bytes;
	}

	public void setShow_task_entrance(boolean show_task_entrance) {
		this.show_task_entrance = show_task_entrance;
	}

	public void setUsed_bytes(long used_bytes) {
		this.used_bytes = used_bytes;
	}

}
