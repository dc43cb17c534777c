/*
 * Declares no methods, so implementers take on no obligations.
 */
package com.zaldavio.walkbandprem.dumpad;

interface DragTargetListener {
}
