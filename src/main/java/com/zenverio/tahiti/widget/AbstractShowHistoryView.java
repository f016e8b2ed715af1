/*
 * Shows TimeModel play history in a popup, split into today, yesterday and earlier groups of an
 * expandable list. The constructor has the subclass inflate the content, then injects views, sizes
 * the window from the screen, obtains the DAO and builds the adapter, which loads all records in
 * play-time order. A tapped row is either handed to onChildItemClick, after which the popup
 * closes, or, in edit mode, has its checked state toggled. delete() removes the checked records
 * through the DAO and reloads the groups.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.model.TimeModel;
import com.zenverio.tahiti.persistence.dao.AbstractDao;
import com.zenverio.tahiti.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ConstantConditions")
public abstract class AbstractShowHistoryView<T extends TimeModel> extends PopupWindow {

  @InjectView(R.id.content_frame)
  RelativeLayout mContentFrame;

  @InjectView(R.id.list_view)
  ExpandableListView mListView;

  @InjectView(R.id.change_mode)
  TextView mEditView;

  @InjectView(R.id.delete_bar)
  LinearLayout mDeleteBar;

  /**
   * Read by the child click handler and by getChildView, so it must be flipped before the list
   * redraws.
   */
  protected boolean mIsEditMode = false;
  protected AbstractDao<T> mAbstractDao;
  protected AbstractShowHistoryView<T>.GroupListAdapter mGroupListAdapter;

  protected Context mContext;
  private LayoutInflater mLayoutInflater;
  private List<T> mList;

  /**
   * Calls the abstract hooks onCreateContentView, getDatabaseAccessObject and getGroupListAdapter
   * before any subclass constructor body or field initializer runs, so those implementations
   * cannot rely on subclass instance fields.
   */
  public AbstractShowHistoryView(Context context) {
    super(context);

    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
    View view = onCreateContentView(mLayoutInflater, null);
    setContentView(view);
    // Injection must come before the mContentFrame sizing below, which reads an injected field.
    ButterKnife.inject(this, view);

    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setTouchable(true);
    setFocusable(true);
    setOutsideTouchable(true);

    // Content height is 0.5625 of screen height, e.g. a 1920 px screen gives a 1080 px frame.
    float HEIGHT_RADIO = 0.5625f;
    mContentFrame.getLayoutParams().height = (int) (Utils.getScreenHeigth(context) * HEIGHT_RADIO);

    if (Utils.isTablet(context)) {
      setWidth(context.getResources().getDimensionPixelOffset(R.dimen.widget_history_width));
    } else {
      // Phones get three quarters of screen width, e.g. 1080 px wide gives an 810 px popup.
      float WIDTH_RADIO = 0.75f;
      setWidth((int) (Utils.getScreenWidth(context) * WIDTH_RADIO));
    }

    setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

    // Must precede initAdapter, which queries this DAO.
    mAbstractDao = getDatabaseAccessObject(context);

    initAdapter();

    onViewCreated(view);
  }

  protected abstract View onCreateContentView(LayoutInflater layoutInflater, ViewGroup parent);

  protected void onViewCreated(View view) {
  }

  protected void initAdapter() {
    mGroupListAdapter = getGroupListAdapter();

    mList = mAbstractDao.queryAllByPlayTimeOrder();

    Log.d("SongHistory", "initAdapter: list" + mList);
    mGroupListAdapter.setDataList(mList);

    mListView.setAdapter(mGroupListAdapter);
    mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Converts the group and child pair into the flat index that the list's checked state
        // uses, where group headers also take positions; with two items today, yesterday's first
        // child is at flat index 4.
        int flatPosition = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        if (mIsEditMode) {
          mListView.setItemChecked(flatPosition, !mListView.isItemChecked(flatPosition));
        } else {
          onChildItemClick(parent, flatPosition, id);
          dismiss();
        }
        return true;
      }
    });

    mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming header clicks stops groups from collapsing, so the three groups expanded below
        // stay open.
        return true;
      }
    });

    mListView.setGroupIndicator(null);
    for (int i = 0, l = 3; i < l; i++) {
      mListView.expandGroup(i);
    }
  }

  protected abstract void onChildItemClick(ExpandableListView parent, int flatPosition, long id);

  protected abstract GroupListAdapter getGroupListAdapter();

  protected abstract AbstractDao<T> getDatabaseAccessObject(Context context);

  protected List<T> getList() {
    return mList;
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.change_mode)
  public void changeMode() {
    mIsEditMode = !mIsEditMode;
    if (mIsEditMode) {
      mEditView.setText(mContext.getResources().getString(R.string.cancel));
      mDeleteBar.setVisibility(View.VISIBLE);
    } else {
      mDeleteBar.setVisibility(View.GONE);
      mEditView.setText(mContext.getResources().getString(R.string.edit));
    }

    // Clearing choices and notifying the adapter redraws rows so their icons follow the new mode,
    // and no checks carry over from the previous mode.
    clearSelectedStates();
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.select_all)
  public void selectAll() {
    // Walks every flat position, group headers included; delete() later ignores any checked
    // header.
    int length = mListView.getCount();
    for (int i = length - 1; i >= 0; i--) {
      mListView.setItemChecked(i, true);
    }
  }

  private void clearSelectedStates() {
    mListView.clearChoices();
    if (mGroupListAdapter != null) {
      mGroupListAdapter.notifyDataSetChanged();
    }
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.delete)
  public void delete() {
    int length = mListView.getCount();
    for (int i = length - 1; i >= 0; i--) {
      if (mListView.isItemChecked(i)) {
        // For a header position the item is the group object, an Integer title id, so the
        // instanceof test below skips it.
        Object item = mListView.getItemAtPosition(i);
        if (item instanceof TimeModel) {
          mAbstractDao.delete((T) item);

          // Runs after the DAO delete for the same item, letting the subclass remove any file tied
          // to it.
          onDeleteItemFile((T) item);
        }
      }
    }

    // The list is reloaded from the DAO rather than edited in place, and clearSelectedStates below
    // triggers the redraw since setDataList does not notify.
    mList = mAbstractDao.queryAllByPlayTimeOrder();
    mGroupListAdapter.setDataList(mList);
    clearSelectedStates();
  }

  protected abstract void onDeleteItemFile(T item);

  /**
   * Inner class, so it reads the outer view's mLayoutInflater and mIsEditMode directly.
   */
  protected abstract class GroupListAdapter extends BaseExpandableListAdapter {

    final int[] mDotIcons = {
        R.drawable.icon_play_history_today,
        R.drawable.icon_play_history_yesterday,
        R.drawable.icon_play_history_before
    };

    final int[] mTitles = {
        R.string.today,
        R.string.yesterday,
        R.string.earlier
    };

    /**
     * After setDataList it holds exactly three lists, index 0 today, 1 yesterday, 2 earlier,
     * matching mTitles and mDotIcons; initAdapter fills it before setting the adapter because the
     * getters index it directly.
     */
    protected List<List<T>> mDataList = new ArrayList<>(3);

    public GroupListAdapter() {
    }

    public final void setDataList(List<T> list) {
      List<T> today = new ArrayList<>();
      List<T> yesterday = new ArrayList<>();
      List<T> early = new ArrayList<>();

      separateListIntoChild(list, today, yesterday, early);

      mDataList.clear();
      mDataList.add(0, today);
      mDataList.add(1, yesterday);
      mDataList.add(2, early);
    }

    /**
     * Buckets each record by the local calendar day of playTime in one pass, keeping input order
     * within each list. With a UTC+8 offset, a record at 23:00 local on the day before now maps to
     * currentDay - 1 and lands in yesterday; records from future days fall into early like any
     * older day.
     */
    private void separateListIntoChild(List<T> list, List<T> today, List<T> yesterday, List<T> early) {
      int size = list.size();
      final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
      // Days are counted from the epoch in local time, so day boundaries fall at local midnight.
      TimeZone tz = TimeZone.getDefault();
      long now = System.currentTimeMillis();
      long currentDay = (now + tz.getOffset(now)) / ONE_DAY;
      for (int i = 0; i < size; i++) {
        T t = list.get(i);
        long day = (t.playTime + tz.getOffset(t.playTime)) / ONE_DAY;
        if (day == currentDay) {
          today.add(t);
        } else if (day == currentDay - 1) {
          yesterday.add(t);
        } else {
          early.add(t);
        }
      }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
      return mDataList.get(groupPosition).size();
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
      return mDataList.get(groupPosition).get(childPosition);
    }

    /**
     * Always three groups, so empty groups still show their headers.
     */
    @Override
    public int getGroupCount() {
      return mTitles.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
      return mTitles[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
      return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
    }

    @Override
    public boolean hasStableIds() {
      // Ids are positions, so they do not follow a record across reloads.
      return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

      // A new header view is inflated on every call; convertView is not reused.
      View view = mLayoutInflater.inflate(R.layout.layout_header_history, parent, false);
      TextView title = (TextView) view.findViewById(R.id.title);
      ImageView icon = (ImageView) view.findViewById(R.id.icon);

      title.setText(mTitles[groupPosition]);
      icon.setImageResource(mDotIcons[groupPosition]);

      return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      View view = mLayoutInflater.inflate(R.layout.list_item_history, parent, false);
      TextView titleView = (TextView) view.findViewById(R.id.title);
      View icon = view.findViewById(R.id.icon);
      TextView artistView = (TextView) view.findViewById(R.id.artist);

      // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
      // edit mode toggles.
      if (mIsEditMode) {
        icon.setVisibility(View.VISIBLE);
      } else {
        icon.setVisibility(View.INVISIBLE);
      }

      T t = getChild(groupPosition, childPosition);

      getChildView(t, titleView, artistView);

      return view;
    }

    protected abstract void getChildView(T child, TextView titleView, TextView artistView);

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
    }
  }
}
