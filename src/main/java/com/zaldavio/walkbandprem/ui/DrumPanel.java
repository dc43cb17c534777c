/*
 * Lays out a two-column panel: a fixed-width left column of title rows taken from a
 * DrumDataSource, and beside it the view of another BasePage that shows the items for the chosen
 * row. selectItem moves the highlight between rows, resets the content page and passes it
 * dataSource.getItems for the new index. Each row view uses its title index as its view id, so one
 * number links the id lookups in selectItem, the ids passed to the ItemClickListener and the index
 * given to getItems; the optional add button uses id 1000.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

import java.util.ArrayList;
import java.util.List;

public final class DrumPanel extends BasePage implements View.OnClickListener 

{
    private DrumDataSource dataSource;
    private ViewGroup listView;
    private LinearLayout root;
    private BasePage content;
    private Paint dividerPaint;
    private boolean showAddButton;
    private int leftWidth;
    private int margin;
    private int horPadding;
    private int verPadding;
    /**
     * Vertical padding of the most recently built row; selectItem reuses it for every row it
     * restyles, so all rows are treated as sharing it.
     */
    private int itemPadding;
    private int verPaddingNoImage;
    /**
     * Title views in build order; reset clears this list.
     */
    private List<TextView> items;
    /**
     * View id of the highlighted row; it starts at 0, so the first selectItem restyles row 0 as
     * the previous selection.
     */
    private int selectedId;
    private ItemClickListener clickListener;

    /**
     * The three-argument form selects row 0 and shows the add button; the four-argument form
     * selects row n and shows no add button.
     */
    public DrumPanel(final Context context, final BasePage basePage,
            final DrumDataSource drumDataSource) {
        this(context, basePage, drumDataSource, 0, true);
    }

    public DrumPanel(final Context context, final BasePage basePage,
            final DrumDataSource drumDataSource, final int n) {
        this(context, basePage, drumDataSource, n, false);
    }

    private DrumPanel(final Context context, final BasePage content,
            final DrumDataSource dataSource, final int n,
            final boolean showAddButton) {
        super(context);
        this.selectedId = 0;
        this.showAddButton = false;
        this.content = content;
        this.dataSource = dataSource;
        this.showAddButton = showAddButton;
        (this.dividerPaint = new Paint()).setAntiAlias(true);
        this.dividerPaint.setColor(-7829368);
        this.dividerPaint.setStyle(Paint.Style.FILL);
        // Horizontal row that holds the left column and then the content view.
        this.root = new DrumRow(this, this.context);
        this.items = new ArrayList<TextView>();
        this.leftWidth = this.context.getResources().getDimensionPixelSize(
                R.dimen.drum_left_width);
        this.margin = this.context.getResources().getDimensionPixelSize(
                R.dimen.drum_margin);
        this.horPadding = this.context.getResources().getDimensionPixelSize(
                R.dimen.drum_hor_padding);
        this.verPadding = this.context.getResources().getDimensionPixelSize(
                R.dimen.drum_ver_padding);
        this.verPaddingNoImage = this.context.getResources()
                .getDimensionPixelSize(R.dimen.drum_ver_padding_no_image);
        this.listView = null;
        if (this.listView == null) {
            this.buildListView();
        }
        // The left column is leftWidth pixels wide and full height; the content view fills the
        // rest.
        this.root.addView((View) this.listView, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(
                this.leftWidth, LayoutParams.FILL_PARENT));
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.root.addView(this.content.getView(), layoutParams);
        // Runs last because it finds rows by id inside listView and hands data to the content
        // page, so both must already be in place.
        this.selectItem(n);
    }

    private void buildListView() {

        final ScrollView scrollView = new ScrollView(this.context);
        scrollView.setScrollBarStyle(0x0);
        scrollView.setBackgroundResource(R.drawable.my_song_left);
        scrollView.setFillViewport(true);
        scrollView.setScrollbarFadingEnabled(false);

        // Titles are required; icons may be null, but when present they need at least as many
        // entries as titles.
        String[] titles = this.dataSource.getTitles();
        if (titles == null)
            throw new RuntimeException("leftView is null");

        final LinearLayout list = new LinearLayout(this.context);
        list.setOrientation(LinearLayout.VERTICAL);
        final Drawable drawable = this.dataSource.getBackground();
        final int[] icons = this.dataSource.getIcons();
        Resources resources = context.getResources();
        for (int i = 0; i < titles.length; ++i) {
            TextView titleView = new TextView(this.context);
            // The row id is its index; onClick reports it and selectItem looks it up.
            titleView.setId(i);
            // This centred gravity is replaced further down by left-aligned, vertically centred
            // text.
            titleView.setGravity(17);
            titleView.setText(titles[i]);
            titleView.setTextSize(15.0f);
            titleView.setTextColor(resources
                    .getColor(R.color.song_listpage_tab_textcolor));
            titleView.setOnClickListener(this);
            // Reset for each row: rows without an icon use verPaddingNoImage and rows with one use
            // verPadding.
            this.itemPadding = this.verPaddingNoImage;
            if (icons != null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                        resources.getDrawable(icons[i]), null, null, null);
                this.itemPadding = this.verPadding;
            }
            titleView.setCompoundDrawablePadding(10);
            titleView.setGravity(19);
            titleView.setBackgroundDrawable(drawable);
            // The left padding is twice horPadding; selectItem reapplies these same values.
            titleView.setPadding(this.horPadding * 2, this.itemPadding,
                    this.horPadding, this.itemPadding);
            this.items.add(titleView);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            list.addView((View) titleView, (ViewGroup.LayoutParams) params);
            // A divider view follows every row, including the last.
            ImageView titleDivider = new ImageView(this.context);
            titleDivider.setBackgroundResource(R.drawable.drum_list_divider);
            final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            list.addView((View) titleDivider, (ViewGroup.LayoutParams) dividerParams);
        }
        // With the add button, the list becomes the column directly, without a ScrollView, and the
        // button (id 1000) is added below the rows to fill the remaining height.
        if (this.showAddButton) {

            LinearLayout addButtonLayout = new LinearLayout(this.context);
            addButtonLayout.setId(1000);
            addButtonLayout.setGravity(17);
            addButtonLayout.setOrientation(LinearLayout.VERTICAL);
            ImageView addIcon = new ImageView(this.context);
            addIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            addIcon.setImageResource(R.drawable.add_project_icon);
            addIcon.setBackgroundResource(R.drawable.add_song_seletor);
            final LinearLayout.LayoutParams addIconParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addButtonLayout.addView((View) addIcon,
                    (ViewGroup.LayoutParams) addIconParams);
            final TextView addLabel = new TextView(this.context);
            addLabel.setTextColor(this.context.getResources().getColor(
                    R.color.my_song_name));
            addLabel.setText(this.context.getResources().getString(
                    R.string.add_project));
            final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addButtonLayout.addView((View) addLabel,
                    (ViewGroup.LayoutParams) params2);
            addButtonLayout.setOnClickListener(this);
            list.setBackgroundResource(R.drawable.my_song_left);
            list.addView((View) addButtonLayout,
                    (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT));
            this.listView = (ViewGroup) list;
        } else {
            // fillViewport stretches the list to the column height when the rows are shorter than
            // it.
            scrollView.addView(list, new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            this.listView = (ViewGroup) scrollView;
        }
    }

    /**
     * Clears the stored row references and resets the content page; the row views stay in the
     * layout.
     */
    @Override
    public final void reset() {
        this.items.clear();
        this.content.reset();
    }

    /**
     * With the add button, only the previously selected row is restyled and row n is not looked
     * up. Otherwise the old row is cleared to transparent and row n gets the selected background.
     * If either lookup finds nothing, the method returns before the content is reloaded and
     * selectedId keeps its old value. Example: with selectedId 0, selectItem(2) makes row 0
     * transparent, gives row 2 the selected background, resets the content, passes it getItems(2)
     * and sets selectedId to 2.
     */
    public final void selectItem(final int n) {
        if (this.showAddButton) {
            final View viewById = this.listView.findViewById(this.selectedId);
            viewById.setPadding(this.horPadding * 2, this.itemPadding,
                    this.horPadding, this.itemPadding);
            viewById.setBackgroundResource(R.drawable.add_recod_song_seletor);
        } else {
            final Drawable background = this.dataSource.getBackground();
            final Drawable selectedBackground = this.dataSource
                    .getSelectedBackground();
            if (background != null) {
                final View viewById2 = this.listView
                        .findViewById(this.selectedId);
                if (viewById2 == null) {
                    return;
                }
                viewById2.setBackgroundColor(this.context.getResources()
                        .getColor(R.color.transparent));
                viewById2.setPadding(this.horPadding * 2, this.itemPadding,
                        this.horPadding, this.itemPadding);
            }
            if (selectedBackground != null) {
                final View viewById3 = this.listView.findViewById(n);
                if (viewById3 == null) {
                    return;
                }
                viewById3.setBackgroundDrawable(selectedBackground);
                // Padding is set again after the background change because a background drawable
                // that has padding replaces the view's own padding.
                viewById3.setPadding(this.horPadding * 2, this.itemPadding,
                        this.horPadding, this.itemPadding);
            }
        }
        // The content page is reset before it gets its new items and index.
        this.content.reset();
        this.content.setArguments(this.dataSource.getItems(n), n);
        this.selectedId = n;
    }

    public final void setClickListener(final ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final View getView() {
        return (View) this.root;
    }

    /**
     * Row and add-button clicks are forwarded as view ids, and clicks are ignored when no listener
     * is set. This does not call selectItem, so the highlight moves only when selectItem is
     * called.
     */
    @Override
    public final void onClick(final View view) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(view.getId());
        }
    }
}
