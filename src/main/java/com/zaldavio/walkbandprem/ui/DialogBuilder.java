/*
 * Collects dialog settings in a DialogParams object through chained setters, and create copies
 * them into a new CustomDialog's controller. Text setters that take resource ids resolve them
 * against the builder's context at call time. create picks the list adapter and click handling
 * from which item fields are set, wires cancel behaviour and returns the dialog unshown; show
 * calls create and then shows the result. Each create call builds a new dialog from the same
 * params.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldavio.walkbandprem.R;

public final class DialogBuilder {
    private final DialogParams params;

    public DialogBuilder(final Context context) {
        this.params = new DialogParams(context);
    }

    public final CustomDialog create() {
        final CustomDialog dialog = new CustomDialog(this.params.context);
        final DialogParams params = this.params;
        final DialogController controller = dialog.controller;
        // Size and gravity are copied every time; the other fields are applied only when set, so
        // unset ones keep the controller's own defaults.
        controller.gravity = params.gravity;
        controller.width = params.width;
        controller.height = params.height;
    if (params.message != null)
        controller.setMessage(params.message);
    if (params.icon != null)
        controller.setIcon(params.icon);
    // An icon id below zero counts as unset; if both a drawable and a non-negative id are set,
    // both are applied, the id last.
    if (params.iconId >= 0)
        controller.setIcon(params.iconId);
    if (params.title != null)
        controller.setTitle(params.title);
    // -1, -2 and -3 are the DialogInterface positive, negative and neutral button constants.
    if (params.positiveText != null)
        controller.setButton(-1, params.positiveText, params.positiveListener, null);
    if (params.negativeText != null)
        controller.setButton(-2, params.negativeText, params.negativeListener, null);
    if (params.neutralText != null)
        controller.setButton(-3, params.neutralText, params.neutralListener, null);
        if (params.view != null)
            controller.setView(params.view);
        // A list is added when any of the three item sources is set; its layout comes from the
        // controller's listLayout.
        if (params.multiChoiceItems != null || params.items != null || params.adapter != null) {
            final ListView listView = (ListView) params.inflater.inflate(controller.listLayout, null);
            ListAdapter adapter;
            // The multiChoice flag wins. Otherwise, with no multi-choice labels or checked states,
            // a supplied adapter or an ArrayAdapter over items is used, with the single-choice row
            // layout when singleChoice is set; in any other case a CheckedItemAdapter is used.
            // Example: after setSingleChoiceItems, with the multi-choice fields unset, items is
            // set and singleChoice is true, so the result is an ArrayAdapter using
            // singleChoiceLayout.
            if (params.multiChoice) {
            	adapter = new MultiChoiceAdapter(params, params.context, controller.multiChoiceLayout, params.items, listView);
            }
            else if (params.multiChoiceLabels == null && params.multiChoiceChecked == null) {
                int n;
                if (params.singleChoice) {
                    n = controller.singleChoiceLayout;
                }
                else {
                    n = controller.itemLayout;
                }
                // R.id.text1 is the TextView inside the row layout that the ArrayAdapter fills
                // with each item.
                adapter = params.adapter != null ? params.adapter : new ArrayAdapter<CharSequence>(params.context, n, R.id.text1, params.items);
            }
            else {
                adapter = new CheckedItemAdapter(params, controller);
            }
            controller.adapter = adapter;
            controller.checkedItem = params.checkedItem;
            // itemClickListener takes precedence; the multi-choice handler is wired only when no
            // item click listener is set.
            if (params.itemClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(params, controller));
            }
            else if (params.multiChoiceListener != null) {
                listView.setOnItemClickListener(new MultiChoiceClickHandler(params, listView, controller));
            }
            if (params.itemSelectedListener != null) {
                listView.setOnItemSelectedListener(params.itemSelectedListener);
            }
            // 1 and 2 are ListView's single and multiple choice modes; with neither flag set the
            // list keeps its default mode.
            if (params.singleChoice) {
                listView.setChoiceMode(1);
            }
            else if (params.multiChoice) {
                listView.setChoiceMode(2);
            }
            controller.listView = listView;
        }
        // Touching outside cancels only when the dialog is cancelable; the cancel listener is set
        // even when it is null.
        dialog.setCancelable(this.params.cancelable);
        if (this.params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(this.params.cancelListener);
        return dialog;
    }

    public final DialogBuilder setMessage(final int n) {
        this.params.message = this.params.context.getText(n);
        return this;
    }

    public final DialogBuilder setPositiveButton(final int n, final DialogInterface.OnClickListener onClickListener) {
        this.params.positiveText = this.params.context.getText(n);
        this.params.positiveListener = onClickListener;
        return this;
    }

    public final DialogBuilder setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
        this.params.cancelListener = onCancelListener;
        return this;
    }

    public final DialogBuilder setView(final View view) {
        this.params.view = view;
        return this;
    }

    public final DialogBuilder setMessage(final CharSequence charSequence) {
        this.params.message = charSequence;
        return this;
    }

    /**
     * Both arrays are stored as given, and the listener goes into itemClickListener, so create
     * wires ItemClickHandler rather than the multi-choice handler.
     */
    public final DialogBuilder setMultiChoiceItems(final int[] array, final int[] array2, final DialogInterface.OnClickListener itemClickListener) {
        this.params.multiChoiceItems = array;
        this.params.multiChoiceChecked = array2;
        this.params.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * create later copies checkedItem into the controller's checkedItem.
     */
    public final DialogBuilder setSingleChoiceItems(final CharSequence[] items, final int checkedItem, final DialogInterface.OnClickListener itemClickListener) {
        this.params.items = items;
        this.params.itemClickListener = itemClickListener;
        this.params.checkedItem = checkedItem;
        this.params.singleChoice = true;
        return this;
    }

    public final CustomDialog show() {
        final CustomDialog create = this.create();
        create.show();
        return create;
    }

    public final DialogBuilder setTitle(final int n) {
        this.params.title = this.params.context.getText(n);
        return this;
    }

    public final DialogBuilder setNegativeButton(final int n, final DialogInterface.OnClickListener onClickListener) {
        this.params.negativeText = this.params.context.getText(n);
        this.params.negativeListener = onClickListener;
        return this;
    }

    /**
     * Replaces any earlier items with the string array resource; it leaves singleChoice unchanged.
     */
    public final DialogBuilder setItems(final int n, final DialogInterface.OnClickListener itemClickListener) {
        this.params.items = this.params.context.getResources().getTextArray(n);
        this.params.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Buttons without a text get the text of a save dialog: Save, Discard and Cancel.
     */
    public final DialogBuilder setPositiveButton(final DialogInterface.OnClickListener onClickListener) {
        return this.setPositiveButton(R.string.save, onClickListener);
    }

    public final DialogBuilder setNegativeButton(final DialogInterface.OnClickListener onClickListener) {
        return this.setNegativeButton(R.string.discard, onClickListener);
    }

    public final DialogBuilder setNeutralButton(final DialogInterface.OnClickListener onClickListener) {
        this.params.neutralText = this.params.context.getText(R.string.cancel);
        this.params.neutralListener = onClickListener;
        return this;
    }
}
