/*
 * Handles a tap on a row of the search-results list. A tap within 300 ms of the previous one is
 * swallowed. Otherwise the tapped entry is read from the search adapter and returned to the
 * activity as the chosen code.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.cloudphotos.app.account.activity.MobilePhoneInternationalCodeActivity;
import com.renvozo.cloudphotos.app.account.mobilecodeselector.MobileCodeBean;
import com.renvozo.cloudphotos.base.CpBaseActivity;

public class CodeChildClickListener2 implements ExpandableListView.OnChildClickListener {
  final MobilePhoneInternationalCodeActivity activity;
  
  public CodeChildClickListener2(MobilePhoneInternationalCodeActivity activity) {
    this.activity = activity;
  }
  
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
    // Returns false when no entry is found, so the list's default child handling applies. A fast
    // repeat tap returns true and is consumed without effect.
    boolean bool = true;
    if (CpBaseActivity.isFastClick(300L))
      return true; 
    if (MobilePhoneInternationalCodeActivity.getCountryAdapter(this.activity) == null) {
      bool = false;
    } else {
      MobileCodeBean mobileCodeBean = (MobileCodeBean)MobilePhoneInternationalCodeActivity.getSearchAdapter(this.activity).getChild(groupPosition, childPosition);
      if (mobileCodeBean == null) {
        bool = false;
      } else {
        MobilePhoneInternationalCodeActivity.returnResult(this.activity, mobileCodeBean);
      } 
    } 
    return bool;
  }
}
