/*
 * init looks up each store once; get creates any store that is missing and keeps one that is
 * already there.
 */
package app.service;

import app.account.TokenStore;
import app.link.PendingLinkStore;
import deeplink.LinkProvider;

/**
 * Registers the app's services. One that a lookup already created is kept, with what it holds.
 */
public class ServiceInitializer {

    public static void init() {
        ServiceLocator.get(TokenStore.class);
        ServiceLocator.get(PendingLinkStore.class);
        ServiceLocator.get(LinkProvider.class);
    }
}
