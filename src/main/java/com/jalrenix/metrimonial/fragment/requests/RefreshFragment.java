/*
 * Declares a single callback that takes an int position.
 */
package com.jalrenix.metrimonial.fragment.requests;

public interface RefreshFragment {
    void refreshFragment(int position);
}
