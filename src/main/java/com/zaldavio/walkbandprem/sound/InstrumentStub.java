/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaldavio.walkbandprem.sound;

public final class InstrumentStub {
}
