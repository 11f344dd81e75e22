/*
 * Serves charge entries, categories and accounts from the database store and keeps copies in
 * memory: entries as one list, and categories and accounts as maps that are filled on a lookup
 * miss. Changes are written to the store first. The affected caches are then cleared so the next
 * read reloads, and most changes also tell registered observers through notifyInvalidated; the
 * reorder methods do not. Entry dates are cut to midnight when saved, which lets entriesOn match a
 * day by exact date equality. Backup and restore close the database and copy its file directly.
 */
package tw.obmebex.mycharge.data;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.DatabaseManager;
import tw.obmebex.mycharge.charge.TransferCharge;

public class ChargeRepository {

    /**
     * Category cache keyed by id. Besides the stored categories, it also holds the transfer kind
     * that loadCategories adds.
     */
    private HashMap<Short, ChargeKind> categoriesById = new HashMap<>();
    private HashMap<Short, ChargeOwner> accountsById = new HashMap<>();
    /**
     * Cached entry list. Null means getEntries must read it from the store.
     */
    private List<Charge> entries;
    private DataSetObservable observable = new DataSetObservable();
    /**
     * Turns true after the first entries load and never turns back, so the analytics timing can
     * flag that first load.
     */
    private boolean entriesLoaded = false;
    /**
     * Row limit for both recent-note queries.
     */
    private final int recentLimit = 10;

    private Context context;

    /**
     * Keeps the application context rather than the context passed in, so the repository does not
     * hold a shorter-lived one.
     */
    ChargeRepository(Context context){
        this.context = context.getApplicationContext();
    }

    private void loadCategories(){
        categoriesById.clear();
        List<ChargeKind> categories = DatabaseManager.getInstance(context).getStore().getCategories().listKinds();
        for(ChargeKind category : categories){
            categoriesById.put(category.getId(), category);
        }
        // The transfer kind is put after the stored categories, so it replaces any stored category
        // that has the same id.
        ChargeKind transferKind = ChargeKind.createTransferKind(context);
        categoriesById.put(transferKind.getId(), transferKind);
    }

    private void loadAccounts(){
        accountsById.clear();
        List<ChargeOwner> accounts = DatabaseManager.getInstance(context).getStore().getOwners().loadOwners();
        for(ChargeOwner account: accounts){
            accountsById.put(account.getId(), account);
        }
    }

    private void clearCategoryCache(){
        categoriesById.clear();
    }

    private void clearAccountCache(){
        accountsById.clear();
    }

    private void clearEntryCache(){
        entries = null;
    }

    private void notifyChanged(){
        observable.notifyInvalidated();
    }

    public File backupDatabase(String path){
        boolean success = true;
        DatabaseManager manager = DatabaseManager.getInstance(context);
        // The database is closed before its file is copied, so no open connection writes to the
        // file during the copy.
        manager.close();
        File dbFile = context.getDatabasePath("charge.sqlite");
        File backupFile = new File(path);
        try {
            FileUtils.copyFile(dbFile, backupFile);
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        }
        if(!success){
            return null;
        } else {
            return backupFile;
        }
    }

    public List<Charge> entriesOn(Date date){
        // Formatting to yyyy/MM/dd and parsing back drops the time of day: 15:30 on a day becomes
        // 00:00 of that day, the same form that saveEntry stores.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = f.format(date);
        Date parsedDate = null;
        try {
            parsedDate = f.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        List<Charge> entries = getEntries();
        List<Charge> result = new ArrayList<>();
        // The scan stops at the first entry dated after the day, so it finds every match only when
        // getEntries lists entries in ascending date order. The method returns null only when
        // parsing fails.
        for(Charge e : entries){
            int compareResult = e.getDate().compareTo(parsedDate);
            if(compareResult == 0){
                result.add(e);
            } else if(compareResult > 0){
                break;
            }
        }
        return result;
    }

    public List<String> recentNotesFor(ChargeKind kind){
        return DatabaseManager.getInstance(context).getStore().loadCategoryNames(kind, true, recentLimit);
    }

    /**
     * Looks in the cache first. On a miss the whole category map is reloaded and checked again,
     * and null is returned if the id is still unknown, so an unknown id reloads on every call.
     */
    public ChargeKind getCategory(short id){
        ChargeKind category = categoriesById.get(id);
        if(category == null){
            loadCategories();
            category = categoriesById.get(id);
        }
        return category;
    }

    /**
     * Observers get one last invalidation before all of them are unregistered, so later changes
     * reach no one until observers are added again.
     */
    public void release(){
        clearCategoryCache();
        clearEntryCache();

        notifyChanged();
        observable.unregisterAll();
    }

    /**
     * DataSetObservable throws IllegalStateException when an observer is already registered; the
     * exception is caught and printed, so a duplicate registration is ignored.
     */
    public void addObserver(DataSetObserver observer){
        try{
            observable.registerObserver(observer);
        } catch(IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void restoreDatabase(File restoreFile){
        DatabaseManager manager = DatabaseManager.getInstance(context);
        manager.close();
        File dbFile = context.getDatabasePath("charge.sqlite");
        // The backup is copied beside the current file, which is replaced only once the copy
        // succeeded. If the copy fails, the current data stays and the method returns without
        // clearing caches or notifying observers.
        File copiedFile = new File(dbFile.getPath() + ".restore");
        try {
            FileUtils.copyFile(restoreFile, copiedFile);
        } catch (IOException e) {
            e.printStackTrace();
            copiedFile.delete();
            return;
        }
        // Deleting the old file first frees the path that the copied file is renamed to.
        if(dbFile.exists()){
            dbFile.delete();
        }
        copiedFile.renameTo(dbFile);

        // All three caches are cleared because any table may differ in the restored file.
        // Observers are told after that, and then the mission manager reloads.
        clearCategoryCache();
        clearAccountCache();
        clearEntryCache();

        notifyChanged();

        DataManager.getInstance(context).getMissionManager().reloadAll();
    }

    /**
     * Writes each category's list position as its order (the third item gets order 2), then stores
     * the new order. Null or empty lists do nothing, the cast to short wraps past 32767 items, and
     * observers are not notified.
     */
    public void saveCategories(List<ChargeKind> kinds){
        if(kinds == null || kinds.size() == 0){
            return;
        }
        //assign orders
        for(int i=0; i<kinds.size(); i++){
            kinds.get(i).order = (short)i;
        }
        DatabaseManager.getInstance(context).getStore().getCategories().reorderKinds(kinds);
        clearCategoryCache();
    }

    public boolean deleteAccount(ChargeOwner account){
        boolean success = DatabaseManager.getInstance(context).getStore().getOwners().deleteOwner(account);
        if(success){
            clearAccountCache();
            // The entry list is dropped as well, so entries are read again from the store after
            // the account is gone.
            clearEntryCache();

            notifyChanged();
        }
        return success;
    }

    public boolean saveEntry(Charge entry){
        // A transfer whose getKindId equals its getTransferOwnerId is refused before anything is
        // stored.
        if(entry instanceof TransferCharge){
            TransferCharge transferEntry = (TransferCharge)entry;
            if(transferEntry.getKindId() == transferEntry.getTransferOwnerId()){
                return false;
            }
        }
        // The date is cut to midnight as in entriesOn, and a parse failure refuses the save.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        Date reformattedDate = null;
        try {
            reformattedDate = f.parse(f.format(entry.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        entry.setDate(reformattedDate);
        boolean success = true;
        // An id of zero or less means a new row to insert; a positive id updates the existing row.
        if(entry.getId() <= 0){
            success = success && DatabaseManager.getInstance(context).getStore().insertCharge(entry);
        } else {
            success = success && DatabaseManager.getInstance(context).getStore().updateCharge(entry, true);
        }

        // Only a successful save clears the entry cache, notifies observers and has the mission
        // manager check budgets against the saved entry.
        if(success){
            clearEntryCache();
            notifyChanged();

            DataManager.getInstance(context).getMissionManager().checkBudgets(entry);
        }

        return success;
    }

    public File exportCsv(String path){
        File result = new File(path);
        CSVWriter writer = null;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(result);
            writer = new CSVWriter(fileWriter);
            DatabaseManager.getInstance(context).getStore();
            List<Charge> charges = getEntries();
            DateFormat f = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
            Charge charge;
            for(int i=0; i< charges.size(); i++){
                // Columns are date, account, category, amount, note and transfer target. The
                // account is looked up by getKindId and the category by getOwnerId, as in
                // getLatestEntry.
                String[] record = new String[6];
                charge = charges.get(i);
                record[0] = f.format(charge.getDate());
                ChargeOwner account = getAccount(charge.getKindId());
                record[1] = account == null ? context.getString(R.string.abs_charge_trans_target_unknow) : account.getName();
                record[4] = charge.getNote();
                // stripTrailingZeros gives whole amounts a scale below 1, so they print without a
                // fraction. For example, 100.00 becomes 1E+2 with scale -2 and prints 100, while
                // 12.50 becomes 12.5 with scale 1 and prints 12.5.
                BigDecimal amount = charge.getAmount().stripTrailingZeros();
                // Transfers keep the absolute amount, and an unknown target account prints the
                // unknown-target string.
                if(charge instanceof  TransferCharge){
                    record[2] = context.getString(R.string.abs_charge_kind_transfer_name);
                    TransferCharge trC = (TransferCharge)charge;
                    ChargeOwner targetAccount = getAccount(trC.getTransferOwnerId());
                    record[5] = targetAccount == null ? context.getString(R.string.abs_charge_trans_target_unknow) : targetAccount.getName();
                    if(amount.scale() < 1){
                        record[3] = "" + amount.abs().intValue();
                    } else {
                        record[3] = "" + amount.abs().doubleValue();
                    }
                } else {
                    record[5] = "";
                    ChargeKind category = getCategory(charge.getOwnerId());
                    record[2] = category.getName();
                    // Other entries take their sign from the category: positive categories print a
                    // plus amount and all others a minus one, so 30 in a non-positive category
                    // prints -30.
                    if(amount.scale() < 1){
                        record[3] = "" + (category.isPositive() ? 1 : -1) * amount.abs().intValue();
                    } else {
                        record[3] = "" + (category.isPositive() ? 1 : -1) * amount.abs().doubleValue();
                    }
                }
                writer.writeNext(record);
            }
            writer.flush();
            writer.close();
            fileWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public List<String> recentNotes(){
        return DatabaseManager.getInstance(context).getStore().loadAllNames(true, recentLimit);
    }

    /**
     * Same lazy lookup as getCategory: all accounts are reloaded on a miss, and null is returned
     * for an id that is still unknown.
     */
    public ChargeOwner getAccount(short id){
        ChargeOwner account = accountsById.get(id);
        if(account == null){
            loadAccounts();
            account = accountsById.get(id);
        }
        return account;
    }

    /**
     * Unregistering an observer that is not registered throws IllegalStateException, which is
     * caught and printed.
     */
    public void removeObserver(DataSetObserver observer){
        try{
            observable.unregisterObserver(observer);
        } catch(IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Same ordering rule as saveCategories, applied to accounts.
     */
    public void saveAccounts(List<ChargeOwner> accounts){
        if(accounts == null || accounts.size() == 0){
            return;
        }
        //assign orders
        for(int i=0; i< accounts.size(); i++){
            accounts.get(i).order = (short)i;
        }
        DatabaseManager.getInstance(context).getStore().getOwners().reorderOwners(accounts);
        clearAccountCache();
    }

    public boolean insertAccount(ChargeOwner account){
        // saveOwner returns a row id; only a positive value counts as success and clears the
        // account cache.
        long result = DatabaseManager.getInstance(context).getStore().getOwners().saveOwner(account);
        if(result > 0){
            clearAccountCache();

            notifyChanged();
        }
        return result > 0;
    }

    public boolean deleteEntry(Charge charge){
        boolean success = DatabaseManager.getInstance(context).getStore().deleteCharge(charge);
        if(success){
            clearEntryCache();

            notifyChanged();
        }
        return success;
    }

    public Charge getLatestEntry(){
        Charge result = DatabaseManager.getInstance(context).getStore().findLatestCharge();
        if(result != null){
            ChargeKind category = getCategory(result.getOwnerId());
            ChargeOwner account = getAccount(result.getKindId());
            // The latest entry is reported as none when its category or account no longer
            // resolves.
            if(category == null || account == null){
                result = null;
            }
        }
        return result;
    }

    public boolean deleteCategory(ChargeKind category){
        boolean success = DatabaseManager.getInstance(context).getStore().getCategories().deleteKind(category);
        if(success){
            clearCategoryCache();
            // Entries are dropped too, so they are read again after the category is gone.
            clearEntryCache();

            notifyChanged();
        }
        return success;
    }

    public boolean insertCategory(ChargeKind category){
        long result = DatabaseManager.getInstance(context).getStore().getCategories().insertKind(category);
        if(result > 0){
            clearCategoryCache();

            notifyChanged();
        }
        return result > 0;
    }

    /**
     * Returns the cached list object itself, so every caller shares it until a change clears the
     * cache. Only an actual store read is timed and sent to analytics.
     */
    public List<Charge> getEntries(){
        if(entries != null){
            return entries;
        }
        long duration = System.currentTimeMillis();
        entries = DatabaseManager.getInstance(context).getStore().listCharges();
        duration = System.currentTimeMillis() - duration;
        boolean firstLoad = !entriesLoaded;
        entriesLoaded = true;
        AnalyticsTracker.getInstance(context).sendDatasetRowTiming(entries.size(), duration, firstLoad);
        return entries;
    }

    /**
     * Both list getters read the store on every call and bypass the id caches.
     */
    public List<ChargeKind> getCategories(){
        return DatabaseManager.getInstance(context).getStore().getCategories().listKinds();
    }

    public List<ChargeOwner> getAccounts(){
        return DatabaseManager.getInstance(context).getStore().getOwners().loadOwners();
    }

}
