/*
 * Receives ad-close events; each loader here passes its TAG as who.
 */
package dev.dev7.example.AdmobLoader;

public interface OnCloseAdListener {
    void onCloseAd(String who);
}
