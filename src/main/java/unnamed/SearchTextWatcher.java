/*
 * Switches the code picker between browse mode and search mode as the query changes. An empty
 * query shows the hint and the full country list and hides the results and the empty-result view.
 * Any text hides the hint and the full list, shows the results list and filters the countries by
 * that text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.app.account.activity.MobilePhoneInternationalCodeActivity;

public class SearchTextWatcher implements TextWatcher {
  final MobilePhoneInternationalCodeActivity activity;
  
  public SearchTextWatcher(MobilePhoneInternationalCodeActivity activity) {
    this.activity = activity;
  }
  
  public void afterTextChanged(Editable editable) {}
  
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // 0 is VISIBLE and 8 is GONE. The non-empty branch leaves the empty-result view for
    // filterCountries to set.
    if (TextUtils.isEmpty(text)) {
      MobilePhoneInternationalCodeActivity.getSearchHintView(this.activity).setVisibility(0);
      MobilePhoneInternationalCodeActivity.getCountryListView(this.activity).setVisibility(0);
      MobilePhoneInternationalCodeActivity.getSearchListView(this.activity).setVisibility(8);
      MobilePhoneInternationalCodeActivity.getEmptySearchResultView(this.activity).setVisibility(8);
      return;
    } 
    MobilePhoneInternationalCodeActivity.getSearchHintView(this.activity).setVisibility(8);
    MobilePhoneInternationalCodeActivity.getCountryListView(this.activity).setVisibility(8);
    MobilePhoneInternationalCodeActivity.getSearchListView(this.activity).setVisibility(0);
    MobilePhoneInternationalCodeActivity.filterCountries(this.activity, text.toString());
  }
}
