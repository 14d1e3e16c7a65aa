/*
 * Group-click listener that returns true for every group header. This marks each header tap as
 * handled, so taps never expand or collapse groups in the list it is set on.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.cloudphotos.app.account.activity.MobilePhoneInternationalCodeActivity;

public class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
  final MobilePhoneInternationalCodeActivity activity;
  
  public GroupClickBlocker(MobilePhoneInternationalCodeActivity activity) {
    this.activity = activity;
  }
  
  public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
    return true;
  }
}
