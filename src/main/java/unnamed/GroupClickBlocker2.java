/*
 * Group-click listener with the same rule: returning true consumes every header tap, so taps leave
 * the expanded state of that list's groups unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.cloudphotos.app.account.activity.MobilePhoneInternationalCodeActivity;

public class GroupClickBlocker2 implements ExpandableListView.OnGroupClickListener {
  final MobilePhoneInternationalCodeActivity activity;
  
  public GroupClickBlocker2(MobilePhoneInternationalCodeActivity activity) {
    this.activity = activity;
  }
  
  public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
    return true;
  }
}
