/*
 * An AdapterWrapper over a BaseAdapter that lets callers set the inherited position field.
 */
package unnamed;

import android.widget.BaseAdapter;

public class ItemAdapterWrapper extends AdapterWrapper {

    public ItemAdapterWrapper(BaseAdapter paramBaseAdapter){
        super(paramBaseAdapter);
    }

    public void setPosition(int paramInt){
        this.position = paramInt;
    }
}
