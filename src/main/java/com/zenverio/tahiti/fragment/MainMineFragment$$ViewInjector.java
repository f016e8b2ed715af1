/*
 * Binds the profile header views of a MainMineFragment. inject looks up each required view by id
 * through the ButterKnife Finder and stores the cast view in the matching field on the target. It
 * also wires debounced click listeners that forward the avatar, notice and settings clicks to the
 * fragment's action methods. reset clears the field references again. The fragment calls
 * ButterKnife.inject with its inflated header as the source, so every id here must exist in that
 * header layout.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class MainMineFragment$$ViewInjector<T extends MainMineFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so each string
        // names the field or method that needed the view.
        view = (View) finder.findRequiredView(source, R.id.red_dot, "field 'mRedDotView'");
        target.mRedDotView = view;
        view = (View) finder.findRequiredView(source, R.id.title, "field 'mUserNameView'");
        target.mUserNameView = finder.castView(view, R.id.title, "field 'mUserNameView'");
        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView' and method 'actionLogin'");
        target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap on the avatar runs actionLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.actionLogin();
          }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_info, "field 'mLevelView'");
        target.mLevelView = finder.castView(view, R.id.tv_info, "field 'mLevelView'");
        view = (View) finder.findRequiredView(source, R.id.rg_mine, "field 'mMineRadiogroup'");
        target.mMineRadiogroup = finder.castView(view, R.id.rg_mine, "field 'mMineRadiogroup'");
        view = (View) finder.findRequiredView(source, R.id.main_iv_notice, "method 'actionNotice'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.actionNotice();
          }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_setting, "method 'actionSetting'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.actionSetting();
          }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in inject stay attached to
     * the views.
     */
    @Override public void reset(T target) {
        target.mRedDotView = null;
        target.mUserNameView = null;
        target.mAvatarView = null;
        target.mLevelView = null;
        target.mMineRadiogroup = null;
    }
}
