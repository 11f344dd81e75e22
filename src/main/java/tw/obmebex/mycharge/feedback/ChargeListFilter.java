/*
 * Keeps a list of charges and produces the subset that at least one of a given set of filters
 * accepts. Call applyFilters first: it stores the filters, builds a new filtered list and caches
 * it for getFilteredCharges. Before that call, the cached list is null.
 */
package tw.obmebex.mycharge.feedback;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.Charge;

public class ChargeListFilter {
    private List<Charge> charges;
    private List<Charge> filteredCharges;
    private List<ExploreFilter> filters;

    public ChargeListFilter(List<Charge> charges) {
        // The list is stored as given and is read again on every applyFilters call.
        this.charges = charges;
    }

    // keeps a charge when any filter matches it; no filters keeps every charge
    private List<Charge> filterCharges(List<ExploreFilter> filters){
        // A new list is built on each call, so a list returned by an earlier applyFilters is not
        // altered by later filtering.
        List<Charge> filteredCharges = new ArrayList<>();
        if(filters != null && filters.size() > 0){
            for(Charge charge : charges){
                for(ExploreFilter filter : this.filters){
                    if(filter.matches(charge)){
                        filteredCharges.add(charge);
                        // The break adds a charge once even when several filters match it.
                        break;
                    }
                }
            }
        } else {
            for(Charge charge : this.charges){
                filteredCharges.add(charge);
            }
        }
        return filteredCharges;
    }

    public List<Charge> getCharges() {
        return charges;
    }

    public List<Charge> applyFilters(List<ExploreFilter> filters){
        // This field must be set before filterCharges runs. The null and empty check there reads
        // the parameter, but the loop reads this field.
        this.filters = filters;
        filteredCharges = this.filterCharges(filters);
        return filteredCharges;
    }

    public List<Charge> getFilteredCharges() {
        // Returns null until applyFilters has been called.
        return filteredCharges;
    }
}
