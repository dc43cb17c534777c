/*
 * Defines the delegate contract: obtain creates an opaque record, and each setter receives that
 * same object as its first argument, so no signature here names a platform record type.
 */
package android.support.v4.view.accessibility;

import android.view.View;

abstract interface AccessibilityRecordImpl
{
  public abstract Object obtain();

  public abstract void setItemCount(Object paramObject);

  public abstract void setFromIndex(Object paramObject, int paramInt);

  public abstract void setSource(Object paramObject, View paramView);

  public abstract void setScrollable(Object paramObject, boolean paramBoolean);

  public abstract void setToIndex(Object paramObject, int paramInt);
}
