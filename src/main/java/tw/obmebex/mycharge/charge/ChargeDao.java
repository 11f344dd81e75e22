/*
 * Reads and writes charge rows in the "ct" table through the shared SQLiteOpenHelper, and builds
 * the other stores (OwnerStore, ChargeKindDao, ScheduleStore, RuleStore, MissionStore) on that
 * same helper. Amounts are split into an unscaled long ("tm") and a scale ("bds"). Dates are
 * stored as yyyy-MM-dd text, and "mt" holds a millisecond timestamp used for ordering. Readers
 * rebuild Charge or TransferCharge objects and drop rows whose stored ids no longer match a loaded
 * owner or kind. Insert and update also write the new id or timestamp back onto the charge that
 * was passed in.
 */
package tw.obmebex.mycharge.charge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargeDao {

	private ChargeKindDao categories;
	private OwnerStore owners;
	private ScheduleStore schedules;
	private RuleStore rules;
	private MissionStore missions;
	private SQLiteOpenHelper helper;

	ChargeDao(SQLiteOpenHelper helper) {
		this.helper = helper;
		this.owners = new OwnerStore(helper);
		this.categories = new ChargeKindDao(helper);
		this.schedules = new ScheduleStore(helper);
		this.rules = new RuleStore(helper);
		// MissionStore is given the period and alarm stores, so those two must be created before it.
		this.missions = new MissionStore(helper, this.schedules, this.rules);
	}

	/**
	 * Each call opens a readable database and returns at most queryLimit note strings whose "mk"
	 * equals the given kind's id; the list is empty when none match.
	 */
	public List<String> loadCategoryNames(ChargeKind kind, boolean distinct, int queryLimit) {
		List<String> names = new ArrayList<String>();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// distinct is the query's DISTINCT flag. Names are grouped by note and ordered by
		// each note's newest "mt", so recently used notes come first. Empty notes are excluded.
		final Cursor c = db.query(distinct, "ct", new String[] { "cm" }, "mk = ? and cm != ?", new String[] { kind.getId() + "", "" }, "cm", null, " MAX(mt) DESC",
				queryLimit + "", null);
		if (c != null && c.moveToFirst()) {
			do {
				names.add(c.getString(0));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return names;
	}

	/**
	 * Same query as loadCategoryNames but without the "mk" filter, so notes from every row share
	 * one newest-first list capped at queryLimit.
	 */
	public List<String> loadAllNames(boolean distinct, int queryLimit) {
		List<String> names = new ArrayList<String>();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		final Cursor c = db.query(distinct, "ct", new String[] { "cm" }, "cm != ?", new String[] { "" },
				"cm", null, " MAX(mt) DESC", queryLimit + "", null);
		if (c != null && c.moveToFirst()) {
			do {
				names.add(c.getString(0));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return names;
	}

	public OwnerStore getOwners() {
		return owners;
	}

	/**
	 * Deletes by the charge's id alone; returns true when at least one row was removed and false
	 * when no row had that id.
	 */
	public boolean deleteCharge(Charge charge) {
		return this.helper.getWritableDatabase().delete("ct", "_id = ?", new String[] { charge.id + "" }) > 0 ? true : false;
	}

	public boolean updateCharge(Charge charge, boolean adjustTimestamp) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// A BigDecimal is stored as its unscaled value plus its scale, e.g. 12.50 becomes tm 1250
		// and bds 2, and the readers rebuild it with BigDecimal.valueOf(tm, bds).
		cv.put("tm", charge.getAmount().unscaledValue().longValue());
		cv.put("bds", charge.getAmount().scale());
		cv.put("mk", charge.getOwnerId());
		cv.put("cm", charge.getNote());
		// Only the calendar day is kept; any time of day in the charge's date is dropped.
		cv.put("dm", new SimpleDateFormat("yyyy-MM-dd").format(charge.getDate()));
		long ts = System.currentTimeMillis();
		// Without adjustTimestamp the row keeps its old "mt", so its place in the "mt" orderings
		// does not change.
		if (adjustTimestamp) {
			cv.put("mt", ts);
		}
		cv.put("now", charge.getKindId());
		// Only transfers write "dl"; for other charges an update leaves that column as it was.
		if (charge instanceof TransferCharge) {
			cv.put("dl", "" + ((TransferCharge) charge).getTransferOwnerId());
		}
		final long affected = db.update("ct", cv, "_id = ?", new String[] { charge.id + "" });
		// The charge object's timestamp changes only when a row was actually updated and
		// adjustTimestamp is set.
		if (affected > 0 && adjustTimestamp) {
			charge.setTimestamp(System.currentTimeMillis());
		}
		return affected > 0 ? true : false;
	}

	public ChargeKindDao getCategories() {
		return categories;
	}

	public boolean insertCharge(Charge charge) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("tm", charge.getAmount().unscaledValue().longValue());
		cv.put("bds", charge.getAmount().scale());
		cv.put("mk", charge.getOwnerId());
		cv.put("cm", charge.getNote());
		cv.put("dm", new SimpleDateFormat("yyyy-MM-dd").format(charge.getDate()));
		long ts = System.currentTimeMillis();
		cv.put("mt", ts);
		cv.put("now", charge.getKindId());
		if (charge instanceof TransferCharge) {
			cv.put("dl", "" + ((TransferCharge) charge).getTransferOwnerId());
		}
		// With CONFLICT_REPLACE, a row that clashes on a unique key is replaced. A failed insert
		// returns -1, so the row > 0 test leaves the charge untouched in that case.
		long row = db.insertWithOnConflict("ct", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		if (row > 0) {
			charge.setTimestamp(ts);
			// The new row id is narrowed to int and becomes the charge's id.
			charge.setId((int) row);
		}
		return row > 0 ? true : false;
	}

	public MissionStore getMissions() {
		return missions;
	}

	/**
	 * Returns the row with the largest "mt" among rows whose "mk" is above zero, or null when
	 * there is no such row or it fails the check below.
	 */
	public Charge findLatestCharge() {
		Charge ret = null;
		SQLiteDatabase db = this.helper.getReadableDatabase();
		final Cursor c = db.query("ct", new String[] { "_id", "tm", "mk", "dm",
				"cm", "mt", "bds", "now" }, "mk > ? ", new String[] { "0" }, null, null, "mt DESC", "1");
		if (c != null && c.moveToFirst()) {
			// check validity
			List<ChargeKind> kinds = this.getCategories().listKinds();
			List<ChargeOwner> owners = this.getOwners().loadOwners();
			// kindId comes from "mk" and walletId from "now". The row counts as valid only when
			// walletId equals a loaded owner id and kindId equals a loaded kind id.
			final short kindId = c.getShort(2);
			final short walletId = c.getShort(7);
			boolean valid = false;
			for (ChargeOwner owner : owners) {
				if (walletId == owner.getId()) {
					for (ChargeKind kind : kinds) {
						if (kindId == kind.getId()) {
							valid = true;
							break;
						}
					}
				}
			}
			if (valid) {
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				Date d = null;
				// An unparsable date is printed and left null, and the Charge is still built with
				// that null date.
				try {
					d = sdf1.parse(c.getString(3));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				ret = new Charge(c.getInt(0), BigDecimal.valueOf(c.getLong(1), c.getInt(6)), kindId, d, c.getString(4), c.getLong(5), walletId);
			}
		}
		if (c != null) {
			c.close();
		}
		return ret;
	}

	/**
	 * Returns every row that passes the validity check, ordered by day and then by "mt"; rows that
	 * fail the check are skipped without notice.
	 */
	public List<Charge> listCharges() {
		List<Charge> charges = new ArrayList<Charge>();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		final Cursor c = db.query("ct", new String[] { "_id", "tm", "mk", "dm",
				"cm", "mt", "bds", "now", "dl" }, null, null,
				null, null, "date(dm) ASC,mt ASC");
		if (c != null && c.moveToFirst()) {
			// check validity
			List<ChargeKind> kinds = this.getCategories().listKinds();
			List<ChargeOwner> owners = this.getOwners().loadOwners();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			do {
				final short kindId = c.getShort(2);
				final short walletId = c.getShort(7);
				boolean valid = false;
				// An "mk" value of -1 marks a transfer, which needs no kind match; every other
				// value needs both an owner match and a kind match.
				switch (kindId) {
					case -1:
						// a transfer stays valid if its owner or its transfer owner still exists
						for (ChargeOwner owner : owners) {
							if (walletId == owner.getId()) {
								valid = true;
								break;
							}
						}
						if (!valid) {
							// dest stays 0 when "dl" is null or not a short, so such a transfer
							// survives only through its "now" owner. For example, now 3, dl "5"
							// and owners {5} is valid through dl.
							short dest = 0;
							try {
								dest = Short.parseShort(c.getString(8));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if (dest > 0) {
								for (ChargeOwner owner : owners) {
									if (dest == owner.getId()) {
										valid = true;
										break;
									}
								}
							}
						}
					break;
					default:
						for (ChargeOwner owner : owners) {
							if (walletId == owner.getId()) {
								for (ChargeKind kind : kinds) {
									if (kindId == kind.getId()) {
										valid = true;
										break;
									}
								}
							}
						}
					break;
				}
				if (valid) {
					Date d = null;
					try {
						d = sdf.parse(c.getString(3));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					final Charge charge;
					switch (kindId) {
						case -1:
							// Transfers keep the raw "dl" string as their transfer owner.
							charge = new TransferCharge(c.getInt(0), BigDecimal.valueOf(c.getLong(1), c.getInt(6)), d, c.getString(4), c.getLong(5), walletId, c.getString(8));
						break;
						default:
							charge = new Charge(c.getInt(0), BigDecimal.valueOf(c.getLong(1), c.getInt(6)), kindId, d, c.getString(4), c.getLong(5), walletId);
						break;
					}
					charges.add(charge);
				}
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return charges;
	}
}
