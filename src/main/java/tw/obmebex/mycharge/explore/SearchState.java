/*
 * Holds the explore page's query, selected date and selected charge; only setQuery starts any
 * work, calling the fragment's refreshExpress when refresh is true.
 */
package tw.obmebex.mycharge.explore;

import java.util.Date;

import tw.obmebex.mycharge.charge.Charge;

class SearchState {

    final ExploreFragment fragment;

    private String query;
    private Date date;
    private Charge charge;

    SearchState(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    public String getQuery() {
        // An unset query reads as the empty string, so callers get no null from here.
        return query != null ? query : "";
    }

    public void setQuery(String query, boolean refresh) {
        this.query = query;
        if (refresh) {
            fragment.refreshExpress();
        }
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public Date getDate() {
        return date;
    }

    public Charge getCharge() {
        return charge;
    }
}
