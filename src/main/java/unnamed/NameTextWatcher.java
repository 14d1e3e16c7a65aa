/*
 * Text watcher on the profile-completion screen that asks the activity to update its complete
 * button on each edit. beforeTextChanged records a CharSequence, and onTextChanged passes that
 * recorded value's string to the activity.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.cloudphotos.app.account.activity.PerfectInfomationActivity;

public class NameTextWatcher implements TextWatcher {
  /**
   * Set in beforeTextChanged, which runs before each onTextChanged, so it is non-null when read.
   */
  private CharSequence text;
  
  final PerfectInfomationActivity activity;
  
  public NameTextWatcher(PerfectInfomationActivity activity) {
    this.activity = activity;
  }
  
  public void afterTextChanged(Editable editable) {}
  
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    this.text = text;
  }
  
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    PerfectInfomationActivity.updateCompleteButton(this.activity, this.text.toString());
  }
}
