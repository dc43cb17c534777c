/*
 * Shows a themed AlertDialog whose content is a circular progress bar above a message line. Until
 * onCreate inflates the layout, setProgress, setMax and setMessage store their values in pending
 * fields, and getProgress reads the pending value. onCreate then replays those values onto the
 * views, and after that the same setters write straight through to them.
 */
package com.zaldavio.walkbandprem.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

public final class CircleProgressDialog extends AlertDialog {
    private CircleProgressBar progressBar;
    private CharSequence pendingMessage;

    private TextView messageView;
    private int pendingSecondary;
    private int pendingProgress;
    private int pendingMax;
    private Context context;
    private int counter = 0;


    public CircleProgressDialog(final Context context) {
        this(context, (byte) 0);
        this.context = context;
    }

    /**
     * Applies the customDialogStyle theme; the public constructor delegates here and also stores
     * the context that onCreate uses to inflate the layout.
     */
    private CircleProgressDialog(final Context context, final byte b) {
        super(context, R.style.customDialogStyle);
        this.context = context;
    }

    /**
     * Before onCreate this returns the last value passed to setProgress, or 0 if none was passed.
     */
    public final int getProgress() {
        return (this.progressBar != null) ? this.progressBar.getProgress()
                : this.pendingProgress;
    }

    public final void setProgress(final int progress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
            return;
        }
        this.pendingProgress = progress;
    }

    public final void reset() {
        counter = 0;
    }

    public final void setMax(final int max) {
        if (this.progressBar != null) {
            this.progressBar.setMax(max);
            return;
        }
        this.pendingMax = max;
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater from = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) from.inflate(R.layout.progress_dailog_layout, null);
        progressBar = (CircleProgressBar)layout.findViewById(R.id.circle_progress);
        messageView = (TextView)layout.findViewById(R.id.message);
        setContentView(layout);
        // Only values above zero are replayed, so a pending progress or max of 0 or less leaves
        // the bar as inflated.
        if (this.pendingProgress > 0) {
            this.setProgress(this.pendingProgress);
        }
        if (this.pendingMax > 0) {
            this.setMax(this.pendingMax);
        }
        if (this.pendingSecondary > 0) {
            final int secondaryProgress = this.pendingSecondary;
            if (this.progressBar != null) {
                this.progressBar.incrementProgressBy(secondaryProgress);
            } else {
                this.pendingSecondary += secondaryProgress;
            }
        }
        if (this.pendingMessage != null) {
            this.setMessage(this.pendingMessage);
        }
    }

    @Override
    public final void setMessage(final CharSequence charSequence) {
        // Uses progressBar, not messageView, to test whether the views exist; onCreate sets both
        // together, so either one would do.
        if (this.progressBar != null) {
            this.messageView.setText(charSequence);
            return;
        }
        this.pendingMessage = charSequence;
    }

   
}
