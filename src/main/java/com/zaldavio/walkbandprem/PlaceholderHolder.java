package com.zaldavio.walkbandprem;

/**
 * This class declares no members and holds no state.
 */
public final class PlaceholderHolder {
}
