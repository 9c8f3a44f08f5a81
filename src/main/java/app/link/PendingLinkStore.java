/*
 * Holds one link in a public field; get returns it without clearing it, and set replaces it.
 */
package app.link;

/**
 * A link that arrived before the app was ready, kept until handlePendingLink opens it.
 */
public class PendingLinkStore {
    public String link;

    public String get() {
        return link;
    }

    public void set(String link) {
        this.link = link;
    }
}
