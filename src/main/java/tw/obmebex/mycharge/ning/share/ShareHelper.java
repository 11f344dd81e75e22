/*
 * Builds and starts the options screen's external intents from whatever context it is given.
 * Unlike the other helpers, getInstance returns a new object on every call and keeps the given
 * context rather than the application context.
 */
package tw.obmebex.mycharge.ning.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import tw.obmebex.mycharge.R;

/**
 * Builds the intents of the options screen: rate the app in the store, mail the developer and
 * share the app's store page.
 */
public class ShareHelper {

    private final Context context;

    private ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }

    private String getStoreLink() {
        // The https store page is the link placed in the shared text.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Opens the app's page in the store app.
     */
    public Intent createRateIntent() {
        // Only returns the intent; the caller has to start it.
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /**
     * Offers the store link of the app through a share chooser.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_app_text, getStoreLink()));
        start(Intent.createChooser(intent, context.getString(R.string.share_app_chooser_title)));
    }

    /**
     * Opens a mail app with the given subject; the user fills in the rest.
     */
    public void sendMail(String subject) {
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(Intent.createChooser(intent, context.getString(R.string.share_mail_chooser_title)));
    }

    private void start(Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
