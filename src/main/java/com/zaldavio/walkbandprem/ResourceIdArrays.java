/*
 * Groups resource ids, written as literal ints, into public static arrays by kind: sliders,
 * spinners, a switch, a toggle, menus, tabs and icons.
 */
package com.zaldavio.walkbandprem;

// resource IDs in array.
public final class ResourceIdArrays {
    /**
     * The array references are final but their elements are not, so a write through any of these
     * arrays changes the ids every other reader sees. Within each array the values ascend in
     * declaration order.
     */
    public static final int[] sliderIds = {
        2130771968,
        2130771969,
        2130771970,
    };
    
    public static final int[] spinnerIds = {
        2130771971,
        2130771972,
        2130771973,
        2130771974,
        2130771975,
        2130771976,
        2130771977,
        2130771978,
        2130771979,
        2130771980,
        2130771981,
        2130771982,
        2130771983,
        2130771984,
    };
    
    public static final int[] switchIds = {
        2130771985,
    };
    
    public static final int[] toggleIds = {
        2130771986,
    };
    
    public static final int[] menuIds = {
        2130772000,
        2130772001,
        2130772002,
        2130772003,
        2130772004,
        2130772005,
        2130772006,
        2130772007,
    };
    
    public static final int[] tabIds = {
        2130771993,
        2130771994,
        2130771995,
        2130771996,
        2130771997,
        2130771998,
        2130771999,
    };
    
    public static final int[] iconIds = {
        2130771991,
        2130771992,
    };

}
