// Stand-in for FlycoTabLayout's SlidingTabLayout, which no registry here serves:
// a row of one TextView a title; a tap selects that page of the ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setPadding(24, 12, 24, 12);
            int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab);
        }
    }
}
