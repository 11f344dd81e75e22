/*
 * Turns the chart index picked in the dialog into a chart fragment built from the explore page's
 * filtered charges and current query. It then shows that chart in place of the explore page, in
 * the container the explore fragment occupies.
 */
package tw.obmebex.mycharge.explore;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import tw.obmebex.mycharge.chart.LineChartFragment;
import tw.obmebex.mycharge.chart.PieChartFragment;
import tw.obmebex.mycharge.chart2.BarChartFragment;

class ChartTypeDialogListener implements DialogInterface.OnClickListener {

    final ChartTypeClickListener owner;

    ChartTypeDialogListener(ChartTypeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The same query string goes to whichever chart is built.
        String query = owner.fragment.presenter.getQuery();
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = LineChartFragment.newInstance(owner.fragment.getActivity(), owner.fragment.dataSource.getFilteredCharges(), query);
                break;
            case 1:
                fragment = BarChartFragment.newInstance(owner.fragment.getActivity(), owner.fragment.dataSource.getFilteredCharges(), query);
                break;
            case 2:
                // The pie chart also gets a flag that is true only when the query is the empty
                // string.
                fragment = PieChartFragment.newInstance(owner.fragment.dataSource.getFilteredCharges(), "".equals(query), query);
                break;
        }
        // replace the explore page with the chosen chart and keep it on the back stack
        owner.fragment.getFragmentManager().beginTransaction()
                .replace(owner.fragment.getId(), fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }
}
