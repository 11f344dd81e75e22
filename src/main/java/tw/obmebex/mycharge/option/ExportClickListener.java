/*
 * Starts the CSV export along with its progress dialog, then records the export click for
 * analytics.
 */
package tw.obmebex.mycharge.option;

import android.view.View;

import tw.obmebex.mycharge.analytics.AnalyticsTracker;

class ExportClickListener implements View.OnClickListener {

  final OptionFragment fragment;

  ExportClickListener(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.startExport();
    AnalyticsTracker.getInstance(fragment.getActivity()).getClickTracker().trackAccountExportClick();
  }
}
