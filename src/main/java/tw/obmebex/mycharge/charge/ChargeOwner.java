/*
 * Describes an account: a name, a short id, a balance, an icon name and the kind ids it allows.
 * Getters replace a null name or icon name with an empty string and a null balance with zero.
 * listKinds resolves the stored kind ids against the repository's categories. getIconDrawable
 * loads an icon through getIconResId, which falls back to a default drawable.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.ChargeRepository;

public class ChargeOwner {
    private String name;
    private short id;
    private BigDecimal balance;
    private String iconName;
    public short order;
    private short[] kindIds;

    /**
     * Goes through the setters for name, icon and kind ids, but assigns id and balance directly.
     */
    ChargeOwner(short id, String name, BigDecimal balance, String iconName,
                short[] kindIds) {
        this.id = id;
        this.balance = balance;
        setName(name);
        setIconName(iconName);
        setKindIds(kindIds);
    }

    public static Drawable getIconDrawable(Context context, String iconName,
                                           int style) {
        int iconId = getIconResId(context, iconName, style);
        return context.getResources().getDrawable(iconId);
    }

    /**
     * An id of 0 is what ChargeEditor treats as no account picked.
     */
    public static ChargeOwner createEmpty() {
        return new ChargeOwner((short) 0, null, BigDecimal.ZERO, null, null);
    }

    /**
     * Style 1 appends "_w" and falls back to owner_default_w; any other style appends "_b" and
     * falls back to owner_default_b. An empty icon name from getIconName gives "_w" or "_b", which
     * normally resolves to nothing and takes the fallback.
     */
    public static int getIconResId(Context context, String iconName, int style) {
        String name;
        switch (style) {
            case 1:
                name = iconName + "_w";
                break;
            default:
                name = iconName + "_b";
        }
        int iconId = context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
        if (iconId <= 0) {
            switch (style) {
                case 1:
                    iconId = R.drawable.owner_default_w;
                    break;
                default:
                    iconId = R.drawable.owner_default_b;
            }
        }
        return iconId;
    }

    /**
     * Keeps the order of kindIds rather than the repository's order. An id listed twice adds its
     * kind twice, ids with no matching kind are skipped, and null kindIds gives an empty list. The
     * cost is the number of kindIds times the number of categories.
     */
    public List<ChargeKind> listKinds(ChargeRepository store) {
        List<ChargeKind> allKinds = store.getCategories();
        List<ChargeKind> kindGroup = new ArrayList<ChargeKind>();
        short[] kids = getKindIds();
        if (kids != null) {
            for (short id : kids) {
                for (ChargeKind kind : allKinds) {
                    if (kind.getId() == id) {
                        kindGroup.add(kind);
                    }
                }
            }
        }
        return kindGroup;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    void setId(short id) {
        this.id = id;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Keeps the given array itself, and getKindIds returns that same array.
     */
    public void setKindIds(short... kindIds) {
        this.kindIds = kindIds;
    }

    public short getId() {
        return id;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public BigDecimal getBalance() {
        return balance != null ? balance : BigDecimal.ZERO;
    }

    public String getIconName() {
        return iconName != null ? iconName : "";
    }

    public short[] getKindIds() {
        return kindIds;
    }
}
