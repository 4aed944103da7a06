/*
 * Keeps a growing list of int ids next to a separate shortListId number. The list can be changed
 * only through the add and remove methods.
 */
package com.jalrenix.metrimonial.model;

import java.util.ArrayList;

public class ShortListModel {
    ArrayList<Integer> shortList=new ArrayList<>();
    int shortListId;

    public int getShortListid() {
        return shortListId;
    }

    public void setShortListid(int shortListId) {
        this.shortListId = shortListId;
    }

    public void AddToShortList(int id)
    {
        shortList.add(id);
    }
    /**
     * This calls ArrayList.remove(int), which removes by position, not by id. After adding 7 and
     * then 9, pos 1 removes 9, and a pos outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public void ReMoveFromShortList(int pos)
    {
        shortList.remove(pos);
    }
}
