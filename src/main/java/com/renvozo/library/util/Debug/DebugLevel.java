/*
 * Logging levels ordered by declaration, with comparisons done on ordinal.
 */
package com.renvozo.library.util.Debug;

/**
 * 调试等级，从低到高依次为VERBOSE、DEBUG、INFO、WARNING、ERROR。
 */
public enum DebugLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR;

    /**
     * do what:判断当前等级是否小于等于给定的等级。
     * 
     * @param other 要比较的等级
     * */
    public boolean isSameOrLessThan(DebugLevel other) {
        // DEBUG.isSameOrLessThan(INFO) is true because ordinal 1 is less than or equal to 2; any
        // level compared with itself is also true.
        return ordinal() <= other.ordinal();
    }
}
