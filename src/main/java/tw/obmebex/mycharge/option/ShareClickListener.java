/*
 * Shares the app through ShareHelper and then records the send click. Both calls use the
 * fragment's current activity, which must be attached when the click comes.
 */
package tw.obmebex.mycharge.option;

import android.view.View;

import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.ning.share.ShareHelper;

class ShareClickListener implements View.OnClickListener {

  final OptionFragment fragment;

  ShareClickListener(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ShareHelper.getInstance(fragment.getActivity()).shareApp();
    AnalyticsTracker.getInstance(fragment.getActivity()).getClickTracker().trackSendClick();
  }
}
