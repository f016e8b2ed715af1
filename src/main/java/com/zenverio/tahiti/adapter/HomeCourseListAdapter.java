package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenverio.mylibrary.adapter.CommonBaseAdapter;
import com.zenverio.tahiti.api.live.model.CourseGroup;
import com.zenverio.tahiti.pager.LiveMainCourseListItem;

public class HomeCourseListAdapter extends CommonBaseAdapter<CourseGroup> {

   /**
    * Holds one item per position, built once and kept until the data changes; convertView is
    * never used.
    */
   SparseArray<LiveMainCourseListItem> items = new SparseArray<>();

   public HomeCourseListAdapter(Context context) {
      super(context);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LiveMainCourseListItem item = items.get(position);
      if (item == null) {
         item = new LiveMainCourseListItem(mContext);
         items.put(position, item);
         // Data is bound only when the item for a position is first created.
         item.initData(mDataList.get(position));
      }
      return item.getRootView();
   }

   @Override
   public void notifyDataSetChanged() {
      // The rows are built again, so each shows the group now at its position.
      items.clear();
      super.notifyDataSetChanged();
   }
}
