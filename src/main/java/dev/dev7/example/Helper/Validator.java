package dev.dev7.example.Helper;

public class Validator {

    /**
     * An ad unit id is valid when it is present and not empty; the splash stores "" for a missing
     * one.
     */
    public static boolean isValid(String id) {
        return id != null && !id.isEmpty();
    }
}
