// Stand-in for the maker's unpublished utilslibrary (no registry serves it): only the members the app calls.
package com.evvarel.utilslibrary.utils;

/** Marks a class that logs under its own name; the app calls none of its members. */
public interface ZPHLogger {
}
