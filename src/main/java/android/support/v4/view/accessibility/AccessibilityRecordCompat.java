/*
 * Wraps a platform accessibility record, held as an opaque Object, and forwards every setter to
 * one shared delegate picked once by API level. The static initializer chooses the delegate, and
 * obtain creates the wrapped record through it. Each instance method then passes mRecord back into
 * that same delegate, so a record must come from the delegate that handles it. Equality and
 * hashing depend only on the wrapped object.
 */
package android.support.v4.view.accessibility;

import android.os.Build;
import android.view.View;

public final class AccessibilityRecordCompat
{
  /**
   * Assigned once at class load and shared by every instance.
   */
  private static AccessibilityRecordImpl IMPL;
  private final Object mRecord;

  static
  {
    // Checked from the highest level down so the newest matching delegate wins; SDK 15, for
    // example, fails the first test and takes the IcsMr1 branch.
    if (Build.VERSION.SDK_INT >= 16)
    {
      IMPL = new AccessibilityRecordJellyBeanImpl();
    }
    else if (Build.VERSION.SDK_INT >= 15)
    {
      IMPL = new AccessibilityRecordIcsMr1Impl();
    }
    else if (Build.VERSION.SDK_INT >= 14)
    {
      IMPL = new AccessibilityRecordIcsImpl();
    }
    else
    {
      // Below 14 the stub's obtain returns null, so mRecord is null and every setter does nothing.
      IMPL = new AccessibilityRecordStubImpl();
    }
  }

  private AccessibilityRecordCompat(Object paramObject)
  {
    this.mRecord = paramObject;
  }

  public static AccessibilityRecordCompat obtain()
  {
    return new AccessibilityRecordCompat(IMPL.obtain());
  }

  public final void setFromIndex(int paramInt)
  {
    IMPL.setFromIndex(this.mRecord, paramInt);
  }

  public final void setScrollable(boolean paramBoolean)
  {
    IMPL.setScrollable(this.mRecord, paramBoolean);
  }

  public final void setItemCount()
  {
    IMPL.setItemCount(this.mRecord);
  }

  public final void setToIndex(int paramInt)
  {
    IMPL.setToIndex(this.mRecord, paramInt);
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    boolean bool = true;
    if (this != paramObject)
    {
      if (paramObject == null)
      {
        bool = false;
      }
      else if (getClass() != paramObject.getClass())
      {
        bool = false;
      }
      else
      {
        AccessibilityRecordCompat localAccessibilityRecordCompat = (AccessibilityRecordCompat)paramObject;
        // Two wrappers that both hold null compare equal, which is the case for every instance
        // made under the stub.
        if (this.mRecord == null)
        {
          if (localAccessibilityRecordCompat.mRecord != null)
          {
            bool = false;
          }
        }
        else if (!this.mRecord.equals(localAccessibilityRecordCompat.mRecord))
        {
          bool = false;
        }
      }
    }
    return bool;
  }

  @Override
  public final int hashCode()
  {
    int i;
    // A null record hashes to 0, which fits equals treating two null records as equal.
    if (this.mRecord == null)
      i = 0;
    else
      i = this.mRecord.hashCode();
    return i;
  }

  public final void setSource(View paramView)
  {
    IMPL.setSource(this.mRecord, paramView);
  }
}
