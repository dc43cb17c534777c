/*
 * Declares an interface with no methods; implementing it adds no behavior.
 */
package com.zaldavio.walkbandprem;

public interface MarkerInterface {
}
