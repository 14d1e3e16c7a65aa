/*
 * Holds a group header's title view so MobileCodeAdapter can reuse header rows.
 */
package unnamed;

import android.widget.TextView;

class GroupViewHolder {
  TextView nameView;
  
  final MobileCodeAdapter adapter;
  
  GroupViewHolder(MobileCodeAdapter adapter) {
    this.adapter = adapter;
  }
}
