/*
 * Feeds the dialing-code picker's expandable list. Each group is a section name taken from
 * groupNames, and its children are the MobileCodeBean entries stored under that name in codeMap.
 * Group and child lookups resolve the name first and give null or zero when a name or list is
 * missing. Rows are recycled through holder objects kept in view tags. The SectionIndexer methods
 * convert between section indexes and flat list positions through the IndexableExpandListView, so
 * an index bar can jump to a group.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.MobilePhoneInternationalCodeActivity;
import com.renvozo.cloudphotos.app.account.mobilecodeselector.MobileCodeBean;
import com.renvozo.cloudphotos.app.account.widget.IndexableExpandListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MobileCodeAdapter extends BaseExpandableListAdapter implements SectionIndexer {
  /**
   * Converts between flat and packed positions for section indexing. When it is null,
   * getPositionForSection returns 0.
   */
  IndexableExpandListView listView;
  
  /**
   * Maps each section name to its entries, and the LinkedHashMap keeps insertion order. Its keys
   * should match groupNames, because group positions index groupNames while getGroupCount counts
   * this map.
   */
  LinkedHashMap<String, ArrayList<MobileCodeBean>> codeMap;
  
  /**
   * Section names in display order. Index i is group position i and also section i in getSections.
   */
  ArrayList<String> groupNames;
  
  final MobilePhoneInternationalCodeActivity activity;
  
  public MobileCodeAdapter(MobilePhoneInternationalCodeActivity activity, IndexableExpandListView listView, ArrayList groupNames, LinkedHashMap codeMap) {
    this.activity = activity;
    this.listView = listView;
    this.groupNames = groupNames;
    this.codeMap = codeMap;
  }
  
  public boolean areAllItemsEnabled() {
    return true;
  }
  
  /**
   * Returns null for a null name, a missing list, or a child index past the end. For example, with
   * 3 entries, childPosition 3 gives null. A groupPosition outside groupNames throws from
   * ArrayList.get.
   */
  public Object getChild(int groupPosition, int childPosition) {
    String str = this.groupNames.get(groupPosition);
    if (str == null)
      return null; 
    if (this.codeMap.containsKey(str)) {
      ArrayList arrayList = this.codeMap.get(str);
      if (arrayList != null && childPosition < arrayList.size())
        return arrayList.get(childPosition); 
    } 
    return null;
  }
  
  /**
   * A child's id is just its position within its group, which matches hasStableIds returning
   * false.
   */
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }
  
  public int getChildTypeCount() {
    return 1;
  }
  
  /**
   * Inflates the child layout only when no recycled view is passed and stores the new holder as
   * the view's tag. A recycled view supplies its holder from that tag. The code is shown with a
   * leading "+", so code 86 displays "+86".
   */
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    ChildViewHolder childViewHolder;
    if (convertView == null) {
      ChildViewHolder newHolder = new ChildViewHolder(this);
      convertView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.cloudphotos_mobile_code_child_item, parent, false);
      newHolder.nameView = (TextView)convertView.findViewById(R.id.tv_mobile_name);
      newHolder.codeView = (TextView)convertView.findViewById(R.id.tv_mobile_code);
      newHolder.dividerView = convertView.findViewById(R.id.view_divide);
      convertView.setTag(newHolder);
      childViewHolder = newHolder;
    } else {
      childViewHolder = (ChildViewHolder)convertView.getTag();
    } 
    Object object = getChild(groupPosition, childPosition);
    if (object != null) {
      if (object instanceof MobileCodeBean) {
        MobileCodeBean bean = (MobileCodeBean)object;
        if (bean != null && childViewHolder != null) {
          childViewHolder.nameView.setText(bean.getName());
          childViewHolder.codeView.setText("+" + bean.getCode());
        } 
      } 
      // The divider is hidden (GONE, 8) under a group's last child and shown (VISIBLE, 0)
      // otherwise. A null child leaves the recycled view's earlier text and divider as they were.
      if (isLastChild) {
        childViewHolder.dividerView.setVisibility(8);
      } else {
        childViewHolder.dividerView.setVisibility(0);
      } 
    } 
    return convertView;
  }
  
  /**
   * Returns 0 when the map is null or the group's name has no list.
   */
  public int getChildrenCount(int groupPosition) {
    if (this.codeMap == null)
      return 0; 
    String str = this.groupNames.get(groupPosition);
    if (str != null && this.codeMap.containsKey(str)) {
      ArrayList arrayList = this.codeMap.get(str);
      if (arrayList != null)
        return arrayList.size(); 
    } 
    return 0;
  }
  
  /**
   * Returns the group's whole entry list, or null when the name is null or absent from the map.
   */
  public Object getGroup(int groupPosition) {
    String str = this.groupNames.get(groupPosition);
    return (str == null) ? null : !this.codeMap.containsKey(str) ? null : this.codeMap.get(str);
  }
  
  /**
   * Counts map entries, so a null map gives an empty list.
   */
  public int getGroupCount() {
    return (this.codeMap == null) ? 0 : this.codeMap.size();
  }
  
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }
  
  public int getGroupTypeCount() {
    return 1;
  }
  
  /**
   * Uses the same recycling pattern as child rows. A null name leaves whatever title a recycled
   * header last showed.
   */
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupViewHolder groupViewHolder;
    if (convertView == null) {
      groupViewHolder = new GroupViewHolder(this);
      convertView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.cloudphotos_mobile_code_group_item, parent, false);
      groupViewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_mobile_code_group_name);
      convertView.setTag(groupViewHolder);
    } else {
      groupViewHolder = (GroupViewHolder)convertView.getTag();
    } 
    String str = this.groupNames.get(groupPosition);
    if (str != null)
      groupViewHolder.nameView.setText(str); 
    return convertView;
  }
  
  /**
   * Packs the section index as a group position and asks the list for its flat position. For
   * example, section 2 becomes the flat index of group 2's header, which counts all earlier
   * headers and any expanded children above it.
   */
  public int getPositionForSection(int section) {
    return (this.listView == null) ? 0 : this.listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(section));
  }
  
  /**
   * Maps the other way, from flat position to packed position to group index. This call needs
   * listView to be non-null.
   */
  public int getSectionForPosition(int position) {
    return ExpandableListView.getPackedPositionGroup(this.listView.getExpandableListPosition(position));
  }
  
  /**
   * Copies groupNames into an array, so section i is labelled with the i-th name.
   */
  public Object[] getSections() {
    int size = this.groupNames.size();
    String[] sections = new String[size];
    for (int i = 0; i < size; i++)
      sections[i] = this.groupNames.get(i); 
    return sections;
  }
  
  /**
   * Ids are plain positions, so they are not reported as stable.
   */
  public boolean hasStableIds() {
    return false;
  }
  
  /**
   * Children must be selectable for ExpandableListView to deliver child taps to the
   * OnChildClickListener.
   */
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
