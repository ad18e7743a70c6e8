/*
 * Footer row with previous and next buttons and a "current/total" label. Both buttons share one
 * click listener that reports the direction as a boolean to the OnPageButtonClickListener, which
 * has to be set before either button is tapped. setPageNum updates the label and whether each
 * button can be clicked.
 */
package com.cyrarex.mobile.common.view.pull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;

public class PageComponentView extends LinearLayout {
   private View mPrePageButton;

   private View mNextPageButton;

   private TextView mPageNumView;

   private OnClickListener mRealPageListener;

   private OnPageButtonClickListener mPageListener;

   public PageComponentView(Context context) {
      super(context);
      LayoutInflater.from(context).inflate(R.layout.view_page_component, this);
      mPrePageButton = this.findViewById(R.id.pre_page_btn);
      mNextPageButton = this.findViewById(R.id.next_page_btn);
      mPageNumView = (TextView) this.findViewById(R.id.page_num);
      // Routes by identity: the previous button reports false, the next button true.
      mRealPageListener = new OnClickListener() {

         @Override
         public void onClick(View v) {
            if (v == mPrePageButton) {
               mPageListener.onClick(false);
            } else if (v == mNextPageButton) {
               mPageListener.onClick(true);
            }
         }
      };
      mPrePageButton.setOnClickListener(mRealPageListener);
      mNextPageButton.setOnClickListener(mRealPageListener);
   }

   /**
    * For example (0, 5) shows "0/5", blocks previous and allows next; (5, 5) blocks next.
    */
   public void setPageNum(int currentPageIndex, int allPageNum) {
      mPageNumView.setText(currentPageIndex + "/" + allPageNum);
      if (currentPageIndex == 0) {
         mPrePageButton.setClickable(false);
      } else {
         mPrePageButton.setClickable(true);
      }
      if (currentPageIndex == allPageNum) {
         mNextPageButton.setClickable(false);
      } else {
         mNextPageButton.setClickable(true);
      }
   }

   public void setPageButtonClickListener(final OnPageButtonClickListener l) {
      mPageListener = l;
   }

   public interface OnPageButtonClickListener {
      public void onClick(boolean isNextPage);
   }

}
