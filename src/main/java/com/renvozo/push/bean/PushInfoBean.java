/*
 * Bundles share ids, update info, feature switches and the list of push entries into one object.
 */
package com.renvozo.push.bean;

import java.util.List;

public class PushInfoBean {
    public ShareBean       sharedata;
    public UpdateBean      updatedata;
    public SwitchBean      switchBean;
    public List<PushBean>  pushdata;
}
