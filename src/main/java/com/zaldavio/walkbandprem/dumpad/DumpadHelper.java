/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class DumpadHelper {
}
