package com.zaldavio.walkbandprem.dumpad;

/**
 * Declares no methods; only a non-null instance gates the scroll reset.
 */
public interface ScrollEdgeListener {
}
