/*
 * Holds a child row's name, dialing-code and divider views so that MobileCodeAdapter can reuse a
 * row without looking them up again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class ChildViewHolder {
  TextView codeView;
  
  View dividerView;
  
  TextView nameView;
  
  final MobileCodeAdapter adapter;
  
  ChildViewHolder(MobileCodeAdapter adapter) {
    this.adapter = adapter;
  }
}
