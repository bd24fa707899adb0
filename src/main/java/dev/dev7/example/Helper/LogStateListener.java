package dev.dev7.example.Helper;

/**
 * Told how a log sent by SendLogToBackend ended.
 */
public interface LogStateListener {
    void onResponseLog();
    void onErrorResponseLog();
}
