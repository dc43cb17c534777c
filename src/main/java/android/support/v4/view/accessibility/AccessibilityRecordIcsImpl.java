/*
 * Implements the record delegate on the platform AccessibilityRecord. obtain returns a pooled
 * platform record, and each setter casts the opaque object back to AccessibilityRecord and calls
 * the matching method. Callers must pass only objects this class's obtain produced; any other
 * object makes the cast throw ClassCastException.
 */
package android.support.v4.view.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordIcsImpl extends AccessibilityRecordStubImpl
{
  @Override
  public final Object obtain()
  {
    return AccessibilityRecord.obtain();
  }

  /**
   * Takes no count from the caller and sets the record's item count to the fixed value 2.
   */
  @Override
  public final void setItemCount(Object paramObject)
  {
    ((AccessibilityRecord)paramObject).setItemCount(2);
  }

  @Override
  public final void setFromIndex(Object paramObject, int paramInt)
  {
    ((AccessibilityRecord)paramObject).setFromIndex(paramInt);
  }

  @Override
  public final void setSource(Object paramObject, View paramView)
  {
    ((AccessibilityRecord)paramObject).setSource(paramView);
  }

  @Override
  public final void setScrollable(Object paramObject, boolean paramBoolean)
  {
    ((AccessibilityRecord)paramObject).setScrollable(paramBoolean);
  }

  @Override
  public final void setToIndex(Object paramObject, int paramInt)
  {
    ((AccessibilityRecord)paramObject).setToIndex(paramInt);
  }
}
