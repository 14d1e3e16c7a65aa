/*
 * Handles a tap on a country row in the full list. A tap within 300 ms of the previous one is
 * swallowed. Otherwise the tapped entry is read from the country adapter and handed to the
 * activity as the selected result.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.cloudphotos.app.account.activity.MobilePhoneInternationalCodeActivity;
import com.renvozo.cloudphotos.app.account.mobilecodeselector.MobileCodeBean;
import com.renvozo.cloudphotos.base.CpBaseActivity;

public class CodeChildClickListener implements ExpandableListView.OnChildClickListener {
  final MobilePhoneInternationalCodeActivity activity;
  
  public CodeChildClickListener(MobilePhoneInternationalCodeActivity activity) {
    this.activity = activity;
  }
  
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
    // True tells ExpandableListView the click was handled. False is returned when there is no
    // adapter or no entry at that position, so default handling runs.
    boolean bool = true;
    if (CpBaseActivity.isFastClick(300L))
      return true; 
    if (MobilePhoneInternationalCodeActivity.getCountryAdapter(this.activity) == null) {
      bool = false;
    } else {
      MobileCodeBean mobileCodeBean = (MobileCodeBean)MobilePhoneInternationalCodeActivity.getCountryAdapter(this.activity).getChild(groupPosition, childPosition);
      if (mobileCodeBean == null) {
        bool = false;
      } else {
        MobilePhoneInternationalCodeActivity.returnResult(this.activity, mobileCodeBean);
      } 
    } 
    return bool;
  }
}
