/*
 * Parses, rebuilds, describes and applies text filters over charges. A filter line is cut at the
 * markers @ (owners), # (categories), * (note words), % (dates) and $ (amounts); inside a group, ^
 * separates items and ~ joins the two ends of a range. parse() makes one instance per non-empty
 * line, and the constructor fetches the repository and fills the lists through load(). build()
 * writes such a line from chosen values, describe() renders the parsed lists as localized text,
 * and matches() tests one charge against them: every non-empty group needs a hit, and any item
 * within a group is enough.
 */
package tw.obmebex.mycharge.feedback;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

public class ExploreFilter {
	private String filterText;
	private Context context;
	private ChargeRepository dao;
	private List<ChargeOwner> owners = new ArrayList<ChargeOwner>();
	private List<ChargeKind> categories = new ArrayList<ChargeKind>();
	private List<String> comments = new ArrayList<String>();
	private List<AmountRange> amounts = new ArrayList<AmountRange>();
	private List<DateRange> dates = new ArrayList<DateRange>();
	/**
	 * Lists marker characters, but load() reads only @, #, *, % and $ as group markers; ^ and ~
	 * are handled inside the group parsers.
	 */
	public static String[] separators = new String[] {"@","#","~","*","$","%","<",">","^"};
	
	/**
	 * Private, so instances come only from parse(). The repository must be set before load(),
	 * because parseOwners and parseCategories query it.
	 */
	private ExploreFilter(Context aContext, String filterDef) {
		this.context = aContext;
		this.dao = DataManager.getInstance(aContext).getRepository();
		this.filterText = filterDef;
		load();
	}

	public static List<ExploreFilter> parse(Context aContext, String filterText) {
		List<ExploreFilter> results = null;
		if (filterText != null && !filterText.equals("")) {
			results = new ArrayList<ExploreFilter>();
			String[] filterDefs = filterText.split("\\n");
			if (filterDefs != null) {
				for (String filterDef: filterDefs) {
					if (!filterDef.equals("")) {
						results.add(new ExploreFilter(aContext, filterDef));						
					}
				}
			}
		}
		return results;
	}
	
	private List<ChargeOwner> parseOwners(String expr) {
		List<ChargeOwner> results = null;
		// Returns null when the repository has no accounts, and load() then adds nothing. Matching
		// compares whole names, ignoring case in the default locale, so "cash" selects an account
		// named "Cash" but not "Cash box". Results keep repository order and hold each account at
		// most once.
		List<ChargeOwner> allOwners = dao.getAccounts();
		if (allOwners != null && allOwners.size() != 0) {
			results = new ArrayList<ChargeOwner>();			
			String[] searchTargetTokens = expr.split("\\^");
			for (ChargeOwner owner: allOwners) {
				String name = owner.getName();
				name = name.toLowerCase(Locale.getDefault());
				boolean found = false;
				for (String token : searchTargetTokens) {
					if (name.equals(token.toLowerCase(Locale.getDefault()))) {
						found = true;
						break;
					}
				}
				if (found) {
					results.add(owner);
				}
			}
		}
		return results;
	}
	
	private List<ChargeKind> parseCategories(String expr) {
		List<ChargeKind> result = null;
		List<ChargeKind> allCategories = dao.getCategories();
		// Null only when the repository returns no category list; an empty list still lets "<>"
		// through.
		if (allCategories != null) {
			result = new ArrayList<ChargeKind>();
			String[] filters = expr.split("\\^");
			// Each token adds the first category with an equal name, ignoring case, so a repeated
			// token adds the same category twice and an unknown name is dropped without notice.
			for (String filter : filters) {
				// "<>" stands for transfers and adds a newly created transfer kind instead of a
				// stored category.
				if ("<>".equalsIgnoreCase(filter)) {
					result.add(ChargeKind.createTransferKind(context));
					continue;
				}
				for(ChargeKind category : allCategories) {
					if (filter.equalsIgnoreCase(category.getName())) {
						result.add(category);
						break;
					}
				}
			}
		}
		return result;
	}

	private List<String> parseComments(String expr) {
		List<String> result = new ArrayList<String>();
		String[] ss = expr.split("\\^");
		for (String s : ss) {			
			// Empty items, as from "a^^b" or a trailing "^", are dropped, so "taxi^^lunch" gives
			// [taxi, lunch].
			if (!"".equals(s)) {
				result.add(s);
			}
		}
		return result;
	}

	/**
	 * "n" becomes the range n..n and "a~b" becomes a..b. Text that is not a number, or "0", which
	 * is no range, is logged and skipped, and "0~0" is ignored.
	 */
	private List<AmountRange> parseAmounts(String expr) {
		List<AmountRange> result = new ArrayList<AmountRange>();
		String[] ss = expr.split("\\^");
		for (String s : ss) {
			// A ~ marks a range, and "$50~10" gives 10..50 just like "$10~50" because AmountRange
			// orders the two ends.
			int i = s.indexOf("~");
			if (i < 0) {
				try {
					int amountInt = Integer.parseInt(s);
					result.add(new AmountRange(this, amountInt, amountInt));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else {
				String amountStartString = s.substring(0, i);
				String amountEndString = s.substring(i + 1, s.length());
				try {
					int amountStart = Integer.parseInt(amountStartString);
					int amountEnd = Integer.parseInt(amountEndString);
					// Checked here because this branch catches only NumberFormatException, so the
					// zero check in AmountRange would otherwise throw out of load().
					if (amountStart != 0 || amountEnd != 0) {
						result.add(new AmountRange(this, amountStart, amountEnd));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}			
		}
		return result;
	}

	private List<DateRange> parseDates(String expr) 
	{
		List<DateRange> result = new ArrayList<DateRange>();
		String[] dateExprs = expr.split("\\^");
		// Items must use the yyyy/MM/dd pattern that build() writes. A single date gives a range
		// whose start and end are the same instant.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		Calendar c = Calendar.getInstance();
		
		for(String dateExpr : dateExprs) {
			// With ~, both ends must parse; if either fails, the whole item is logged and skipped.
			int i = dateExpr.indexOf("~");
			if (i < 0) {
				try {
					Date date = df.parse(dateExpr);
					result.add(new DateRange(this, date, date));					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String dateStartString = dateExpr.substring(0, i);
				String dateEndString = dateExpr.substring(i + 1, dateExpr.length());
				try {
					Date dateStart = df.parse(dateStartString);
					Date dateEnd = df.parse(dateEndString);
					result.add(new DateRange(this, dateStart, dateEnd));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}			
		}
		return result;
	}

	
	private void load() {
		categories.clear();
		comments.clear();
		amounts.clear();
		dates.clear();
				
		// Collects the index of every group marker. For "@Cash#Food$10~50" the positions are 0, 5
		// and 10.
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = filterText.indexOf("@"); i >= 0; i = filterText.indexOf("@", i + 1)) {
			positions.add(i);
		}
		for (int i = filterText.indexOf("#"); i >= 0; i = filterText.indexOf("#", i + 1)) {
			positions.add(i);
		}
		for (int i = filterText.indexOf("*"); i >= 0; i = filterText.indexOf("*", i + 1)) {
			positions.add(i);
		}
		for (int i = filterText.indexOf("%"); i >= 0; i = filterText.indexOf("%", i + 1)) {
			positions.add(i);
		}
		for (int i = filterText.indexOf("$"); i >= 0; i = filterText.indexOf("$", i + 1)) {
			positions.add(i);
		}
		
		// sort separator positions in ascending order
		for (int i = positions.size() -1 ; i > 0 ; i--) {
			// The positions are gathered marker by marker, so they can come out of order:
			// "#Food@Cash" first yields [5, 0], which this sort turns into [0, 5].
			for (int j = 0; j <= (i - 1); j++) {
				if (positions.get(j) > positions.get(j+1)) {
					Collections.swap(positions, j, j + 1);
				}
			}
		}		
		
		for (int i = 0; i < positions.size() ; i++) {
			String separator = null;
			int s0 = positions.get(i);
			// Each group runs from just after its marker to the next marker or the end of the
			// line, so the example splits into "Cash", "Food" and "10~50". Text before the first
			// marker is ignored.
			int s1 = ((i + 1) < positions.size() ? positions.get(i + 1) : filterText.length());
			separator = String.valueOf(filterText.charAt(s0));
			String subExpr = filterText.substring(s0 + 1, s1);

			// A marker repeated in one line, as in "$5$10", adds to the same list instead of
			// replacing it.
			if ("@".equals(separator)) {
				List<ChargeOwner> f = parseOwners(subExpr);
				if (f != null) {
					owners.addAll(f);
				}
			}
			
			if ("#".equals(separator)) {
				List<ChargeKind> f = parseCategories(subExpr);
				if (f != null) {
					categories.addAll(f);
				}
			}
			
			if ("*".equals(separator)) {
				List<String> f = parseComments(subExpr);
				if (f != null) {
					comments.addAll(f);
				}
			}
			
			if ("%".equals(separator)) {
				List<DateRange> f = parseDates(subExpr); 
				if (f != null) {
					dates.addAll(f);
				}
			}
			
			if ("$".equals(separator)) {
				List<AmountRange> f = parseAmounts(subExpr);
				if (f != null) {
					amounts.addAll(f);
				}
			}
		}		
	}
	
	public String getFilterText() {
		return filterText;
	}
	
	/**
	 * Writes one filter line in the form parse() reads: owners, categories, amount, dates,
	 * comment. Negative amounts mean no amount bound, null dates mean no date bound, and each group is
	 * left out when it is empty.
	 */
	public static String build(List<ChargeOwner> owners,
			List<ChargeKind> categories, int amount1, int amount2, Date date1,
			Date date2, String note) {
						
		String owerFilters = "";
		String categoryFilters = "";
		String moneyFilters = "";
		String dateFilters = "";
		String commentFilters = "";
		
		// Owner names are joined with ^, so owners Cash and Bank give "@Cash^Bank"; a null or
		// empty list leaves the group out.
		if (owners != null) {
			for (ChargeOwner co : owners) {
				String t = "";
				String ownerName = co.getName();
				if (!owerFilters.equals("")) {
					t = "^" + ownerName;
				} else {
					t = ownerName; 
				}
				owerFilters += t;
			}	
		}
		if (!owerFilters.equals("")) {
			owerFilters = "@" + owerFilters;
		}
		
		if (categories != null) {
			for (ChargeKind cg : categories) {
				// the transfer kind has id -1 and is written as "<>"
				String ownerName = (cg.getId() == -1 ? "<>" : cg.getName());				
				String t = "";
				if (!categoryFilters.equals("")) {
					t = "^" + ownerName;
				} else {
					t = ownerName; 
				}
				categoryFilters += t;
			}	
		}
		if (!categoryFilters.equals("")) {
			categoryFilters = "#" + categoryFilters;
		}
		
		Date dateA = null, dateB = null;
		// Equal dates, or only one non-null date, give a single day "%d". Two different dates are
		// written earlier first, as "%a~b", in whichever order they were passed.
		if (date1 == null && date2 == null) {
			dateA = null;
			dateB = null;
		} else if (date1 != null && date2 != null) {
			if (date1.compareTo(date2) == 0) {
				dateA = date1;
				dateB = null;
			} else {
				dateA = (date1.before(date2) ? date1 : date2);
				dateB = (date1.after(date2) ? date1 : date2);
			}			
		} else {
			dateA = (date1 != null ? date1 : date2);
			dateB = null;			
		}
		
		if (dateA != null) {
			// Uses the same yyyy/MM/dd pattern that parseDates() reads back.
			String dateAString = new SimpleDateFormat("yyyy/MM/dd").format(dateA);
			dateFilters = "%" + dateAString;
			if (dateB != null) {
				String dateBString = new SimpleDateFormat("yyyy/MM/dd").format(dateB);
				dateFilters += "~" + dateBString;
			}
		}
		
		int min = -1;
		int max = -1;
		// Works like the dates: 50 and 10 give "$10~50", and 5 and 5 or only one non-negative
		// value gives "$5".
		if (amount1 < 0 && amount2 < 0) {
			min = -1;
			max = -1;
		} else if (amount1 >= 0 && amount2 >=0) {
			if (amount1 == amount2) {
				min = amount1;
				max = -1;
			} else {
				min = (amount1 < amount2 ? amount1 : amount2);
				max = (amount1 > amount2 ? amount1 : amount2);
			}								
		} else {
			min = (amount1 >= 0 ? amount1 : amount2);
			max = -1;
		}
		if (min >= 0) {
			moneyFilters = "$" + min;
			if (max >= 0) {
				moneyFilters += "~" + max;
			}
		}
		
		// Note words are split on single spaces and joined with ^, so "taxi  home " gives
		// "*taxi^^home", and parseComments later drops the empty item. An empty note gives no *
		// group.
		String[] commentStrings = note.split(" ");
		for (String commentString : commentStrings) {
			String t = "";
			if (!commentFilters.equals("")) {
				t = "^" + commentString;
			} else {
				t = commentString;
			}
			commentFilters += t;
		}
		if (!commentFilters.equals("")) {
			commentFilters = "*" + commentFilters;
		}
		
		// No separators are needed between groups because each one starts with its marker. With no
		// owners, categories, amounts or dates and an empty note, the result is "", which parse()
		// turns into null.
		return owerFilters + categoryFilters + moneyFilters + dateFilters + commentFilters;
	}

	/**
	 * Renders the groups in the order owners, categories, dates, comments, amounts, unlike the
	 * order build() writes. Each item is followed by the item divider and each group by the
	 * statement divider, and the surplus trailing divider is cut off after each loop.
	 */
	public String describe(Context context) {
		String result = "";
		String itemEach = context.getString(R.string.explore_filter_items_divider);
		String filterForEach = context.getString(R.string.explore_filter_statement_divider);
		
		if (owners != null && owners.size() > 0) {
			result += context.getString(R.string.explore_filter_owner_header);			
			for (ChargeOwner owner : owners) {
				result += (owner.getName());
				result += itemEach;				
			}
			result = result.substring(0, result.length() - itemEach.length());
			
			result += filterForEach;
		}
		
		if (categories != null && categories.size() > 0) {
			result += context.getString(R.string.explore_filter_category_header);			
			for (ChargeKind category : categories) {
				result += (category.getName());
				result += itemEach;				
			}
			result = result.substring(0, result.length() - itemEach.length());
			result += filterForEach;
		}
		
		if (dates != null && dates.size() > 0) {
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			result += context.getString(R.string.explore_filter_date_header);
			
			for (DateRange dr : dates) {
				// A one-day range prints as a single long-format date; any other range goes
				// through the range string resource.
				if (dr.start.compareTo(dr.end) == 0) {
					result += (df.format(dr.start));
				} else {
					result += context.getString(R.string.explore_filter_date_range, 
							df.format(dr.start), df.format(dr.end));
				}
				result += itemEach;								
			}
			result = result.substring(0, result.length() - itemEach.length());
			result += filterForEach;
		}
		
		if (comments != null && comments.size() > 0) {
			result += context.getString(R.string.explore_filter_comment_header);			
			for (String s : comments) {
				result += (s);
				result += itemEach;				
			}
			result = result.substring(0, result.length() - itemEach.length());
			result += filterForEach;
		}
		
		if (amounts != null && amounts.size() > 0) {
			result += context.getString(R.string.explore_filter_money_header);			
			for (AmountRange ar : amounts) {
				if (ar.min.compareTo(ar.max) == 0) {
					result += (String.valueOf(ar.min));
				} else {
					result += context.getString(R.string.explore_filter_money_range, String.valueOf(ar.min), String.valueOf(ar.max));
				}				
				result += itemEach;				
			}
			result = result.substring(0, result.length() - itemEach.length());
			result += filterForEach;			
		}
		
		if (!result.equals("")) {
			// Only drops the last statement divider. An empty result means every list was empty.
			result = result.substring(0, result.length() - filterForEach.length());
		}
		
		return result;
	}

	/**
	 * Returns false at the first non-empty group with no hit. When every group is empty, every
	 * charge passes.
	 */
	public boolean matches(Charge charge) {
		
		if (owners != null && owners.size() > 0) {
			boolean found = false;
			for (ChargeOwner owner : owners) { 
				// A transfer also passes when the owner id equals its getTransferOwnerId(), not
				// only the id that ordinary charges are compared with.
				if (charge instanceof TransferCharge) {
					TransferCharge transfer = (TransferCharge)charge;
					if (transfer.getKindId() == owner.getId() || transfer.getTransferOwnerId() == owner.getId()) {
						found = true;
						break;
					}
				} else {
					if (owner.getId() == charge.getKindId()) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				return false;
			}
		}
		
		if (categories != null && categories.size() > 0) {
			boolean found = false;
			for (ChargeKind category : categories) {
				if (category.getId() == charge.getOwnerId()) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		
		if (comments != null && comments.size() > 0) {
			boolean found = false;
			Locale locale = Locale.getDefault();
			for (String comment : comments) {
				// Substring test that ignores case in the default locale, so "tax" matches the
				// note "Taxi ride".
				if (charge.getNote().toLowerCase(locale).contains(comment.toLowerCase(locale))) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}

		if (dates != null && dates.size() > 0) {
			boolean found = false;
			for (DateRange range : dates) {
				// Both ends are inclusive and are compared as full instants, including the time of
				// day.
				if (charge.getDate().compareTo(range.start) >= 0 && charge.getDate().compareTo(range.end) <= 0) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		
		if (amounts != null && amounts.size() > 0) {
			boolean found = false;
			for (AmountRange range : amounts) {
				// Both ends are inclusive, so the range 10..50 accepts 10 and 50 as well as 30.
				if (charge.getAmount().compareTo(range.min) >= 0 && charge.getAmount().compareTo(range.max) <= 0) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * These getters return the live lists, so changes made by callers affect later matches() and
	 * describe() calls.
	 */
	public List<ChargeOwner> getOwners() {
		return owners;
	}
	
	public List<ChargeKind> getCategories() {
		return categories;
	}
	
	public List<String> getComments() {
		return comments;
	}
	
	public List<AmountRange> getAmounts() {
		return amounts;
	}
	
	public List<DateRange> getDates() {
		return this.dates;
	}
}
