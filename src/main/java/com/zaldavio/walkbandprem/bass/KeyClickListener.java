/*
 * One listener shared by the bass screen's keys, dispatching on the clicked view's id. The keys
 * cover the chord-mode toggle, several handleMenuAction calls, the options menu or sidebar, the
 * metronome and the instrument dialog. Ids with no case fall through and are ignored.
 */
package com.zaldavio.walkbandprem.bass;

import android.view.View;

import com.zaldavio.walkbandprem.R;

final class KeyClickListener implements View.OnClickListener {
    final BassActivity activity;

    KeyClickListener(BassActivity bassActivity) {
        this.activity = bassActivity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_left_key:
                // This is the same toggle the guide popup's confirm button performs.
                this.activity.setChordMode(!BassActivity.chordMode);
                break;
            case R.id.second_left_key:
                this.activity.handleMenuAction(9);
                break;
            case R.id.third_left_key:
                this.activity.handleMenuAction(4);
                break;
            case R.id.menu_key:
                // With the menu locked, the options menu is not opened and toggleSidebar is called
                // instead.
                if (!BassActivity.menuLocked) {
                    this.activity.openOptionsMenu();
                    break;
                } else {
                    this.activity.toggleSidebar();
                    return;
                }
            case R.id.third_right_key:
                // The metronome icon is updated before handleMenuAction(8) runs.
                this.activity.updateMetronomeIcon();
                this.activity.handleMenuAction(8);
                break;
            case R.id.second_right_key:
                this.activity.showInstrumentDialog();
                break;
        }
    }
}
