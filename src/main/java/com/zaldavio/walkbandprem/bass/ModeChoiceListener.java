/*
 * Handles a two-item choice dialog. Item 0 stores selection 0 and starts record action 0. Item 1
 * stores selection 1 but starts action 2. Any other position does nothing.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.DialogInterface;

final class ModeChoiceListener implements
        android.content.DialogInterface.OnClickListener
{
    final BassActivity activity;

    ModeChoiceListener(BassActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            activity.selectedIndex = 0;
            BassActivity.beginRecordAction(activity, 0);
        } else if (which == 1)
        {
            activity.selectedIndex = 1;
            BassActivity.beginRecordAction(activity, 2);
        }
    }
}
