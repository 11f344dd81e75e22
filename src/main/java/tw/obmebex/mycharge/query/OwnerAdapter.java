/*
 * Lists the owners that appear in a set of charges, each with its icon, name and net amount over
 * those charges. The constructor filters the owners once; getView sums the amount afresh for every
 * row it binds, looking categories up in the repository, and reuses row views through an
 * OwnerViewHolder kept as the view's tag.
 */
package tw.obmebex.mycharge.query;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

class OwnerAdapter extends BaseAdapter {

	final OwnerExploreDialog dialog;
	private List<ChargeOwner> owners;
	private Context context;
	private List<Charge> transactions;

	public OwnerAdapter(OwnerExploreDialog dialog, Context context,
			List<ChargeOwner> owners, List<Charge> transactions) {
		super();
		this.dialog = dialog;
		this.context = context;
		this.transactions = transactions;

		// Keep only the owners that take part in at least one of the charges
		List<ChargeOwner> involvedOwners = new ArrayList<ChargeOwner>();

		for (ChargeOwner owner : owners) {
			boolean ok = false;

			for (Charge transaction : transactions) {
				if (transaction instanceof TransferCharge) {
					TransferCharge transfer = (TransferCharge) transaction;
					// An owner counts as involved when its id equals a charge's getKindId(), or
					// for a transfer also its getTransferOwnerId(); one match is enough, hence the
					// break.
					if (transfer.getKindId() == owner.getId() || transfer.getTransferOwnerId() == owner.getId()) {
						ok = true;
						break;
					}
				} else {
					if (transaction.getKindId() == owner.getId()) {
						ok = true;
						break;
					}
				}
			}
			if (ok) {
				involvedOwners.add(owner);
			}
		}

		this.owners = involvedOwners;
	}

	public ChargeOwner getOwnerAt(int index) {
		return this.owners == null ? null : this.owners.get(index);
	}

	@Override
	public int getCount() {
		return this.owners == null ? 0 : this.owners.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getOwnerAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		OwnerViewHolder holder;

		// A null view means no recycled row is available, so a new one is inflated and its child
		// views are looked up once and cached in the holder.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.n2_dlg_explore_owner_item, null);

			holder = new OwnerViewHolder(this,
					(ImageView) view.findViewById(R.id.icon),
					(TextView) view.findViewById(R.id.name),
					(TextView) view.findViewById(R.id.delta));

			view.setTag(holder);
		} else {
			holder = (OwnerViewHolder) view.getTag();
		}

		ChargeOwner account = this.getOwnerAt(position);

		holder.nameView.setText(account.getName());

		Drawable icon = ChargeOwner.getIconDrawable(this.context, account.getIconName(), 1);
		holder.icon.setImageDrawable(icon);

		ChargeRepository repo = DataManager.getInstance(this.context).getRepository();

		// Net change of this owner over the charges
		BigDecimal totalAmount = BigDecimal.ZERO;
		for (Charge transaction : this.transactions) {
			if (transaction instanceof TransferCharge) {
				TransferCharge transfer = (TransferCharge) transaction;

				// The owner matching getKindId() pays and the one matching getTransferOwnerId()
				// receives, both using the absolute amount; if one owner is both, the two cancel.
				// Example: out 50 and in 30 give -20.
				boolean isFrom = account.getId() == transfer.getKindId();
				boolean isTo = account.getId() == transfer.getTransferOwnerId();

				if (isFrom) {
					totalAmount = totalAmount.subtract(transaction.getAmount().abs());
				}

				totalAmount = isTo ? totalAmount.add(transaction.getAmount().abs()) : totalAmount;
			} else {
				if (transaction.getKindId() == account.getId()) {
					// For other charges the sign comes from the category found by the charge's
					// getOwnerId(): positive adds the absolute amount, otherwise it is subtracted.
					if (repo.getCategory(transaction.getOwnerId()).isPositive()) {
						totalAmount = totalAmount.add(transaction.getAmount().abs());
					} else {
						totalAmount = totalAmount.subtract(transaction.getAmount().abs());
					}
				}
			}
		}

		// Stripping zeros lets whole values print without decimals: 20.00 becomes 20 with scale 0
		// and prints as "20", while 12.50 becomes 12.5 and prints via double as "12.5".
		totalAmount = totalAmount.stripTrailingZeros();

		String amountStr;
		if (totalAmount.scale() < 1) {
			amountStr = "" + totalAmount.abs().intValue();
		} else {
			amountStr = "" + totalAmount.abs().doubleValue();
		}

		// Only the magnitude is printed; the sign is carried by the colour and the string
		// resource, and a zero total is shown as positive.
		int color = this.context.getResources().getColor(
				totalAmount.compareTo(BigDecimal.ZERO) >= 0
						? R.color.abs_charge_postive
						: R.color.abs_charge_negative
		);

		holder.deltaView.setTextColor(color);
		holder.deltaView.setText(
				this.context.getString(
						totalAmount.compareTo(BigDecimal.ZERO) >= 0
								? R.string.fgm_owner_setting_onwer_item_postive
								: R.string.fgm_owner_setting_onwer_item_negative, amountStr));
		return view;
	}

}
