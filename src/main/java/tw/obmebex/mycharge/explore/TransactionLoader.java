/*
 * Loads the filtered charges off the main thread, then rebuilds the explore list on it.
 * doInBackground asks the fragment's data source to apply the query filters. onPostExecute
 * replaces the fragment's expandable manager and adapter and reports stats. It then scrolls once
 * to a remembered date or a remembered charge held by the presenter, and clears that value
 * afterwards. Scrolling to a charge continues through ScrollToTransactionTask, ExpandListener and
 * HighlightRunnable.
 */
package tw.obmebex.mycharge.explore;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.feedback.ExploreFilter;

class TransactionLoader extends AsyncTask<Void, Void, List<Charge>> {
    final List queryFilters;
    final ExploreFragment fragment;

    TransactionLoader(ExploreFragment fragment, List queryFilters) {
        this.fragment = fragment;
        this.queryFilters = queryFilters;
    }

    protected java.util.List<Charge> loadTransactions(Void... params) {
        return this.fragment.dataSource.applyFilters(queryFilters);
    }

    protected void applyResults(List<Charge> transactions) {
        // The account filter comes from the parsed query. A null parse result means no filter;
        // otherwise the owners of every filter are joined, and the adapter also treats an empty
        // join as no filter.
        List<ExploreFilter> filters = ExploreFilter.parse(this.fragment.getActivity(), this.fragment.presenter.getQuery());
        List<ChargeOwner> accountList = null;
        if (filters != null) {
            accountList = new ArrayList<>();
            for (ExploreFilter f : filters) {
                accountList.addAll(f.getOwners());
            }
        }
        // The old list is released and a new manager is built before the new adapter is wrapped,
        // because createWrappedAdapter is called on that new manager.
        this.fragment.releaseList();
        this.fragment.expandableManager = new RecyclerViewExpandableItemManager(null);
        this.fragment.adapter = new TransactionAdapter(this.fragment.recyclerView, transactions,
                accountList, this.fragment.itemListener);
        RecyclerView.Adapter wrappedAdapter = this.fragment.expandableManager.createWrappedAdapter(this.fragment.adapter);
        this.fragment.recyclerView.setAdapter(wrappedAdapter);
        com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator itemAnimator =
                new com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator();
        // With change animations off, a row that is rebound is not animated.
        itemAnimator.setSupportsChangeAnimations(false);
        this.fragment.recyclerView.setItemAnimator(itemAnimator);

        this.fragment.recyclerView.setHasFixedSize(false);
        this.fragment.expandableManager.attachRecyclerView(this.fragment.recyclerView);
        this.fragment.resetSelection();
        //update stats
        this.fragment.reportStats(this.queryFilters);
        Date d = this.fragment.presenter.getDate();
        if (d != null) {
            this.fragment.recyclerView.clearFocus();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date pDate = null;
            try {
                // Formatting and reparsing with a day-only pattern drops the time of day. For
                // example, a time of 15:30 comes back as 00:00 of the same day before the fields
                // are read.
                pDate = sdf.parse(sdf.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (pDate != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(pDate);
                DateGroup dayGroup = this.fragment.adapter.findDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                if (dayGroup != null) {
                    this.fragment.recyclerView.scrollToPosition(this.fragment.adapter.indexOf(dayGroup));
                }
                // The date is cleared only after a successful parse, which makes the scroll
                // one-shot.
                this.fragment.presenter.setDate(null);
            }
        } else {
            Charge charge = this.fragment.presenter.getCharge();
            if (charge != null) {
                this.fragment.recyclerView.clearFocus();

                Calendar c = Calendar.getInstance();
                c.setTime(charge.getDate());
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);
                // find the date row, then the kind group holding the charge
                int groupPosition = -1;
                int dPosition = -1;
                // Rows run date, owner, kind, so the scan first finds the matching date row. After
                // that it checks later kind groups for one whose charges hold the same id; rows
                // before the date row are never searched for the charge.
                for (int i = 0; i < this.fragment.adapter.getGroupCount(); i++) {
                    Object item = this.fragment.adapter.getItem(i);
                    if (dPosition < 0 && item instanceof DateGroup) {
                        DateGroup dg = (DateGroup) item;
                        if (dg.year == year && dg.month == month && dg.day == day) {
                            dPosition = i;
                        }
                    } else if (dPosition >= 0 && item instanceof ChargeKindGroup) {
                        ChargeKindGroup g = (ChargeKindGroup) item;
                        boolean found = false;
                        for (Charge c2 : g.charges) {
                            if (charge.getId() == c2.getId()) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            groupPosition = i;
                            break;
                        }
                    }
                }
                // If the kind group was not found, the date row is still scrolled to, and the
                // posted task skips expansion because groupPosition is -1. Posting lets the scroll
                // take effect before the group is expanded.
                if (groupPosition >= 0 || dPosition >= 0) {
                    this.fragment.recyclerView.scrollToPosition(dPosition);
                    this.fragment.recyclerView.post(new ScrollToTransactionTask(this, groupPosition, charge.getId()));
                }
                // The charge is cleared whether or not it was found.
                this.fragment.presenter.setCharge(null);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // The start time is taken on the main thread before loading begins.
        this.fragment.startTimer(System.currentTimeMillis());
    }

    @Override
    protected java.util.List<Charge> doInBackground(Void... params) {
        return loadTransactions(params);
    }

    @Override
    protected void onPostExecute(java.util.List<Charge> charges) {
        applyResults(charges);
    }
}
