/*
 * Sorts charge records once by date and timestamp, then walks them with a forward cursor to total
 * signed amounts per owner into day, week or month buckets, turning the totals into MPAndroidChart
 * bar data. newInstance sorts the caller's list and decides from the filters whether anything can
 * be shown. onCreateView sets up the chart, check box and period spinner and picks a starting
 * chart type from the span of the records. It then passes that type and the percent mode to
 * OwnerChartUpdater and asks it to update the chart. Grouped builders make one data set per owner
 * with negative and positive values, while stacked builders make one data set whose segments are
 * owners.
 */
package tw.obmebex.mycharge.chart2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.chart.ChartColors;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.R;

/**
 * Bar chart of charge records per owner, bucketed by day, week or month. Each owner is shown
 * either as paired negative and positive bars or as one segment of a stacked bar per period.
 */
public class OwnerBarChartFragment extends Fragment {
	/**
	 * Assigned in onCreateView. The builders install their marker view on this field and onDestroy
	 * clears it, so both need the view to have been created first.
	 */
	BarChart chart;
	/**
	 * Clicks on this box go to an OwnerCheckListener that holds this fragment.
	 */
	CheckBox bindCheck;
	/**
	 * Offers the periods from the fragment_barchart_spin_period array, and selections go to an
	 * OwnerSpinnerListener that holds this fragment.
	 */
	Spinner periodSpinner;

	/**
	 * Parsed from expression in newInstance and may be null. The builders read only the first
	 * filter's owner list, to decide which sides of a transfer are counted.
	 */
	private List<ExploreFilter> filters;
	/**
	 * The caller's list after the in-place sort. Ascending date order is a precondition of every
	 * builder, because each one closes a bucket at the first record that falls outside it.
	 */
	private List<Charge> records;
	/**
	 * True when the filters are missing or when any one filter has no comment, date, category or
	 * amount criteria.
	 */
	private boolean noData;
	/**
	 * The expression exactly as passed to newInstance, from which filters was parsed.
	 */
	private String expression;

	/**
	 * Replaced with a new instance every time onCreateView runs.
	 */
	private OwnerChartConfig chartConfig = new OwnerChartConfig(this);
	/**
	 * Holds chartType and percentMode, which onCreateView passes to chartHelper. A new instance is
	 * made for every view, so these settings do not carry over to a recreated view.
	 */
	OwnerChartState chartSettings = new OwnerChartState();
	/**
	 * Null until onCreateView creates it, so nothing may use it before the view exists.
	 */
	OwnerChartUpdater chartHelper;

	/**
	 * Maps owner id to color. It stays null until getOwnerColors first runs and is then kept
	 * unchanged.
	 */
	private HashMap<Short, Integer> colorByOwner;

	/**
	 * Builds the fragment for one user. The record list must be non-null because it is sorted here
	 * before any size check.
	 */
	public static Fragment newInstance(Context appContext, List<Charge> records,
			String expression) {
		// The fields are assigned directly on the new instance before it is returned.
		OwnerBarChartFragment frag = new OwnerBarChartFragment();
		frag.expression = expression;
		// The application context is used for parsing, and a null result is handled below by
		// setting noData.
		frag.filters = ExploreFilter.parse(appContext, expression);

		// ascending sort by date, then by timestamp
		int iEnd;
		// This sorts the caller's list in place, and the build methods depend on the result. They
		// walk the records once, front to back, and close a period at the first record that falls
		// outside it. Swaps happen only on a strictly greater date or timestamp, so records equal
		// in both keep their relative order.
		for (iEnd = records.size() - 1; iEnd > 0; iEnd--)
			for (int iInner = 0; iInner <= iEnd - 1; iInner++) {
				// Each outer pass moves the latest remaining record to position iEnd, so positions
				// after iEnd are already final. For dates 3, 1, 2 the first pass gives 1, 2, 3 and
				// the second pass makes no swaps. A list of zero or one record skips the loop
				// entirely.
				Charge before = records.get(iInner);
				Charge after = records.get((iInner) + 1);
				int c = before.getDate().compareTo(after.getDate());
				if (c > 0) {
					Collections.swap(records, iInner, iInner + 1);
				} else if (c == 0) {
					// Records on the same date are ordered by timestamp, so an entry made later on
					// that day follows an earlier one.
					if (before.getTimestamp() > after.getTimestamp()) {
						Collections.swap(records, iInner, iInner + 1);
					}
				}
			}
		// The fragment keeps the caller's list itself, not a copy.
		frag.records = records;

		// Missing filters, or any single filter with no comment, date, category or amount
		// criteria, marks the fragment as having no data.
		frag.noData = frag.filters == null;
		// Skipped when filters is null, since noData is already true in that case.
		if (!frag.noData) {
			// a filter without any criteria means there is nothing to show
			for (ExploreFilter filter : frag.filters) {
				if (filter.getComments().size() == 0
						&& filter.getDates().size() == 0
						&& filter.getCategories().size() == 0
						&& filter.getAmounts().size() == 0) {
					// One filter without criteria is enough, and the remaining filters are not
					// examined.
					frag.noData = true;
					break;
				}
			}
		}

		return frag;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Releases the chart's data and animation before the fragment itself is destroyed. This
	 * depends on onCreateView having set chart.
	 */
	@Override
	public void onDestroy() {
		chart.clearValues();
		chart.clear();
		chart.setAnimation(null);
		chart.clearAnimation();
		super.onDestroy();
	}

	/**
	 * Daily axis with one data set per owner, each entry holding that day's negative and positive
	 * totals. Returns null when there are no records.
	 */
	BarData buildDailyGrouped(
			BarChart chart) {
		if (records == null || records.size() == 0)
			return null;

		// One Calendar serves both the axis and the per-record checks. Every use sets its time
		// first, so no earlier state leaks between them.
		Calendar cal = Calendar.getInstance();
		Date firstDate = records.get(0).getDate();
		Date lastDate = records.get(records.size() - 1).getDate();
		// Labels carry no year, so the same day in two different years gets the same label.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		List<Date> xDates = new ArrayList<>();
		List<String> xDatesStr = new ArrayList<>();
		// The loop stops only after adding a day later than lastDate, and each step keeps
		// firstDate's time of day. With first 1 Mar 10:00 and last 3 Mar 09:00 the axis is 1, 2, 3
		// Mar, because 3 Mar 10:00 is already past lastDate. With last 3 Mar 11:00 the axis also
		// gets 4 Mar.
		do {
			if (xDates.size() == 0) {
				cal.setTime(firstDate);
				xDates.add(firstDate);
				xDatesStr.add(sdf.format(firstDate));
			} else {
				cal.add(Calendar.DATE, 1);
				Date yd = cal.getTime();
				xDates.add(yd);
				xDatesStr.add(sdf.format(yd));
			}
		} while (xDates.get(xDates.size() - 1).compareTo(lastDate) <= 0);
		// Maps owner id to that owner's entries across all days. Entries are added in day order
		// because the days are walked in ascending order.
		HashMap<Short, List<BarEntry>> catEntries = new HashMap<>();
		// Index of the first record that no day has consumed yet.
		int q = 0;

		// getActivity must be non-null here, so the builder can only run while the fragment is
		// attached.
		ChargeRepository db = DataManager.getInstance(
				getActivity().getApplicationContext()).getRepository();

		for (int iDate = 0; iDate < xDates.size(); iDate++) {
			cal.setTime(xDates.get(iDate));
			int yb = cal.get(Calendar.YEAR);
			int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

			// Per-day totals by owner id. negs2 collects negative amounts and poss2 positive ones,
			// and both start empty for each day.
			HashMap<Short, BigDecimal> negs2 = new HashMap<>();
			HashMap<Short, BigDecimal> poss2 = new HashMap<>();

			// stays true when all records have been consumed
			boolean qEnd = true;
			// Cursor scan: start at the first record not yet consumed and take records while they
			// fall on this day. An empty day stops at once with q unchanged, so the same record is
			// tried against the next day.
			int iq = q;
			for (; iq < records.size(); iq++) {
				Charge o = records.get(iq);
				// The day's year and day of year were copied into yb and dayOfYear beforehand, so
				// moving cal to the record does not affect the comparison.
				cal.setTime(o.getDate());
				// Matching on year plus day of year ignores the time of day. A Date on the same
				// calendar day still matches even when its clock time differs from the axis date.
				if (cal.get(Calendar.DAY_OF_YEAR) == dayOfYear
						&& cal.get(Calendar.YEAR) == yb) {
					BigDecimal bdSum;
					if (o instanceof TransferCharge) {
						// 先加減，再分配，最後用負值畫在負坐標
						TransferCharge trans = (TransferCharge) o;
						// The transfer amount is used as stored for both sides, and its sign is
						// applied per side below.
						bdSum = trans.getAmount();

						List<ChargeOwner> bindOwners = null;
						// Only the first filter's owner list filters transfers. A missing or
						// empty list lets both sides of every transfer through.
						if (filters != null && filters.size() > 0)
							bindOwners = filters.get(0).getOwners();
						// An empty owner list is turned into null, so both cases mean no owner
						// filtering.
						if (bindOwners != null && bindOwners.size() == 0)
							bindOwners = null;

						// The owner looked up from getKindId is the sending side and gets the
						// amount as a negative. The getTransferOwnerId owner receives it as a
						// positive, so a transfer of 50 shows as -50 and +50. A side whose owner
						// lookup returns null is skipped.
						ChargeOwner tfrOwner = db.getAccount(trans.getKindId());
						if (tfrOwner != null) {
							// Without an owner list every sending owner counts. Otherwise the
							// owner must match an entry in the list by id.
							boolean bSum = bindOwners == null;
							if (!bSum)
								for (ChargeOwner owner2 : bindOwners)
									if (tfrOwner.getId() == owner2.getId()) {
										bSum = true;
										break;
									}
							if (bSum) {
								// A first debit is stored negated and later ones are subtracted.
								// Two transfers of 30 and 20 from one owner on one day therefore
								// total -50.
								BigDecimal o2 = negs2.get(tfrOwner.getId());
								if (o2 == null)
									negs2.put(tfrOwner.getId(), bdSum.negate());
								else
									negs2.put(tfrOwner.getId(),
											o2.subtract(bdSum));
							}
						}

						tfrOwner = db.getAccount(trans.getTransferOwnerId());
						if (tfrOwner != null) {
							boolean bSum = bindOwners == null;
							if (!bSum)
								for (ChargeOwner owner2 : bindOwners)
									if (tfrOwner.getId() == owner2.getId()) {
										bSum = true;
										break;
									}
							if (bSum) {
								// The receiving side accumulates positively, so the same two
								// transfers total +50 for the receiver.
								BigDecimal o2 = poss2.get(tfrOwner.getId());
								if (o2 == null)
									poss2.put(tfrOwner.getId(), bdSum);
								else
									poss2.put(tfrOwner.getId(), o2.add(bdSum));
							}
						}
					} else {
						// Income amounts are forced positive with abs. Other amounts only have
						// their sign flipped, so an expense of 120 becomes -120 and lands in negs.
						// A stored negative non-income amount would become positive and land in
						// poss.
						bdSum = db.getCategory(o.getOwnerId()).isPositive() ? o.getAmount().abs() : o.getAmount()
								.negate();
						// The total is stored under o.getKindId(), while the sign rule came from
						// db.getCategory(o.getOwnerId()). A zero result counts as positive and
						// lands in poss2.
						if (bdSum.compareTo(BigDecimal.ZERO) >= 0) {
							BigDecimal o2 = poss2.get(o.getKindId());
							poss2.put(o.getKindId(),
									o2 != null ? o2.add(bdSum) : bdSum);
						} else {
							// Negative results are added rather than subtracted, because bdSum
							// already carries the sign.
							BigDecimal o2 = negs2.get(o.getKindId());
							negs2.put(o.getKindId(),
									o2 != null ? o2.add(bdSum) : bdSum);
						}
					}
				} else {
					// This is the first record past the current day. Leaving iq on it lets the
					// next day start here without rescanning earlier records.
					qEnd = false;
					break;
				}
			}

			// Owner ids from both maps are merged without duplicates: first negs2's keys in map
			// order, then poss2's keys that are not already present.
			List<Short> owners = new ArrayList<>();
			for (Short owner2 : negs2.keySet())
				if (!owners.contains(owner2))
					owners.add(owner2);
			for (Short owner2 : poss2.keySet())
				if (!owners.contains(owner2))
					owners.add(owner2);

			for (Short owner : owners) {
				BigDecimal negs = negs2.get(owner);
				BigDecimal poss = poss2.get(owner);
				if (negs != null || poss != null) {
					List<BarEntry> ent = catEntries
							.get(owner);
					if (ent == null) {
						ent = new ArrayList<>();
						catEntries.put(owner, ent);
					}

					// Each owner gets a two-value stacked entry with index 0 negative and index 1
					// positive. The index order must match the sub labels and colors set on the
					// data set below. BigDecimal is narrowed to float here for the chart.
					float[] vals = new float[2];
					// A missing side is drawn as 0, so an owner with only receipts of 50 on a day
					// gets the entry (0, 50).
					vals[0] = negs == null ? 0 : negs.floatValue();
					vals[1] = poss == null ? 0 : poss.floatValue();
					// The x index is the position on the day axis, and the owner's name rides
					// along as entry data. getAccount must resolve every owner id here, because
					// getName is called on the result directly.
					ent.add(new BarEntry(vals, iDate, db
							.getAccount(owner).getName()));
				}
			}

			// Once every record is consumed the outer loop stops, so label lists can be longer
			// than the last bucket that got entries.
			if (qEnd)
				break;
			// The next day starts at the record that ended this scan.
			q = iq;
		}

		List<BarDataSet> catLabels = new ArrayList<>();
		// Data sets are added in HashMap iteration order of owner ids, not in the repository's
		// owner order.
		for (Short cat : catEntries.keySet()) {
			List<BarEntry> ent = catEntries.get(cat);
			if (ent != null) {
				// The owner's name becomes the data set label shown in the legend.
				BarDataSet set = new BarDataSet (
						ent, db.getAccount(cat).getName());
				// Stack labels are the localized names for the negative and positive halves, in
				// the same index order as the entry values.
				String[] sub = new String[2];
				sub[0] = getString(R.string.fragment_barchart_owner_neg);
				sub[1] = getString(R.string.fragment_barchart_owner_pos);
				set.setStackLabels(sub);

				// The map is built once, from the owners present at that time. Any owner id
				// charted here must have been in that list, or unboxing the missing Integer
				// throws.
				int c = getOwnerColors().get(cat);
				// The color is converted to HSV so that the negative half can be derived from it.
				float[] hsv = new float[3];
				Color.colorToHSV(c, hsv);
				// The negative half uses the owner color with saturation and value scaled by 0.8.
				// For example, HSV (200, 1.0, 1.0) becomes (200, 0.8, 0.8).
				hsv[1] = hsv[1] * 0.8f;
				hsv[2] = hsv[2] * 0.8f;
				int[] colors = new int[2];
				// 設定為負坐標，較淺色為正坐標
				colors[0] = Color.HSVToColor(hsv);
				// The positive half keeps the owner's exact color, so it matches the color that
				// owner has in the stacked charts.
				colors[1] = c;
				set.setColors(colors);

				catLabels.add(set);
			}
		}
		// All axis labels are passed, even for days that have no entry.
		BarData cbd = new BarData(xDatesStr, catLabels);
		// Grouped charts use OwnerMarkerView, which replaces the marker set by any earlier build.
		this.chart.setMarkerView(new OwnerMarkerView(getActivity()));
		return cbd;
	}

	/**
	 * Lazily builds one color per owner and keeps it for the fragment's lifetime, so every chart
	 * built by this fragment colors an owner the same way.
	 */
	private HashMap<Short, Integer> getOwnerColors() {
		if (this.colorByOwner == null) {
			// Owners come from the repository in its own order, reached through the activity
			// rather than the application context that the builders use.
			List<ChargeOwner> c = DataManager.getInstance(getActivity())
					.getRepository().getAccounts();
			// This runs only once per fragment because of the null check above, so the colors
			// chosen here stay fixed.
			int[] cc = ChartColors.shuffledPalette();
			this.colorByOwner = new HashMap<>();
			// Colors are assigned by list position and wrap around the palette. With 12 owners and
			// 10 colors, owners 10 and 11 reuse colors 0 and 1.
			for (int i = 0; i < c.size(); i++)
				this.colorByOwner.put(c.get(i).getId(), cc[(i % cc.length)]);
		}
		return this.colorByOwner;
	}

	/**
	 * Monthly variant of the per-owner negative and positive bars. Returns null when there are no
	 * records.
	 */
	BarData buildMonthlyGrouped(
			BarChart chart) {
		if (records == null || records.size() == 0)
			return null;

		int currentYyyyMM;
		int firstYyyyMM;
		int lastYyyyMM;
		int iMonth;
		// cal starts at the current time. It is used once for currentYyyyMM and then moved to the
		// record dates.
		Calendar cal = Calendar.getInstance();
		List<BarDataSet> catLabels = new ArrayList<>();

		{
			// Month keys are YEAR * 100 + Calendar.MONTH, and MONTH is 0-based, so March 2015 is
			// 201502. Keys order by year first, so a plain integer comparison walks months in
			// order.
			currentYyyyMM = cal.get(Calendar.YEAR) * 100
					+ cal.get(Calendar.MONTH);
			Date firstDate = records.get(0).getDate();
			cal.setTime(firstDate);
			// The keys of the first and last sorted records bound the month axis.
			firstYyyyMM = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH);
			cal.setTime(records.get(records.size() - 1).getDate());
			lastYyyyMM = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH);

			List<Integer> month = new ArrayList<>();
			List<String> xLabels = new ArrayList<>();
			// Labels show a four-digit year and a two-digit month.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
			// cal is reset to the first record before stepping, since it was moved to the last
			// record above.
			cal.setTime(firstDate);
			month.add(firstYyyyMM);
			xLabels.add(sdf.format(firstDate));
			// The first month is added before this do-while loop, which always adds at least one
			// more. Records all within one month still give two labels.
			do {
				// Calendar clamps the day when adding a month, so 31 Jan steps to the end of
				// February and then to 28 Mar, always staying in the intended month. A December
				// key such as 201411 is followed by 201500, which still compares greater.
				cal.add(Calendar.MONTH, 1);
				month.add(cal.get(Calendar.YEAR) * 100
						+ cal.get(Calendar.MONTH));
				xLabels.add(sdf.format(cal.getTime()));
			} while (month.get(month.size() - 1) < lastYyyyMM);

			// Maps owner id to its monthly entries, filled in month order.
			HashMap<Short, List<BarEntry>> catEntries = new HashMap<>();
			int q = 0;

			ChargeRepository db = DataManager.getInstance(
					getActivity().getApplicationContext()).getRepository();

			// Each axis month is matched against records starting at the cursor q.
			for (iMonth = 0; iMonth < month.size(); iMonth++) {
				int yyyyMM = month.get(iMonth);
				int yb = yyyyMM / 100;
				// Decoding reverses the key: 201502 gives year 2015 and 0-based month 2, compared
				// directly against Calendar.MONTH below.
				int monthNo = yyyyMM % 100;

				HashMap<Short, BigDecimal> negs = new HashMap<>();
				HashMap<Short, BigDecimal> poss = new HashMap<>();

				// stays true when all records have been consumed
				boolean qEnd = true;
				int iq = q;
				for (; iq < records.size(); iq++) {
					Charge o = records.get(iq);
					cal.setTime(o.getDate());
					// Only the record's month and year are compared with the decoded key. The day
					// of month and the time play no part.
					if (cal.get(Calendar.MONTH) == monthNo
							&& cal.get(Calendar.YEAR) == yb) {
						BigDecimal bdSum;
						// Transfers follow the same two-sided rule as in buildDailyGrouped. The
						// sending owner's total goes down by the amount and the receiving owner's
						// goes up, each side only if its owner resolves and passes the first
						// filter's owner list.
						if (o instanceof TransferCharge) {
							// 先加減，再分配，最後用負值畫在負坐標
							TransferCharge trans = (TransferCharge) o;
							bdSum = trans.getAmount();

							List<ChargeOwner> bindOwners = null;
							if (filters != null && filters.size() > 0)
								bindOwners = filters.get(0).getOwners();
							if (bindOwners != null && bindOwners.size() == 0)
								bindOwners = null;

							ChargeOwner tfrOwner = db.getAccount(trans.getKindId());
							if (tfrOwner != null) {
								boolean bSum = bindOwners == null;
								if (!bSum)
									for (ChargeOwner owner2 : bindOwners)
										if (tfrOwner.getId() == owner2.getId()) {
											bSum = true;
											break;
										}
								if (bSum) {
									BigDecimal o2 = negs
											.get(tfrOwner.getId());
									if (o2 == null)
										negs.put(tfrOwner.getId(),
												bdSum.negate());
									else
										negs.put(tfrOwner.getId(),
												o2.subtract(bdSum));
								}
							}

							tfrOwner = db.getAccount(trans
									.getTransferOwnerId());
							if (tfrOwner != null) {
								boolean bSum = bindOwners == null;
								if (!bSum)
									for (ChargeOwner owner2 : bindOwners)
										if (tfrOwner.getId() == owner2.getId()) {
											bSum = true;
											break;
										}
								if (bSum) {
									BigDecimal o2 = poss
											.get(tfrOwner.getId());
									if (o2 == null)
										poss.put(tfrOwner.getId(), bdSum);
									else
										poss.put(tfrOwner.getId(),
												o2.add(bdSum));
								}
							}
						} else {
							// Non-transfer amounts take the same sign rule as in the daily builder
							// and are split by sign into poss and negs.
							bdSum = db.getCategory(o
									.getOwnerId()).isPositive() ? o.getAmount().abs() : o.getAmount()
									.negate();
							if (bdSum.compareTo(BigDecimal.ZERO) >= 0) {
								BigDecimal o2 = poss.get(o.getKindId());
								poss.put(o.getKindId(),
										o2 != null ? o2.add(bdSum) : bdSum);
							} else {
								BigDecimal o2 = negs.get(o.getKindId());
								negs.put(o.getKindId(),
										o2 != null ? o2.add(bdSum) : bdSum);
							}
						}
					} else {
						// The first record of a later month ends the scan and stays unconsumed for
						// the next month.
						qEnd = false;
						break;
					}
				}

				// These are owner ids from both maps, merged without duplicates.
				List<Short> categories = new ArrayList<>();
				for (Short cat : negs.keySet())
					if (!categories.contains(cat))
						categories.add(cat);
				for (Short cat : poss.keySet())
					if (!categories.contains(cat))
						categories.add(cat);

				for (Short category : categories) {
					BigDecimal bdNegs = negs.get(category);
					BigDecimal bdPoss = poss.get(category);
					if (bdNegs == null && bdPoss == null)
						continue;
					List<BarEntry> entries = catEntries
							.get(category);
					if (entries == null) {
						entries = new ArrayList<>();
						catEntries.put(category, entries);
					}

					// Index 0 holds the owner's negative total and index 1 the positive one,
					// matching the stack labels set below.
					float[] ents = new float[2];
					ents[0] = bdNegs == null ? 0 : bdNegs.floatValue();
					ents[1] = bdPoss == null ? 0 : bdPoss.floatValue();

					entries.add(new BarEntry(ents, iMonth, db
							.getAccount(category).getName()));
				}
				// Once every record is consumed, later months get no entries, although their
				// labels remain on the axis.
				if (qEnd)
					break;
				q = iq;
			}

			for (Short cat : catEntries.keySet()) {
				List<BarEntry> ent = catEntries.get(cat);
				if (ent != null) {
					// Each owner that had data in any month gets one data set, labeled with its
					// name.
					BarDataSet set = new BarDataSet(ent, db.getAccount(cat).getName());
					String[] sub = new String[2];
					sub[0] = getString(R.string.fragment_barchart_owner_neg);
					sub[1] = getString(R.string.fragment_barchart_owner_pos);
					set.setStackLabels(sub);

					int c = getOwnerColors().get(cat);
					float[] hsv = new float[3];
					Color.colorToHSV(c, hsv);
					// The darker negative shade is derived the same way as in the daily builder.
					hsv[1] = hsv[1] * 0.8f;
					hsv[2] = hsv[2] * 0.8f;
					int[] colors = new int[2];
					// 設定為負坐標，較淺色為正坐標
					colors[0] = Color.HSVToColor(hsv);
					colors[1] = c;
					set.setColors(colors);

					catLabels.add(set);
				}
			}

			BarData cbd = new BarData(
					xLabels, catLabels);
			// The marker view is set on the chart field, as in the other grouped builders.
			this.chart.setMarkerView(new OwnerMarkerView(getActivity()));
			return cbd;
		}
	}

	/**
	 * Weekly variant of the per-owner negative and positive bars. Returns null when there are no
	 * records.
	 */
	BarData buildWeeklyGrouped(
			BarChart chart) {
		if (records == null || records.size() == 0)
			return null;

		int currentYyyyMM;
		int firstYyyyMM;
		int lastYyyyMM;
		Calendar cal = Calendar.getInstance();

		{
			// Week keys follow the same scheme with WEEK_OF_YEAR, which stays below 100, so 2015
			// week 7 is 201507.
			currentYyyyMM = (cal.get(Calendar.YEAR) * 100)
					+ cal.get(Calendar.WEEK_OF_YEAR);
			Date firstDate = records.get(0).getDate();
			cal.setTime(firstDate);
			// Both bounds pair CategoryBarChartFragment.weekYear with WEEK_OF_YEAR. The same
			// pairing builds every later key and matches the records.
			firstYyyyMM = (CategoryBarChartFragment.weekYear(cal) * 100)
					+ cal.get(Calendar.WEEK_OF_YEAR);
			cal.setTime(records.get(records.size() - 1).getDate());
			lastYyyyMM = (CategoryBarChartFragment.weekYear(cal) * 100)
					+ cal.get(Calendar.WEEK_OF_YEAR);

			List<Integer> month = new ArrayList<>();
			List<String> xLabels = new ArrayList<>();
			SimpleDateFormat sdf = new SimpleDateFormat("W");
			// cal returns to the first record before the labels are built, because it was moved to
			// the last record above.
			cal.setTime(firstDate);
			month.add(firstYyyyMM);
			// Week labels show the short month name in the default locale and the week of that
			// month, not the week-of-year used in the key.
			xLabels.add(getString(R.string.fragment_barchart_month_week,
					cal
							.getDisplayName(Calendar.MONTH,
									Calendar.SHORT, Locale.getDefault()),
					cal.get(Calendar.WEEK_OF_MONTH)));
			do {
				// Adding one WEEK_OF_YEAR moves the date seven days forward, so each step lands in
				// the following week. Stepping stops once the key reaches the last record's key.
				cal.add(Calendar.WEEK_OF_YEAR, 1);
				month.add((CategoryBarChartFragment.weekYear(cal) * 100)
						+ cal.get(Calendar.WEEK_OF_YEAR));
				Date dt = cal.getTime();
				xLabels.add(getString(R.string.fragment_barchart_month_week,
						cal
								.getDisplayName(Calendar.MONTH,
										Calendar.SHORT, Locale.getDefault()),
						cal.get(Calendar.WEEK_OF_MONTH)));
			} while (month.get(month.size() - 1) < lastYyyyMM);
			// Maps owner id to its weekly entries, in week order.
			HashMap<Short, List<BarEntry>> catEntries = new HashMap<>();
			int q = 0;

			ChargeRepository db = DataManager.getInstance(
					getActivity().getApplicationContext()).getRepository();

			List<BarDataSet> catLabels = new ArrayList<>();

			int iMonth;
			// Here iMonth counts weeks and is the x index of each entry.
			for (iMonth = 0; iMonth < month.size(); iMonth++) {
				int yyyyMM = month.get(iMonth);
				int yb = yyyyMM / 100;
				// yb is the weekYear part of the key and weekNo the WEEK_OF_YEAR part.
				int weekNo = yyyyMM % 100;

				HashMap<Short, BigDecimal> negs = new HashMap<>();
				HashMap<Short, BigDecimal> poss = new HashMap<>();

				// stays true when all records have been consumed
				boolean qEnd = true;
				int iq = q;
				for (; iq < records.size(); iq++) {
					Charge o = records.get(iq);
					cal.setTime(o.getDate());
					// Records match a week by WEEK_OF_YEAR and the week's year (weekYear) for
					// the record's date. This uses the same rule that built the keys.
					if (cal.get(Calendar.WEEK_OF_YEAR) == weekNo
							&& CategoryBarChartFragment.weekYear(cal) == yb) {
						BigDecimal bdSum;
						// Transfers and plain records are totaled exactly as in the daily and
						// monthly grouped builders.
						if (o instanceof TransferCharge) {
							// 先加減，再分配，最後用負值畫在負坐標
							TransferCharge trans = (TransferCharge) o;
							bdSum = trans.getAmount();

							List<ChargeOwner> bindOwners = null;
							if (filters != null && filters.size() > 0)
								bindOwners = filters.get(0).getOwners();
							if (bindOwners != null && bindOwners.size() == 0)
								bindOwners = null;

							ChargeOwner tfrOwner = db.getAccount(trans.getKindId());
							if (tfrOwner != null) {
								boolean bSum = bindOwners == null;
								if (!bSum)
									for (ChargeOwner owner2 : bindOwners)
										if (tfrOwner.getId() == owner2.getId()) {
											bSum = true;
											break;
										}
								if (bSum) {
									BigDecimal o2 = negs
											.get(tfrOwner.getId());
									if (o2 == null)
										negs.put(tfrOwner.getId(),
												bdSum.negate());
									else
										negs.put(tfrOwner.getId(),
												o2.subtract(bdSum));
								}
							}

							tfrOwner = db.getAccount(trans
									.getTransferOwnerId());
							if (tfrOwner != null) {
								boolean bSum = bindOwners == null;
								if (!bSum)
									for (ChargeOwner owner2 : bindOwners)
										if (tfrOwner.getId() == owner2.getId()) {
											bSum = true;
											break;
										}
								if (bSum) {
									BigDecimal o2 = poss
											.get(tfrOwner.getId());
									if (o2 == null)
										poss.put(tfrOwner.getId(), bdSum);
									else
										poss.put(tfrOwner.getId(),
												o2.add(bdSum));
								}
							}
						} else {
							bdSum = db.getCategory(o
									.getOwnerId()).isPositive() ? o.getAmount().abs() : o.getAmount()
									.negate();
							if (bdSum.compareTo(BigDecimal.ZERO) >= 0) {
								BigDecimal o2 = poss.get(o.getKindId());
								poss.put(o.getKindId(),
										o2 != null ? o2.add(bdSum) : bdSum);
							} else {
								BigDecimal o2 = negs.get(o.getKindId());
								negs.put(o.getKindId(),
										o2 != null ? o2.add(bdSum) : bdSum);
							}
						}
					} else {
						// The first record outside this week stops the scan and is tried again
						// against the next week.
						qEnd = false;
						break;
					}
				}

				List<Short> categories = new ArrayList<>();
				for (Short cat : negs.keySet())
					if (!categories.contains(cat))
						categories.add(cat);
				for (Short cat : poss.keySet())
					if (!categories.contains(cat))
						categories.add(cat);

				// Owners with any total this week get a (negative, positive) entry. Owners without
				// one get no entry for this week.
				for (Short category : categories) {
					BigDecimal bdNegs = negs.get(category);
					BigDecimal bdPoss = poss.get(category);
					if (bdNegs == null && bdPoss == null)
						continue;
					List<BarEntry> entries = catEntries
							.get(category);
					if (entries == null) {
						entries = new ArrayList<>();
						catEntries.put(category, entries);
					}

					float[] ents = new float[2];
					ents[0] = bdNegs == null ? 0 : bdNegs.floatValue();
					ents[1] = bdPoss == null ? 0 : bdPoss.floatValue();

					entries.add(new BarEntry(ents, iMonth, db
							.getAccount(category).getName()));
				}
				// The loop stops once all records are consumed. Otherwise q moves to the first
				// unconsumed record.
				if (qEnd)
					break;
				q = iq;
			}

			for (Short cat : catEntries.keySet()) {
				List<BarEntry> ent = catEntries.get(cat);
				if (ent != null) {
					// Data sets are built in HashMap order of owner ids, each with the negative
					// and positive stack labels.
					BarDataSet set = new BarDataSet (ent, db.getAccount(cat).getName());
					String[] sub = new String[2];
					sub[0] = getString(R.string.fragment_barchart_owner_neg);
					sub[1] = getString(R.string.fragment_barchart_owner_pos);
					set.setStackLabels(sub);

					int c = getOwnerColors().get(cat);
					float[] hsv = new float[3];
					Color.colorToHSV(c, hsv);
					// Saturation and value drop to 80 percent for the negative shade, as in the
					// other grouped builders.
					hsv[1] = hsv[1] * 0.8f;
					hsv[2] = hsv[2] * 0.8f;
					int[] colors = new int[2];
					// 設定為負坐標，較淺色為正坐標
					colors[0] = Color.HSVToColor(hsv);
					colors[1] = c;
					set.setColors(colors);

					catLabels.add(set);
				}
			}

			// Every week label is passed, including weeks after the last entry.
			BarData cbd = new BarData(xLabels, catLabels);
			this.chart.setMarkerView(new OwnerMarkerView(getActivity()));
			return cbd;
		}
	}

	// one stacked bar per day, one stack segment per owner
	BarData buildDailyStacked(
			BarChart chart) {
		if (records == null || records.size() == 0)
			return null;

		// The axis is built as in buildDailyGrouped, with MM/dd labels and one-day steps that keep
		// firstDate's time of day.
		Calendar cal = Calendar.getInstance();
		Date firstDate = records.get(0).getDate();
		Date lastDate = records.get(records.size() - 1).getDate();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		List<Date> xDates = new ArrayList<>();
		List<String> xDatesStr = new ArrayList<>();
		cal.setTime(firstDate);
		xDates.add(firstDate);
		xDatesStr.add(sdf.format(firstDate));
		// The first day is added before the loop, so this do-while adds days until one past
		// lastDate, as in the grouped daily axis.
		do {
			cal.add(Calendar.DATE, 1);
			Date yd = cal.getTime();
			xDates.add(yd);
			xDatesStr.add(sdf.format(yd));
		} while (xDates.get(xDates.size() - 1).compareTo(lastDate) <= 0);

		ChargeRepository db = DataManager.getInstance(
				getActivity().getApplicationContext()).getRepository();
		// Every repository owner appears in every entry, whether or not it has records.
		List<ChargeOwner> owners = db.getAccounts();
		String[] ownerNames = new String[owners.size()];
		int[] ownerColors = new int[owners.size()];
		// Owner order here fixes the stack order. Names, colors and each entry's value array all
		// use this index, so they must stay in step.
		for (int i = 0; i < owners.size(); i++) {
			ChargeOwner owner = owners.get(i);
			ownerNames[i] = owner.getName();
			// Colors come from the same map as in the grouped charts, so an owner keeps one color
			// across chart types.
			ownerColors[i] = getOwnerColors().get(owner.getId());
		}

		List<BarEntry> entries = new ArrayList<>();
		int q = 0;
		for (int iDate = 0; iDate < xDates.size(); iDate++) {
			cal.setTime(xDates.get(iDate));
			int yb = cal.get(Calendar.YEAR);
			int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

			// Holds one net total per owner id for the day, mixing both signs.
			HashMap<Short, BigDecimal> sums = new HashMap<>();

			// stays true when all records have been consumed
			boolean qEnd = true;
			// Same cursor scan as the grouped builders: records must be in ascending date order,
			// and the scan stops at the first record outside this day.
			int iq = q;
			for (; iq < records.size(); iq++) {
				Charge o = records.get(iq);
				cal.setTime(o.getDate());
				if (cal.get(Calendar.DAY_OF_YEAR) == dayOfYear
						&& cal.get(Calendar.YEAR) == yb) {
					BigDecimal bdSum;
					if (o instanceof TransferCharge) {
						TransferCharge trans = (TransferCharge) o;
						// The amount moves from the sending owner to the receiving owner. Each
						// side counts only if its owner resolves and passes the first filter's
						// owner list.
						bdSum = trans.getAmount();

						List<ChargeOwner> bindOwners = null;
						if (filters != null && filters.size() > 0)
							bindOwners = filters.get(0).getOwners();
						if (bindOwners != null && bindOwners.size() == 0)
							bindOwners = null;

						ChargeOwner tfrOwner = db.getAccount(trans.getKindId());
						if (tfrOwner != null) {
							boolean bSum = bindOwners == null;
							if (!bSum)
								for (ChargeOwner owner2 : bindOwners)
									if (tfrOwner.getId() == owner2.getId()) {
										bSum = true;
										break;
									}
							if (bSum) {
								BigDecimal o2 = sums.get(tfrOwner.getId());
								// Both sides of a transfer net into one sum per owner. A transfer
								// whose two owner ids are equal adds -x and +x and leaves that
								// owner at zero.
								sums.put(tfrOwner.getId(),
										o2 != null ? o2.subtract(bdSum) : bdSum.negate());
							}
						}

						tfrOwner = db.getAccount(trans.getTransferOwnerId());
						if (tfrOwner != null) {
							boolean bSum = bindOwners == null;
							if (!bSum)
								for (ChargeOwner owner2 : bindOwners)
									if (tfrOwner.getId() == owner2.getId()) {
										bSum = true;
										break;
									}
							if (bSum) {
								BigDecimal o2 = sums.get(tfrOwner.getId());
								sums.put(tfrOwner.getId(),
										o2 != null ? o2.add(bdSum) : bdSum);
							}
						}
					} else {
						// Plain records get the same sign rule as in the grouped charts but net
						// into one total. An income of 100 and an expense of 40 for the same owner
						// on one day give 60.
						bdSum = db.getCategory(o.getOwnerId()).isPositive() ? o.getAmount().abs() : o.getAmount()
								.negate();
						BigDecimal o2 = sums.get(o.getKindId());
						sums.put(o.getKindId(),
								o2 != null ? o2.add(bdSum) : bdSum);
					}
				} else {
					qEnd = false;
					break;
				}
			}

			// Every bucket up to the last consumed record gets an entry, and owners without
			// records get 0. Grouped builders instead add entries only for owners that have data
			// in that bucket.
			float[] vals = new float[owners.size()];
			for (int iOwner = 0; iOwner < owners.size(); iOwner++) {
				BigDecimal sum = sums.get(owners.get(iOwner).getId());
				// Values are indexed like ownerNames and ownerColors, so the stack order follows
				// the repository's owner order.
				vals[iOwner] = sum != null ? sum.floatValue() : 0;
			}
			// Entries carry no data object, only the values and the day index.
			entries.add(new BarEntry(vals, iDate));

			if (qEnd)
				break;
			// The next day's scan starts at the record that ended this one.
			q = iq;
		}

		// A single data set carries all owners as stack segments. Its per-owner names and colors
		// replace the per-owner data sets used in the grouped view.
		BarDataSet set = new BarDataSet(entries, "");
		set.setStackLabels(ownerNames);
		set.setColors(ownerColors);
		BarData cbd = new BarData(xDatesStr, set);
		// OwnerDeltaMarkerView receives ownerNames in the same order as each entry's values.
		this.chart.setMarkerView(new OwnerDeltaMarkerView(getActivity(), ownerNames));
		return cbd;
	}

	// one stacked bar per month, one stack segment per owner
	BarData buildMonthlyStacked(
			BarChart chart) {
		if (records == null || records.size() == 0)
			return null;

		Calendar cal = Calendar.getInstance();
		// currentYyyyMM is taken from the current time before cal moves to the records.
		int currentYyyyMM = cal.get(Calendar.YEAR) * 100
				+ cal.get(Calendar.MONTH);
		Date firstDate = records.get(0).getDate();
		cal.setTime(firstDate);
		int firstYyyyMM = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH);
		cal.setTime(records.get(records.size() - 1).getDate());
		// Month keys are built as in buildMonthlyGrouped, with a 0-based MONTH.
		int lastYyyyMM = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH);

		List<Integer> month = new ArrayList<>();
		List<String> xLabels = new ArrayList<>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
		cal.setTime(firstDate);
		month.add(firstYyyyMM);
		xLabels.add(sdf.format(firstDate));
		// As in the grouped monthly axis, at least two months are listed, and stepping stops at
		// the last record's month.
		do {
			cal.add(Calendar.MONTH, 1);
			month.add(cal.get(Calendar.YEAR) * 100
					+ cal.get(Calendar.MONTH));
			xLabels.add(sdf.format(cal.getTime()));
		} while (month.get(month.size() - 1) < lastYyyyMM);

		ChargeRepository db = DataManager.getInstance(
				getActivity().getApplicationContext()).getRepository();
		// Stack order and colors follow the repository owner list, as in buildDailyStacked.
		List<ChargeOwner> owners = db.getAccounts();
		String[] ownerNames = new String[owners.size()];
		int[] ownerColors = new int[owners.size()];
		for (int i = 0; i < owners.size(); i++) {
			ChargeOwner owner = owners.get(i);
			ownerNames[i] = owner.getName();
			ownerColors[i] = getOwnerColors().get(owner.getId());
		}

		List<BarEntry> entries = new ArrayList<>();
		int q = 0;
		// iMonth is both the x index of each entry and the position of its label.
		for (int iMonth = 0; iMonth < month.size(); iMonth++) {
			int yyyyMM = month.get(iMonth);
			int yb = yyyyMM / 100;
			int monthNo = yyyyMM % 100;

			HashMap<Short, BigDecimal> sums = new HashMap<>();

			// stays true when all records have been consumed
			boolean qEnd = true;
			int iq = q;
			for (; iq < records.size(); iq++) {
				Charge o = records.get(iq);
				cal.setTime(o.getDate());
				// Only month and year decide whether a record belongs to this bucket.
				if (cal.get(Calendar.MONTH) == monthNo
						&& cal.get(Calendar.YEAR) == yb) {
					BigDecimal bdSum;
					if (o instanceof TransferCharge) {
						TransferCharge trans = (TransferCharge) o;
						bdSum = trans.getAmount();

						List<ChargeOwner> bindOwners = null;
						if (filters != null && filters.size() > 0)
							bindOwners = filters.get(0).getOwners();
						if (bindOwners != null && bindOwners.size() == 0)
							bindOwners = null;

						ChargeOwner tfrOwner = db.getAccount(trans.getKindId());
						if (tfrOwner != null) {
							boolean bSum = bindOwners == null;
							if (!bSum)
								for (ChargeOwner owner2 : bindOwners)
									if (tfrOwner.getId() == owner2.getId()) {
										bSum = true;
										break;
									}
							if (bSum) {
								BigDecimal o2 = sums.get(tfrOwner.getId());
								// The sending side subtracts from the owner's net total and the
								// receiving side below adds. A transfer of 50 between two included
								// owners gives them -50 and +50.
								sums.put(tfrOwner.getId(),
										o2 != null ? o2.subtract(bdSum) : bdSum.negate());
							}
						}

						tfrOwner = db.getAccount(trans.getTransferOwnerId());
						if (tfrOwner != null) {
							boolean bSum = bindOwners == null;
							if (!bSum)
								for (ChargeOwner owner2 : bindOwners)
									if (tfrOwner.getId() == owner2.getId()) {
										bSum = true;
										break;
									}
							if (bSum) {
								BigDecimal o2 = sums.get(tfrOwner.getId());
								sums.put(tfrOwner.getId(),
										o2 != null ? o2.add(bdSum) : bdSum);
							}
						}
					} else {
						bdSum = db.getCategory(o.getOwnerId()).isPositive() ? o.getAmount().abs() : o.getAmount()
								.negate();
						BigDecimal o2 = sums.get(o.getKindId());
						sums.put(o.getKindId(),
								o2 != null ? o2.add(bdSum) : bdSum);
					}
				} else {
					// The first record of a later month ends the scan and becomes the next
					// starting point.
					qEnd = false;
					break;
				}
			}

			// Owners without records this month get 0, so every entry has exactly one value per
			// owner.
			float[] vals = new float[owners.size()];
			for (int iOwner = 0; iOwner < owners.size(); iOwner++) {
				BigDecimal sum = sums.get(owners.get(iOwner).getId());
				vals[iOwner] = sum != null ? sum.floatValue() : 0;
			}
			entries.add(new BarEntry(vals, iMonth));

			if (qEnd)
				break;
			q = iq;
		}

		// A single data set with an empty label holds all months.
		BarDataSet set = new BarDataSet(entries, "");
		set.setStackLabels(ownerNames);
		set.setColors(ownerColors);
		BarData cbd = new BarData(xLabels, set);
		this.chart.setMarkerView(new OwnerDeltaMarkerView(getActivity(), ownerNames));
		return cbd;
	}

	// one stacked bar per week, one stack segment per owner
	BarData buildWeeklyStacked(
			BarChart chart) {
		if (records == null || records.size() == 0)
			return null;

		Calendar cal = Calendar.getInstance();
		// currentYyyyWW uses the current date's calendar year and WEEK_OF_YEAR.
		int currentYyyyWW = cal.get(Calendar.YEAR) * 100
				+ cal.get(Calendar.WEEK_OF_YEAR);
		Date firstDate = records.get(0).getDate();
		cal.setTime(firstDate);
		// The bounds pair weekYear with WEEK_OF_YEAR, matching both the keys built while stepping
		// and the record check below.
		int firstYyyyWW = CategoryBarChartFragment.weekYear(cal) * 100
				+ cal.get(Calendar.WEEK_OF_YEAR);
		cal.setTime(records.get(records.size() - 1).getDate());
		int lastYyyyWW = CategoryBarChartFragment.weekYear(cal) * 100
				+ cal.get(Calendar.WEEK_OF_YEAR);

		List<Integer> week = new ArrayList<>();
		List<String> xLabels = new ArrayList<>();
		new SimpleDateFormat("W");
		cal.setTime(firstDate);
		week.add(firstYyyyWW);
		// The first label uses the first record's short month name and its WEEK_OF_MONTH.
		xLabels.add(getString(R.string.fragment_barchart_month_week,
				cal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
						Locale.getDefault()),
				cal.get(Calendar.WEEK_OF_MONTH)));
		do {
			// Each step adds one week, and the new label uses the same month-and-week format for
			// the new date.
			cal.add(Calendar.WEEK_OF_YEAR, 1);
			week.add(CategoryBarChartFragment.weekYear(cal) * 100
					+ cal.get(Calendar.WEEK_OF_YEAR));
			cal.getTime();
			xLabels.add(getString(R.string.fragment_barchart_month_week,
					cal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
							Locale.getDefault()),
					cal.get(Calendar.WEEK_OF_MONTH)));
		} while (week.get(week.size() - 1) < lastYyyyWW);

		ChargeRepository db = DataManager.getInstance(
				getActivity().getApplicationContext()).getRepository();
		List<ChargeOwner> owners = db.getAccounts();
		String[] ownerNames = new String[owners.size()];
		int[] ownerColors = new int[owners.size()];
		for (int i = 0; i < owners.size(); i++) {
			ChargeOwner owner = owners.get(i);
			ownerNames[i] = owner.getName();
			ownerColors[i] = getOwnerColors().get(owner.getId());
		}

		List<BarEntry> entries = new ArrayList<>();
		int q = 0;
		// Weeks are walked in key order, sharing the cursor q.
		for (int iWeek = 0; iWeek < week.size(); iWeek++) {
			int yyyyWW = week.get(iWeek);
			int yb = yyyyWW / 100;
			int weekNo = yyyyWW % 100;

			HashMap<Short, BigDecimal> sums = new HashMap<>();

			// stays true when all records have been consumed
			boolean qEnd = true;
			int iq = q;
			for (; iq < records.size(); iq++) {
				Charge o = records.get(iq);
				cal.setTime(o.getDate());
				// A record belongs to this week when both its WEEK_OF_YEAR and its weekYear match
				// the key.
				if (cal.get(Calendar.WEEK_OF_YEAR) == weekNo
						&& CategoryBarChartFragment.weekYear(cal) == yb) {
					BigDecimal bdSum;
					if (o instanceof TransferCharge) {
						TransferCharge trans = (TransferCharge) o;
						bdSum = trans.getAmount();

						List<ChargeOwner> bindOwners = null;
						if (filters != null && filters.size() > 0)
							bindOwners = filters.get(0).getOwners();
						if (bindOwners != null && bindOwners.size() == 0)
							bindOwners = null;

						ChargeOwner tfrOwner = db.getAccount(trans.getKindId());
						if (tfrOwner != null) {
							boolean bSum = bindOwners == null;
							if (!bSum)
								for (ChargeOwner owner2 : bindOwners)
									if (tfrOwner.getId() == owner2.getId()) {
										bSum = true;
										break;
									}
							if (bSum) {
								BigDecimal o2 = sums.get(tfrOwner.getId());
								// The sending side's share is subtracted from the owner's net
								// total for this week.
								sums.put(tfrOwner.getId(),
										o2 != null ? o2.subtract(bdSum) : bdSum.negate());
							}
						}

						tfrOwner = db.getAccount(trans.getTransferOwnerId());
						if (tfrOwner != null) {
							boolean bSum = bindOwners == null;
							if (!bSum)
								for (ChargeOwner owner2 : bindOwners)
									if (tfrOwner.getId() == owner2.getId()) {
										bSum = true;
										break;
									}
							if (bSum) {
								BigDecimal o2 = sums.get(tfrOwner.getId());
								sums.put(tfrOwner.getId(),
										o2 != null ? o2.add(bdSum) : bdSum);
							}
						}
					} else {
						bdSum = db.getCategory(o.getOwnerId()).isPositive() ? o.getAmount().abs() : o.getAmount()
								.negate();
						BigDecimal o2 = sums.get(o.getKindId());
						sums.put(o.getKindId(),
								o2 != null ? o2.add(bdSum) : bdSum);
					}
				} else {
					qEnd = false;
					break;
				}
			}

			// Every owner gets a slot, and 0 marks an owner with no records this week.
			float[] vals = new float[owners.size()];
			for (int iOwner = 0; iOwner < owners.size(); iOwner++) {
				BigDecimal sum = sums.get(owners.get(iOwner).getId());
				vals[iOwner] = sum != null ? sum.floatValue() : 0;
			}
			// The x index is the week position, which aligns the entry with xLabels.
			entries.add(new BarEntry(vals, iWeek));

			if (qEnd)
				break;
			q = iq;
		}

		BarDataSet set = new BarDataSet(entries, "");
		set.setStackLabels(ownerNames);
		set.setColors(ownerColors);
		BarData cbd = new BarData(xLabels, set);
		// The delta marker gets owner names in stack order, matching the values in each entry.
		this.chart.setMarkerView(new OwnerDeltaMarkerView(getActivity(), ownerNames));
		return cbd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup g,
			Bundle savedInstanceState) {
		// With a null root, the layout's own root layout parameters are not applied from a parent.
		View v = inflater.inflate(R.layout.fragment_chart_bar_content, null);
		// Views are looked up in the inflated layout and stored in the fields that the builders
		// and listeners use.
		chart = (BarChart) v.findViewById(R.id.chart);
		bindCheck = (CheckBox) v.findViewById(R.id.check_bind);
		periodSpinner = (Spinner) v.findViewById(R.id.spin_period);

		bindCheck.setOnClickListener(new OwnerCheckListener(this));
		// The spinner entries come from a string array resource, shown with the platform's
		// dropdown item layout.
		periodSpinner.setAdapter(ArrayAdapter.createFromResource(getActivity(),
				R.array.fragment_barchart_spin_period,
				android.R.layout.simple_spinner_dropdown_item));
		periodSpinner.setOnItemSelectedListener(new OwnerSpinnerListener(this));

		// The legend sits below the chart on the left, with line forms and 14-unit text.
		Legend l = chart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setForm(Legend.LegendForm.LINE);
		l.setTextSize(14f);

		chart.setHighlightEnabled(true);
		chart.setHorizontalScrollBarEnabled(true);
		// This text is shown by the chart while it holds no data.
		chart.setNoDataText(getString(R.string.abs_chart_data_empty));

		// Both y axes hide their axis lines and grid lines.
		YAxis lyAxis = chart.getAxisLeft();
		lyAxis.setDrawAxisLine(false);
		lyAxis.setDrawGridLines(false);

		YAxis ryAxis = chart.getAxisRight();
		ryAxis.setDrawAxisLine(false);
		ryAxis.setDrawGridLines(false);

		chart.getXAxis().setDrawGridLines(false);
		chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		// An empty description is set, so no description text is drawn.
		chart.setDescription("");
		chart.setDescriptionTextSize(14);
		chart.setDrawHighlightArrow(true);

		// These replace the instances created at field initialization, so each new view starts
		// from a fresh chart state.
		chartConfig = new OwnerChartConfig(this);

		chartSettings = new OwnerChartState();

		// OwnerChartUpdater receives this fragment and is created after chart and the fresh
		// chartSettings are in place.
		chartHelper = new OwnerChartUpdater(this);
		if (records != null && records.size() > 0) {
			{
				Date firstDate = records.get(0).getDate();

				// The records are sorted, so the last date minus the first is never negative.
				long timeDiffMillis = records.get(records.size() - 1)
						.getDate().getTime()
						- firstDate.getTime();
				// Integer division truncates partial days, so a span of 15 days and 23 hours
				// counts as 15.
				long day = timeDiffMillis / (1000 * 60 * 60 * 24);
				// The chart type follows the span from the first to the last sorted record: more
				// than 90 days gives 2, more than 15 gives 1, otherwise 0. An empty record list
				// keeps whatever chartType the fresh state holds.
				if (day > 90) {
					// A span of 104 days, such as 1 Jan to 15 Apr in a non-leap year, lands here.
					this.chartSettings.chartType = 2;
				} else if (day > 15) {
					this.chartSettings.chartType = 1;
				} else {
					this.chartSettings.chartType = 0;
				}
			}
		}

		// The type is applied first, then the percent mode, and updateChart runs last so that the
		// chart is built with both settings in place.
		chartHelper.setChartType(this.chartSettings.chartType, false, true);
		chartHelper.setPercentMode(this.chartSettings.percentMode, false, true);
		chartHelper.updateChart();

		// The inflated view is returned without a parent, and the framework attaches it.
		return v;
	}
}
