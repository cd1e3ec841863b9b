package com.norneza.incradioapp.revamp.utils;

/**
 * Constructed by Live_Video; no member of it is used.
 */
public class Utilities {
}
