/*
 * Lets the user pick a country calling code from a grouped, letter-indexed list or from a search
 * over it. loadCountries parses a JSON array of code/country entries into beans and groups them by
 * the uppercase first letter of each name's pinyin. The full list's adapter and the search adapter
 * each hold their own letter list and map from this activity, and those collections are only
 * cleared and refilled, never reassigned. filterCountries rebuilds the search collections for each
 * query, and returnResult hands back the chosen bean and then finishes after the keyboard is
 * hidden. Static wrappers give other classes, which receive only the activity instance, access to
 * its private fields and methods.
 */
package com.renvozo.cloudphotos.app.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.mobilecodeselector.MobileCodeBean;
import com.renvozo.cloudphotos.app.account.widget.IndexableExpandListView;
import com.renvozo.cloudphotos.base.CpBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.GroupClickBlocker;
import unnamed.CodeChildClickListener;
import unnamed.GroupClickBlocker2;
import unnamed.CodeChildClickListener2;
import unnamed.CodeSelectClickListener;
import unnamed.SearchTextWatcher;
import unnamed.FinishRunnable;
import unnamed.MobileCodeAdapter;
import unnamed.UserHolder;
import unnamed.PinyinConverter;
import unnamed.StringOrderComparator;
import unnamed.MobileCodeLoader;

/**
 * 国际手机号码页面
 */
public class MobilePhoneInternationalCodeActivity extends CpBaseActivity
		implements AbsListView.OnScrollListener {

	private static final String simpleClassName = MobilePhoneInternationalCodeActivity.class
			.getSimpleName();
	/**
	 * 用于展示所有国家的ListView
	 */
	private IndexableExpandListView mobileCodeExpandListView;

	/**
	 * 用于展示搜索结果的ListView
	 */
	private IndexableExpandListView mSearchResultListView;

	private InputMethodManager inputMethodManager;

	/**
	 * 用于输入搜索关键字进行搜索
	 */
	private EditText searchCountryEditText;

	/**
	 * 用于提示搜索结果的无结果
	 */
	private TextView mEmptySearchResultHintTextView;

	/**
	 * 用于显示空搜索结果的提示界面
	 */
	private RelativeLayout mEmptySearchResultView;

	private PinyinConverter characterParser;

	private MobileCodeAdapter searchResultAdapter;

	/**
	 * Group keys of the current search results, unique and sorted; filterCountries clears and
	 * refills this same list object on each query.
	 */
	private ArrayList<String> searchSortLetters = new ArrayList<String>();

	private MobileCodeAdapter mobileCodeAdapter;

	/**
	 * Letters A to Z found as first pinyin letters, each held once and sorted at the end of
	 * loadCountries; "#" is never added here.
	 */
	private ArrayList<String> sortLetters = new ArrayList<String>();

	private StringOrderComparator pinyinComparator;

	/**
	 * Search results keyed by each bean's stored sort letter, with keys in the order their first
	 * match was found.
	 */
	private LinkedHashMap<String, ArrayList<MobileCodeBean>> filterCountryCodeMap = new LinkedHashMap<String, ArrayList<MobileCodeBean>>();

	/**
	 * countryCodeMap是列表显示内容的主要数据源
	 */
	private LinkedHashMap<String, ArrayList<MobileCodeBean>> countryCodeMap = new LinkedHashMap<String, ArrayList<MobileCodeBean>>();

	/**
	 * Every parsed country in JSON order; this flat list is what filterCountries scans.
	 */
	ArrayList<MobileCodeBean> mobileCodeBeans = new ArrayList<MobileCodeBean>();

	/**
	 * Delays finish in hideKeyboardAndFinish; clearing it first means repeated calls leave only
	 * one pending finish.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Must run before initAdapters, which binds adapters to the list views found here. Each list
	 * gets its own group and child listener objects, all given this activity.
	 */
	private void initViews() {

		mEmptySearchResultView = (RelativeLayout) findViewById(R.id.rl_empty_search_result_view);
		searchCountryEditText = (EditText) findViewById(R.id.edt_search_mobile_code);
		mEmptySearchResultHintTextView = (TextView) findViewById(R.id.tv_search_hint);
		mobileCodeExpandListView = (IndexableExpandListView) findViewById(R.id.mobile_code_expandlistview);
		mobileCodeExpandListView.setFastScrollEnabled(true);
		mobileCodeExpandListView.setGroupIndicator(null);
		mobileCodeExpandListView.setOnGroupClickListener(new GroupClickBlocker(this));
		mobileCodeExpandListView.setOnChildClickListener(new CodeChildClickListener(this));


		mSearchResultListView = (IndexableExpandListView) findViewById(R.id.search_mobile_code_expandlistview);
		mSearchResultListView.setFastScrollEnabled(true);
		mSearchResultListView.setGroupIndicator(null);
		// Only the search list hides its index bar; the full list keeps the index bar and fast
		// scrolling.
		mSearchResultListView.hideIndexBar();
		mSearchResultListView.setOnGroupClickListener(new GroupClickBlocker2(this));
		mSearchResultListView.setOnChildClickListener(new CodeChildClickListener2(this));

		findViewById(R.id.action_bar_left_label).setOnClickListener(new CodeSelectClickListener(this));
		((TextView)findViewById(R.id.action_bar_left_label)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
		((TextView) findViewById(R.id.main_title)).setText(R.string.cloudphotos_country);
		searchCountryEditText.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * 回传用户选择的国家码结果
	 *
	 * @param beanSelected
	 *            用户所选的 MobileCodeBean对象
	 */
	private void returnResult(MobileCodeBean beanSelected) {
		// The bean travels whole, with its name and code repeated as separate extras.
		Intent i = new Intent();
		i.putExtra("MOBILE_CODE_BEAN", beanSelected);
		i.putExtra("EXTRA_COUNTRY_NAME",
				beanSelected.getName());
		i.putExtra("EXTRA_COUNTRY_CODE", beanSelected.getCode());
		setResult(RESULT_OK, i);
		// Finishes through the delayed path instead of calling finish directly, so the keyboard is
		// hidden first.
		hideKeyboardAndFinish();
	}

	/**
	 * @param filterPattern
	 *            国家名或国家码
	 */
	private void filterCountries(String filterPattern) {

		// Both collections start empty on each call. An empty pattern matches every bean, because
		// indexOf("") is 0 and startsWith("") is true.
		filterCountryCodeMap.clear();
		searchSortLetters.clear();

		for (MobileCodeBean countryCodeBean : mobileCodeBeans) {
			String countryName = countryCodeBean.getName();
			// A bean matches when its name contains the pattern anywhere, its pinyin starts with
			// it, or its code's decimal text contains it; for example "86" matches code 86 and
			// also code 886.
			if (countryName.indexOf(filterPattern) != -1
					|| characterParser.toPinyin(countryName).startsWith(
							filterPattern)
					|| String.valueOf(countryCodeBean.getCode()).contains(
							filterPattern)) {
				// Names not starting with A to Z carry "#" here, so search results group them
				// under "#".
				String sortLetters = countryCodeBean.getSortLetters();
				ArrayList<MobileCodeBean> filterBeans = filterCountryCodeMap
						.get(sortLetters);
				if (filterBeans == null) {
					filterBeans = new ArrayList<MobileCodeBean>();
					filterBeans.add(countryCodeBean);
					filterCountryCodeMap.put(sortLetters, filterBeans);
				} else {
					filterBeans.add(countryCodeBean);
				}

				if (!searchSortLetters.contains(sortLetters)) {
					searchSortLetters.add(sortLetters);
				}
			}
		}
		// Same comparator as the full list, so groups in both lists come in the same order.
		Collections.sort(searchSortLetters, pinyinComparator);

		for (int i = 0; i < searchResultAdapter.getGroupCount(); i++) {
			mSearchResultListView.expandGroup(i);
		}
		searchResultAdapter.notifyDataSetChanged();
		// The empty-result view is shown only when no bean matched.
		if (filterCountryCodeMap.size() > 0) {
			mEmptySearchResultView.setVisibility(View.GONE);
		} else {
			mEmptySearchResultView.setVisibility(View.VISIBLE);
		}
		mSearchResultListView.smoothScrollBy(0, 0);
		// Each new query shows the results from the top.
		mSearchResultListView.setSelection(0);
	}

	/**
	 * The comparator and pinyin converter must exist before loadCountries, which uses both.
	 */
	private void initAdapters() {
		pinyinComparator = new StringOrderComparator();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		characterParser = PinyinConverter.getInstance();

		// A JSONException is swallowed, so entries parsed before the bad one stay loaded and the
		// adapters are still built over them.
		try {// 从 json 文本中读取所有国家列表
			loadCountries();
		} catch (JSONException e) {
		}
		mobileCodeAdapter = new MobileCodeAdapter(this, mobileCodeExpandListView,
				sortLetters, countryCodeMap);
		mobileCodeExpandListView.setAdapter(mobileCodeAdapter);

		// Both lists use this activity as scroll listener, so scrolling either one hides the
		// keyboard.
		mobileCodeExpandListView.setOnScrollListener(this);

		for (int i = 0; i < mobileCodeAdapter.getGroupCount(); i++) {
			mobileCodeExpandListView.expandGroup(i);
		}

		searchResultAdapter = new MobileCodeAdapter(this, mSearchResultListView,
				searchSortLetters, filterCountryCodeMap);
		mSearchResultListView.setAdapter(searchResultAdapter);
		mSearchResultListView.setOnScrollListener(this);
	}

	/**
	 * Hides the keyboard, drops any pending finish, then finishes after 100 ms.
	 */
	private void hideKeyboardAndFinish() {
		inputMethodManager.hideSoftInputFromWindow(
				searchCountryEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new FinishRunnable(this), 100);
	}

	/**
	 * Each array element must be an object with string "code" and "country"; a code that is not an
	 * integer throws NumberFormatException, which the JSONException catch in initAdapters does not
	 * stop.
	 */
	private void loadCountries() throws JSONException {
		String json = MobileCodeLoader.getCodeFileContent(this);
		JSONArray jsonArray = new JSONArray(json);
		JSONObject jsonObject;
		for (int i = 0; i < jsonArray.length(); i++) {

			jsonObject = (JSONObject) jsonArray.get(i);
			MobileCodeBean countryCodeBean = new MobileCodeBean();
			String countryCodeString = jsonObject.getString("code");
			String countryNameString = jsonObject.getString("country");
			countryCodeBean.setName(countryNameString);
			countryCodeBean.setCode(Integer.valueOf(countryCodeString));
			// The first pinyin character, uppercased: a name whose pinyin begins with "zhong"
			// gives "Z". Empty pinyin makes substring throw.
			String sortLetter = characterParser.toPinyin(countryNameString)
					.substring(0, 1).toUpperCase();
			// For the "#" case only the bean's sort letter changes: countryCodeMap below is still
			// keyed by the raw character and sortLetters gets no entry.
			if (sortLetter.matches("[A-Z]")) {
				countryCodeBean.setSortLetters(sortLetter.toUpperCase());

				if (!sortLetters.contains(sortLetter.toUpperCase())) {
					sortLetters.add(sortLetter.toUpperCase());
				}
			} else {
				// 非 A-Z 开头的国家归入 #
				countryCodeBean.setSortLetters("#");
			}

			ArrayList<MobileCodeBean> countryCodes = countryCodeMap
					.get(sortLetter);
			if (countryCodes == null) {
				countryCodes = new ArrayList<MobileCodeBean>();
				countryCodes.add(countryCodeBean);
				countryCodeMap.put(sortLetter, countryCodes);
			} else {
				countryCodes.add(countryCodeBean);
			}
			mobileCodeBeans.add(countryCodeBean);
		}
		// Only the letter list is sorted; countryCodeMap keeps keys in first-appearance order.
		Collections.sort(sortLetters, pinyinComparator);
	}

	public static IndexableExpandListView getCountryListView(MobilePhoneInternationalCodeActivity activity) {
		return activity.mobileCodeExpandListView;
	}

	public static IndexableExpandListView getSearchListView(MobilePhoneInternationalCodeActivity activity) {
		return activity.mSearchResultListView;
	}

	public static RelativeLayout getEmptySearchResultView(MobilePhoneInternationalCodeActivity activity) {
		return activity.mEmptySearchResultView;
	}

	public static void returnResult(MobilePhoneInternationalCodeActivity activity, MobileCodeBean beanSelected) {
		activity.returnResult(beanSelected);
	}

	public static void filterCountries(MobilePhoneInternationalCodeActivity activity, String filterPattern) {
		activity.filterCountries(filterPattern);
	}

	public static void hideKeyboardAndFinish(MobilePhoneInternationalCodeActivity activity) {
		activity.hideKeyboardAndFinish();
	}

	public static MobileCodeAdapter getCountryAdapter(MobilePhoneInternationalCodeActivity activity){
		return activity.mobileCodeAdapter;
	}

	public static MobileCodeAdapter getSearchAdapter(MobilePhoneInternationalCodeActivity activity){
		return activity.searchResultAdapter;
	}

	public static TextView getSearchHintView(MobilePhoneInternationalCodeActivity activity) {
		return activity.mEmptySearchResultHintTextView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudphotos_mobile_phone_international_code_activity);
		initViews();
		initAdapters();
		// Registered after setup, so an event arriving later finds the views ready.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	/**
	 * 接收EventBus 中的信息
	 * @param holder 包含user对象
	 */
	@Subscribe
	public void onEvent(UserHolder holder) {
		// Closes the page on a non-null user without setting a result, leaving the default
		// RESULT_CANCELED unless returnResult ran.
		if (holder != null && holder.getUser() != null) {
			finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Any change of scroll state, including returning to idle, hides the soft keyboard.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		inputMethodManager.hideSoftInputFromWindow(this.searchCountryEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
