/*
 * Serializable state of one drawer menu entry: its label, an image name, a badge count and whether
 * it is selected.
 */
package com.selvitix.classstructure;

import java.io.Serializable;

public class TTDrawerMenuItemClass implements Serializable {
    /**
     * Fixed version number, so saved instances stay readable after compatible changes to the class
     * instead of relying on a value the runtime computes from the class shape.
     */
    private static final long serialVersionUID = 11L;
    /**
     * Package-private fields, so other classes in this package can read and write them without the
     * accessors.
     */
    String menuItem = "";
    String imgName = "";
    /**
     * No bounds check; setBadgeCount stores any int, negative values included.
     */
    int badgeCount = 0;
    boolean isSelected = false;

    public String getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(String menuItem) {
        this.menuItem = menuItem;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
