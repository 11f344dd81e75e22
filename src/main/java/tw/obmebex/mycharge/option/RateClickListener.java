/*
 * Opens the rate intent built by ShareHelper, starting it from the fragment's activity, then
 * records the rate click for analytics. The fragment must be attached, since its activity is read
 * three times.
 */
package tw.obmebex.mycharge.option;

import android.content.Intent;
import android.view.View;

import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.ning.share.ShareHelper;

class RateClickListener implements View.OnClickListener {

  final OptionFragment fragment;

  RateClickListener(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ShareHelper helper = ShareHelper.getInstance(fragment.getActivity());
    Intent intent = helper.createRateIntent();
    fragment.getActivity().startActivity(intent);
    AnalyticsTracker.getInstance(fragment.getActivity()).getClickTracker().trackRateClick();
  }
}
