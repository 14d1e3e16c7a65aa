package unnamed;

import com.renvozo.cloudphotos.app.account.widget.wheel.WheelView;

/**
 * 滚轮滚动监听器
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when a wheel scrolling has just started;
 * The onScrollingFinished() method is called when a wheel scrolling is ended.
 */
public interface WheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
