/*
 * Describes a charge category with a short id, a sign flag, a name, a colour code, a comment flag
 * and an icon name. Getters return an empty string for a null name or icon name. getIcon draws a
 * 16 by 16 swatch in the kind's colour and caches it by colour code, so kinds that share a colour
 * share one bitmap. createTransferKind builds the fixed transfer kind with id -1, whose subclass
 * rejects changes to id, colour and sign.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.cache.BitmapCache;

public class ChargeKind {
    private short id;
    private boolean positive;
    private String name;
    private String colorCode;
    public short order;
    private boolean commentNeeded;
    private String iconName;

    public ChargeKind(short id, boolean positive,
                      String name, String colorCode, boolean commentNeeded,
                      String iconName) {
        this.id = id;
        this.positive = positive;
        this.name = name;
        this.colorCode = colorCode;
        this.commentNeeded = commentNeeded;
        this.iconName = iconName;
    }

    /**
     * Style 1 looks up the name with "_w" appended and any other style uses "_b"; iconName "food"
     * with style 1 looks up "food_w". getIdentifier returns 0 when no drawable has that name, and
     * both styles then fall back to kind_default.
     */
    public static int getIconId(Context context, String iconName, int style) {
        String name;
        switch (style) {
            case 1:
                name = iconName + "_w";
                break;
            default:
                name = iconName + "_b";
        }
        int iconId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (iconId <= 0) {
            switch (style) {
                case 1:
                    iconId = R.drawable.kind_default;
                    break;
                default:
                    iconId = R.drawable.kind_default;
            }
        }
        return iconId;
    }

    /**
     * The -1 id matches the kindId that ChargeState uses to mark a transfer.
     */
    public static ChargeKind createTransferKind(Context context) {
        return new TransferChargeKind((short) -1, /*isPositive*/false,
                context.getString(R.string.abs_charge_kind_transfer_name),
                context.getString(R.string.abs_charge_kind_transfer_color),
                /*isCommentNeeded*/false, null);
    }

    public void setName(String name) {
        this.name = name;
    }

    void setId(short id) {
        this.id = id;
    }

    public void setCommentNeeded(boolean commentNeeded) {
        this.commentNeeded = commentNeeded;
    }

    public boolean isCommentNeeded() {
        return commentNeeded;
    }

    public short getId() {
        return id;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Only kinds whose id is 0 or negative may change their sign; any positive id throws.
     */
    public void setPositive(boolean isPositive) {
        if (id > 0) {
            throw new IllegalStateException();
        } else {
            this.positive = isPositive;
        }
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isPositive() {
        return positive;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getIconName() {
        return iconName != null ? iconName : "";
    }

    /**
     * The colour code must be in a form Color.parseColor accepts, such as "#RRGGBB", or that call
     * throws.
     */
    public Bitmap getIcon(Context context) {
        Bitmap bitmap = BitmapCache.getInstance().get(colorCode);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor(colorCode));
            BitmapCache.getInstance().put(colorCode, bitmap);
        }
        return bitmap;
    }
}
