/*
 * Opens a chooser for the line, bar and pie charts and hands the pick to ChartTypeDialogListener.
 */
package tw.obmebex.mycharge.explore;

import android.view.View;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;

class ChartTypeClickListener implements View.OnClickListener {

    final ExploreFragment fragment;

    ChartTypeClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Item order matters: ChartTypeDialogListener maps indexes 0, 1 and 2 to line, bar and pie
        // in this same order.
        IconChoiceDialog.create()
                .addItem(R.drawable.ic_chart_line, fragment.getString(R.string.fgm_chart_line_title))
                .addItem(R.drawable.ic_chart_bar, fragment.getString(R.string.fgm_chart_bar_title))
                .addItem(R.drawable.ic_chart_pie, fragment.getString(R.string.fgm_chart_pie_title))
                .setOnClickListener(new ChartTypeDialogListener(this))
                .build()
                .show(fragment.getFragmentManager(), null);
    }
}
