// Stand-in for ShareSDK's OnekeyShare share panel (cn.sharesdk.onekeyshare.OnekeyShare). There are no
// vendor platforms here: show() hands the content on to Android's ACTION_SEND chooser, which does the
// sharing. Fields that only the vendor platforms use (site, venue, position, notification) are kept.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

    private final List<String> platforms;
    private int notificationIcon;
    private String notificationTitle;
    private String address;
    private String title;
    private String titleUrl;
    private String text;
    private String msgText;
    private String imagePath;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private String venueName;
    private String venueDescription;
    private float latitude;
    private float longitude;
    private boolean silent;
    private Bitmap customerLogo;
    private String customerLabel;
    private View.OnClickListener customerListener;
    private boolean showing = false;

    public OnekeyShare(List<String> platforms) {
        this.platforms = platforms == null ? new ArrayList<String>() : new ArrayList<String>(platforms);
    }

    public void setNotification(int icon, String title) {
        this.notificationIcon = icon;
        this.notificationTitle = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Text for the short-message platform. */
    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setVenueDescription(String venueDescription) {
        this.venueDescription = venueDescription;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** An extra entry of the share panel; the chooser has no room for it, so it is kept only. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        this.customerLogo = logo;
        this.customerLabel = label;
        this.customerListener = listener;
    }

    public List<String> getPlatforms() {
        return platforms;
    }

    /** Builds the ACTION_SEND intent: subject = title, text = text plus the link, an image file if set. */
    public Intent buildIntent() {
        Intent send = new Intent(Intent.ACTION_SEND);
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        String link = !TextUtils.isEmpty(url) ? url : titleUrl;
        if (!TextUtils.isEmpty(link) && body.indexOf(link) < 0) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (!TextUtils.isEmpty(msgText)) {
            send.putExtra("sms_body", msgText);
        }
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            send.setType("text/plain");
        }
        return send;
    }

    public void show(Context context) {
        Intent chooser = Intent.createChooser(buildIntent(), title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        showing = true;
    }

    /** Closes the share panel; the chooser, once shown, belongs to the system. */
    public void finish() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
