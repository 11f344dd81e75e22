/*
 * Builds one charge step by step and saves it through the repository's saveEntry. setAmount begins
 * a fresh entry when none has been started, so it must come before setCategory and setAccount;
 * called later, it discards the category and account already set. A commit needs an amount and
 * non-zero owner and kind ids. It returns the saved charge, or null on a missing field or a failed
 * save, and clears the builder only on success.
 */
package tw.obmebex.mycharge.data;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Date;

import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;

public class EntryBuilder {

    private Context context;

    private Charge entry;
    private boolean entryStarted = false;

    EntryBuilder(Context context){
        this.context = context.getApplicationContext();
    }

    private Charge commitEntry(Charge e){
        // Missing fields return null without touching the store or the builder.
        if(e.getAmount() == null || e.getOwnerId() == 0 || e.getKindId() == 0){
            return null;
        }
        boolean success = DataManager.getInstance(context).getRepository().saveEntry(e);
        if(success){
            clear();
        } else {
            e = null;
        }
        return e;
    }

    private void startEntry(){
        clearEntry();
        entryStarted = true;
    }

    private Charge currentEntry(){
        if(entry == null){
            entry = new Charge();
        }
        return entry;
    }

    private void clearEntry(){
        entryStarted = false;
        entry = null;
    }

    public Charge commit(Charge charge){
        return commitEntry(charge);
    }

    public void clear(){
        clearEntry();
    }

    public void setAmount(String amount){
        try{
            new BigDecimal(amount);
        }catch (NumberFormatException e){
            e.printStackTrace();
            return;
        }
        if(!entryStarted){
            startEntry();
        }
        currentEntry().setAmount(new BigDecimal(amount).abs());
    }

    public void setCategory(ChargeKind category){
        currentEntry().setOwnerId(category.getId());
    }

    public void setAccount(ChargeOwner account){
        currentEntry().setKindId(account.getId());
    }

    public Charge commitNow(){
        Charge entry = currentEntry();
        // The current time is set here, and saveEntry then cuts it to midnight.
        entry.setDate(new Date(System.currentTimeMillis()));
        return commitEntry(entry);
    }

    public void setMemo(String memo){
        currentEntry().setNote(memo);
    }

}
