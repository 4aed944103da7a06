/*
 * Supplies one pricing-plan page per pager position by copying the matching PricingModel's fields
 * into a Bundle of strings and giving it to a new PlanFragement, which reads them back by the same
 * keys. The page count comes from the count passed in, not from the list, so every position below
 * that count must exist in the list.
 */
package com.jalrenix.metrimonial.adapter;

import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrenix.metrimonial.fragment.PlanFragement;
import com.jalrenix.metrimonial.model.PricingModel;

import java.util.ArrayList;

public class PlanPagetAdapter extends FragmentPagerAdapter {
    //integer to count number of tabs
    private int TabCount;
    /**
     * Read by index in getItem, so it must hold at least TabCount entries or get throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<PricingModel> pricinglist;

    //Constructor to the class
    public PlanPagetAdapter(FragmentManager fm, int TabCount, ArrayList<PricingModel> pricinglist) {
        super(fm);
        //Initializing tab count
        this.TabCount= TabCount;
        this.pricinglist=pricinglist;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs

        Fragment fragment=new PlanFragement();
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, so a page's arguments are fixed when it is first created.
        PricingModel productmodel=pricinglist.get(position);
        Bundle bundle=new Bundle();
        // These keys must match the ones PlanFragement reads: id, plan_name, price, actual_price,
        // offer_price, description and description_hindi.
        bundle.putString("id", productmodel.getId());
        bundle.putString("plan_name", productmodel.getPlan_name());
        bundle.putString("price", productmodel.getPrice());
        bundle.putString("actual_price", productmodel.getActual_price());
        bundle.putString("month", productmodel.getMonth());
        bundle.putString("description", productmodel.getDescription());
        bundle.putString("description_hindi", productmodel.getDescription_hindi());
        bundle.putString("view_profile", productmodel.getView_profile());
        bundle.putString("chatting", productmodel.getChatting());
        bundle.putString("offer_price", productmodel.getOffer_price());
        bundle.putString("post_date", productmodel.getPost_date());
        bundle.putString("modify_date", productmodel.getModify_date());
        bundle.putString("is_delete", productmodel.getIs_delete());
        bundle.putString("status", productmodel.getStatus());
        fragment.setArguments(bundle);
        return fragment;
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return TabCount;
    }
}
