/*
 * Builds the data for the widget's kind list. It loads the owner named by the "o" extra and sorts
 * its kinds into expense and income lists. It then passes the joined list and the number of
 * expense kinds to KindsRemoteViewsFactory.
 */
package tw.obmebex.mycharge.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

/**
 * Serves the widget's kind list: the owner's expense kinds, then its income kinds. An owner with
 * no kinds of its own is offered every kind, as the cash popup does.
 */
public class CwKindsAdapterService extends RemoteViewsService {

  public static Intent createIntent(Context context, int widgetId, short ownerId) {
    return new Intent(context, CwKindsAdapterService.class)
        .putExtra("p", widgetId)
        .putExtra("o", ownerId);
  }

  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    ChargeRepository repository = DataManager.getInstance(this).getRepository();
    ChargeOwner owner = repository.getAccount(intent.getShortExtra("o", (short) 0));
    List<ChargeKind> kinds = new ArrayList<>();
    List<ChargeKind> incomeKinds = new ArrayList<>();
    // An unknown owner gives an empty list and an expense count of 0.
    if (owner != null) {
      List<ChargeKind> own = owner.listKinds(repository);
      for (ChargeKind kind : own.isEmpty() ? repository.getCategories() : own) {
        (kind.isPositive() ? incomeKinds : kinds).add(kind);
      }
    }
    // Counted before the merge, so it is also the index of the first income kind. For example, 3
    // expense and 2 income kinds give 5 entries, with income at positions 3 and 4.
    int expenseCount = kinds.size();
    kinds.addAll(incomeKinds);
    return new KindsRemoteViewsFactory(this, kinds, expenseCount);
  }
}
