/*
 * No-op delegate: obtain returns null and every setter ignores its arguments, so records made
 * through it carry no data. AccessibilityRecordIcsImpl extends it and overrides each of its
 * methods.
 */
package android.support.v4.view.accessibility;

import android.view.View;

class AccessibilityRecordStubImpl
  implements AccessibilityRecordImpl
{
  @Override
  public Object obtain()
  {
    return null;
  }

  @Override
  public void setItemCount(Object paramObject)
  {
  }

  @Override
  public void setFromIndex(Object paramObject, int paramInt)
  {
  }

  @Override
  public void setSource(Object paramObject, View paramView)
  {
  }

  @Override
  public void setScrollable(Object paramObject, boolean paramBoolean)
  {
  }

  @Override
  public void setToIndex(Object paramObject, int paramInt)
  {
  }
}
