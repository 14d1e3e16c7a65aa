/*
 * Shows a swipeable preview of the photos passed in the launching intent, with each page built by
 * a pager adapter from the photo list, a filter id and an alpha value. onCreate reads the extras
 * and builds the pager and top bar only when the list is non-empty; otherwise it finishes at once.
 * Because of that, onDestroy detaches the page listener only if the pager was made. The back label
 * leaves through onBackPressed, which adds a slide animation.
 */
package com.renvozo.cloudphotos.cloudBeauty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

import unnamed.PhotoPagerAdapter;
import unnamed.NetworkUtils;

public class BeautyPreviewActivity extends CpBaseActivity
	implements ViewPager.OnPageChangeListener,
	View.OnClickListener
{
	private int selectedIndex;

	private ViewPager viewPager;
	private PhotoPagerAdapter pagerAdapter;

	private List<PhotoItem> photoItems;

	private ViewGroup container;

	private View topBar;

	private TextView backLabel;

	private int filterId;
	private float alpha;

	/**
	 * 初始化顶部导航
	 */
	private void initTopBar()
	{
		backLabel = ((TextView) findViewById(R.id.action_bar_left_label));
		backLabel.setOnClickListener(this);
		backLabel.setText(R.string.cloudphotos_back);
		backLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);

		((RelativeLayout.LayoutParams) backLabel.getLayoutParams()).setMargins(0, 0, 0, 0);

		topBar = findViewById(R.id.top_bar);
		topBar.setBackgroundColor(getResources().getColor(R.color.white95));
		topBar.setOnClickListener(this);
	}

	private void initViewPager()
	{
		viewPager = (ViewPager) findViewById(R.id.mainViewPager);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoItems, filterId, alpha);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);

		// A selected index at or past the end of the list is ignored and the pager stays on its
		// first page; with 3 photos, index 3 is skipped.
		if (selectedIndex < photoItems.size())
		{
			viewPager.setCurrentItem(selectedIndex);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The pager is still null when onCreate finished early on an empty list, so removal is
		// skipped then.
		if (viewPager != null)
		{
			viewPager.removeOnPageChangeListener(this);
		}

		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		NetworkUtils.isNetworkAvailable(this);
	}

	/**
	 * 退出方法
	 */
	private void goBack()
	{
		onBackPressed();
	}

	public void cancelPendingTasks()
	{
		if (container == null)
		{
			container = ((ViewGroup) findViewById(R.id.container));
		}

		// Each call flips the top bar between visible and invisible; INVISIBLE keeps its layout
		// space, so the content below does not shift.
		if (topBar.getVisibility() == View.VISIBLE)
		{
			topBar.setVisibility(View.INVISIBLE);
		}
		else
		{
			topBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after the activity starts finishing, so the left-in, right-out slide replaces the
		// default exit animation.
		overridePendingTransition(R.anim.cloudphotos_slide_left_in, R.anim.cloudphotos_slide_right_out);
	}

	@Override
	public void onClick(View v)
	{
		if (isFastClick(500L))
		{
			return;
		}

		int id = v.getId();
		if (id == R.id.action_bar_left_label)
		{
			goBack();
		}
		else if (id == R.id.top_bar)
		{
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mtdiay_beauty_preview_activity);

		photoItems = this.getIntent().getParcelableArrayListExtra("extra");

		// With no photos nothing is built, and finish() ends the activity before any view field is
		// set.
		if (photoItems == null || photoItems.isEmpty())
		{
			finish();
		} else {
			selectedIndex = getIntent().getIntExtra("selected", 0);
			filterId = getIntent().getIntExtra("filterId", -1);
			// When the extras are absent, the filter defaults to -1 and alpha to 0.8; both go
			// unchanged to the pager adapter.
			alpha = getIntent().getFloatExtra("alpha", 0.8F);
			initViewPager();
			initTopBar();

		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
	}

}
