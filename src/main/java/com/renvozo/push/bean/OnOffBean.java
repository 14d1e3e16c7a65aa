/*
 * Models a response in which tjbox and comment each hold an open flag, as in the sample below; the
 * nested switch classes are inner, not static, classes.
 */
package com.renvozo.push.bean;

public class OnOffBean {
    /**
     * tjbox : {"open":0}
     * comment : {"open":0}
     */

    public SwitchWithoutVersion tjbox;
    public SwitchWithoutVersion comment;

    public class SwitchWithoutVersion {
        public int open;
    }

    public class SwitchWithVersion {
        public int open;
        public int version;
        public int vertype;
    }
}
