/*
 * Adds no code; it behaves exactly as MeizuPushReceiver.
 */
package com.galbefen.android;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {



}
