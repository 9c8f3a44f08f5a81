/*
 * Holds one pending link. getLink returns it and clears the field, so a second call returns null
 * until setPendingLink runs again.
 */
package deeplink;

import android.app.Activity;

/**
 * The deep link that started the app before it was ready; handed out once by getLink.
 */
public class LinkProvider {
    public String pendingLink;

    public void setPendingLink(String link) {
        this.pendingLink = link;
    }

    public String getLink(Activity activity) {
        String link = pendingLink;
        pendingLink = null;
        return link;
    }
}
