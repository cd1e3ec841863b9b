package com.norneza.incradioapp.revamp.utils;

/**
 * Declared as a field in FavoritesAdapter; no member of it is used.
 */
public interface CustomItemClickListener {
}
