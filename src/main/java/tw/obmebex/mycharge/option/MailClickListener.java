/*
 * Asks ShareHelper to send a mail whose title comes from a string resource, then records the mail
 * click for analytics; both calls go through the fragment's current activity.
 */
package tw.obmebex.mycharge.option;

import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.ning.share.ShareHelper;

class MailClickListener implements View.OnClickListener {

  final OptionFragment fragment;

  MailClickListener(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ShareHelper.getInstance(fragment.getActivity()).sendMail(fragment.getString(R.string.app_user_mail_title));
    AnalyticsTracker.getInstance(fragment.getActivity()).getClickTracker().trackMailClick();
  }
}
